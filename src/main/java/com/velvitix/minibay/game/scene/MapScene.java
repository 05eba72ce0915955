/*
 * Builds and runs the island map scene from the user's saved data. load registers the scene in
 * GAME.mMapScene, creates the move and zoom touch listeners and the UI scene, then builds the map,
 * bubble and sky layers and fills them with sprites for expansions, buildings, ships, decorations
 * and battles. Camera centering is held to the middle half of the map layer: getBound gives the
 * limits, and validateCameraCenter and adjustCemeraCenter apply them. setGameState shows or hides
 * bubbles and battle sprites, setSceneState swaps the touch listener, and onLoadComplete places
 * the layers at the spawn point and installs the HUD, using fields that load creates first.
 */
package com.velvitix.minibay.game.scene;

import android.graphics.Point;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.MapBattle;
import com.velvitix.minibay.data.entity.MapExpansion;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.CloudSprite;
import com.velvitix.minibay.game.sprite.battle.DoneSprite;
import com.velvitix.minibay.game.sprite.battle.NPCInvasionSprite;
import com.velvitix.minibay.game.sprite.battle.PursueSprite;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.Flag;
import com.velvitix.minibay.game.sprite.building.GovernorPalace;
import com.velvitix.minibay.game.sprite.building.House;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.game.sprite.building.Resource1;
import com.velvitix.minibay.game.sprite.building.Resource2;
import com.velvitix.minibay.game.sprite.building.Storage;
import com.velvitix.minibay.game.sprite.building.TradeDock;
import com.velvitix.minibay.game.sprite.building.Welfare;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.game.sprite.decoration.DecorationSprite;
import com.velvitix.minibay.game.sprite.expansion.DockSprite;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2Expansions;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.touch.MapMoveListener;
import com.velvitix.minibay.game.touch.MapZoomListener;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class MapScene extends GameScene {

	/**
	 * Parent of the node and sea layers that every map sprite is attached to; it also answers the
	 * expansion, dock and battle lookups made in loadNodes.
	 */
	public MapLayer mMapLayer;
	/**
	 * Handed to DoneSprite, PursueSprite and NPCInvasionSprite.show; setGameState hides its
	 * children in the EDIT, BUY and SNAPSHOT states.
	 */
	public Entity mBubbleLayer;
	/**
	 * Holds the three clouds and is moved together with the map layer when the spawn position is
	 * applied.
	 */
	public Entity mSkyLayer;
	public Type2Expansions mType2Expansions;
	
	/**
	 * Set the first time the bottom view shows after load, so the spawn position is applied once
	 * and later shows keep the player's panning.
	 */
	public boolean mSpawned;
	
	public UIScene mUiScene;
	public WorldScene mWorldScene;
	
	private MapMoveListener mMoveListener;
	private MapZoomListener mZoomListener;
	/**
	 * Every battle sprite built in loadNodes, both invasion kinds and pursue, kept so setGameState
	 * can toggle them.
	 */
	private List<MapNode<?>> mInvations;
	
	public MapScene() {
		super("npc.xml", "texture1.xml", "base.xml", "ships.xml", "animation.xml", "collection.xml");
	}
	
	@Override
	public int getLoadSteps() {
		return super.getLoadSteps() + 2;
	}
	
	@Override
	public void load(OnLoadCompleteListener listener) {
		
		super.load(listener);
		
		// Cleared again in unload.
		GAME.mMapScene = this;
		
		mMoveListener = new MapMoveListener(GAME.mCamera);
		mZoomListener = new MapZoomListener(GAME.mCamera);
		
		// The UI scene must exist before loadLayers, because building and decoration sprites are
		// given mUiScene.mNodeMenuUI.
		mUiScene = new UIScene(this);
		APP.OBSERVABLE.add(mUiScene.mUserResearch);
		
		loadLayers();

		
		// The DEFAULT scene state installs the move listener; the listener argument may be null.
		setSceneState(STATE.Scene.DEFAULT);
		if(null != listener) {
			listener.OnLoadComplete();
		}
		
	}

	@Override
	public void unload(List<String> toLoadTexture) {
		
		super.unload(toLoadTexture);
		
		// mUiScene is null when unload runs without load having created it, so the observer
		// removal is skipped then.
		if(null != mUiScene) {
			APP.OBSERVABLE.removeObserver(mUiScene.mUserResearch);
			APP.OBSERVABLE.removeObserver(mUiScene.mUserPanel);
			APP.OBSERVABLE.removeObserver(mUiScene.mMessageGrope);
		}
		
		GAME.mMapScene = null;
	}
	
	private void loadLayers() {
		
		mMapLayer = new MapLayer();
		// beginAdd and endAdd enclose every addition to the map layer: data, reservations, all
		// nodes and the Type2Expansions.
		mMapLayer.beginAdd();
		GAME.attachChildrenTo(this, mMapLayer);
		
		mBubbleLayer = new Entity();
		GAME.attachChildrenTo(this, mBubbleLayer);
		
		mSkyLayer = new Entity();
		mSkyLayer.attachChild(new CloudSprite("cloud1", 70));
		mSkyLayer.attachChild(new CloudSprite("cloud2", 100));
		mSkyLayer.attachChild(new CloudSprite("cloud3", 130));
		GAME.attachChildrenTo(this, mSkyLayer);

		// Expansion data goes to the map layer before reservations and nodes are loaded; loadNodes
		// then queries it through getMapExpansion, getDock, getDockSprite and getMapBattle.
		mMapLayer.setData(DATA.getAllUserExpansions());
		
		mMapLayer.loadReservations();
		
		loadNodes();
		
		mType2Expansions = new Type2Expansions();
		
		mMapLayer.endAdd();
	}
	
	private void loadNodes() {
		
		for(UserExpansion userExpansion : DATA.getAllUserExpansions()) {
			// Entries whose expansion is null get no sprite and are not passed to DATA.update.
			if(null != userExpansion.expansion) {
				NodeEntity data;
				Point p;
				switch (userExpansion.expansion.type) {
				// Type 1 gets a sprite only when not IDLE; the 8 by 8 terrain footprint is
				// converted to a landscape size and position, and z-index -1 draws it behind the
				// other children of the node layer.
				case 1:
					if (userExpansion.status != STATE.Node.IDLE.ordinal()) {
						data = new NodeEntity();
						data.width = MapLayer.terrainWidthTolandscapeWidth(8);
						data.height = MapLayer.terrainHeightTolandscapeHeight(8);
						p = MapLayer.terrainToLandscape(userExpansion.x, userExpansion.y, data.width, data.height);
						data.x = p.x;
						data.y = p.y;
						ExpansionSprite mNode = new ExpansionSprite(data, userExpansion, this);
						GAME.attachChildrenTo(mMapLayer.mNodeLayer,  mNode);
						mNode.setZIndex(-1);
						
						registerTouchArea(mNode);

					}
					break;
				// Type 2 always gets a dock-textured sprite on the sea layer, using the z of the
				// matching map expansion; the parent is re-sorted so that z takes effect at once.
				case 2:
					data = new NodeEntity();
					data.width = MapLayer.terrainWidthTolandscapeWidth(8);
					data.height = MapLayer.terrainHeightTolandscapeHeight(8);
					p = MapLayer.terrainToLandscape(userExpansion.x, userExpansion.y, data.width, data.height);
					data.x = p.x;
					data.y = p.y;
					BaseSprite baseSprite = new BaseSprite(0, 0, TEXTURE.getTextureRegion("dock.png"));
					MapExpansion mapExpansion = mMapLayer.getMapExpansion(userExpansion.x, userExpansion.y);
					
					Type2ExpansionSprite mMapNode = new Type2ExpansionSprite(baseSprite, data, userExpansion, this, mapExpansion.z);
					
					GAME.attachChildrenTo(mMapLayer.mSeaLayer,  mMapNode);
					
					mMapNode.getParent().sortChildren();
					
					// Only non-IDLE type 2 expansions are touchable. IDLE ones add two docks, at
					// (x+2, y) and (x+2, y+5), to both the map and DATA: an expansion at (10, 20)
					// gives docks at (12, 20) and (12, 25).
					if(userExpansion.status != STATE.Node.IDLE.ordinal()) {
						
						registerTouchArea(mMapNode);
						
					} else {
						UserDock ud = mMapLayer.getDock(userExpansion.x + 2, userExpansion.y);
						UserDock ud2 = mMapLayer.getDock(userExpansion.x + 2, userExpansion.y + 8 - 3);
						mMapLayer.addDockNode(ud);
						mMapLayer.addDockNode(ud2);
						DATA.addUserDock(ud);
						DATA.addUserDock(ud2);
					}
					break;
				}
				// Runs for every expansion with a non-null definition, whatever its type.
				DATA.update(userExpansion);
			}
		}
		
		for(UserBuilding userBuilding : DATA.getAllUserBuildings()) {
			BaseBuildingNode mNode = null;
			ITextureRegion region = null;
			// Building 109001 uses an "_off" texture while DATA.isBattle() is true and "_on"
			// otherwise; other buildings use their id, and any missing region falls back to the
			// texture for id 101001.
			if(userBuilding.buildingid == 109001) {
				if(DATA.isBattle()) {
					region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "_off");
				} else {
					region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "_on");
				}
			} else {
				region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "");
			}
			if(null == region) {
				region = TEXTURE.getTextureRegionById("101001");
			}
			BaseSprite mBase = new BaseSprite(0, 0, region);
			// Buildings with no definition, an unknown type, or a type without a case here get no
			// node and are not attached.
			if(userBuilding.building != null && null != TYPE.BUILDING.get(userBuilding.building.type)) {
				switch (TYPE.BUILDING.get(userBuilding.building.type)) {
				case HOUSING:
					mNode  = new House(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					break;
				case RESOURCE1:
					mNode  = new Resource1(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					break;
				case RESOURCE2:
					mNode = new Resource2(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);					
					break;
				case STORAGE:
					mNode = new Storage(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);	
					break;
				case WORKSHOP1:
				case WORKSHOP2:
					mNode = new WorkShop(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					break;
				case TOWNHOUSE:
					mNode = new GovernorPalace(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);	
					// GAME keeps direct references to these buildings; if two buildings fill the
					// same slot, the one read last wins.
					GAME.governorPalace = (GovernorPalace) mNode;
					break;
				case TRADEDOCK:
					mNode = new TradeDock(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					GAME.tradeDock = (TradeDock) mNode;
					break;
				case FLAG:
					mNode = new Flag(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					GAME.flag = (Flag) mNode;
					break;
				case ACADEMIC:
					mNode = new Academic(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					// Only ids 110001 and 110002 are stored in GAME; other academic ids still get
					// a node.
					switch(userBuilding.buildingid) {
					case 110001:
						GAME.academic1 = (Academic) mNode;
						break;
					case 110002:
						GAME.academic2 = (Academic) mNode;
						break;
					}
					break;
				case WELFARE:
					mNode = new Welfare(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					break;
				case ITEMCRAFT:
					mNode = new ItemCraft(mBase, userBuilding, mMapLayer, mUiScene.mNodeMenuUI);
					switch(userBuilding.buildingid) {
					case 115001:
						GAME.itemCraft1 = (ItemCraft) mNode;
						break;
					case 115002:
						GAME.itemCraft2 = (ItemCraft) mNode;
						break;
					}
					break;
				default:
					break;
				}
				if(null != mNode) {
					GAME.attachChildrenTo(mMapLayer.mNodeLayer,  mNode);
					
					registerTouchArea(mNode);
					
					// Side 2 is shown by rotate(2), as for ships and decorations below.
					if(userBuilding.side == 2) {
						mNode.rotate(2);
					}
					mMapLayer.addNode(mNode);
				}
			}
		}
		
		for(UserShip aShip : DATA.getAllUserShips()) {
			BaseSprite baseSprite = new BaseSprite(0, 0,
					RESOURCES.SHIP.getRegion(aShip.shipid + "_" + (aShip.side - 1)));	
			
			// A ship left in CAPTURE is set back to COLLECT unless a SALVAGE battle targets its
			// id.
			if(aShip.status == STATE.Node.CAPTURE.ordinal()) {
				boolean hasCapture = false;
				for (UserBattle battle : DATA.battle) {
					if(TYPE.BATTLE_TYPE.getType(battle.type) == TYPE.BATTLE_TYPE.SALVAGE) {
						if(battle.target == aShip.id) {
							hasCapture = true;
							break;
						}
					}
				}
				if(!hasCapture) {
					aShip.status = STATE.Node.COLLECT.ordinal();
				}
			}
			
			ShipNode mMapNode = new ShipNode(baseSprite, aShip, this);
			DockSprite dockSprite = mMapLayer.getDockSprite(aShip.x, aShip.y);
			
			// Runs after the capture check, so the corrected status is refreshed.
			DATA.refreshUserShip(aShip);
			
			// Because both coordinates must be non-zero, a ship at (0, 5) is neither attached nor
			// touchable; every ship is still added to the map layer's ship list.
			if(aShip.x != 0 && aShip.y != 0) {
			
				GAME.attachChildrenTo(mMapLayer.mSeaLayer, mMapNode);
				
				if(aShip.side == 2) {
					mMapNode.rotate(2);
				}
				
				mMapNode.setDockSprite(dockSprite);
				
				GAME.registerTouchAreasTo(this, mMapNode);
			}
			
			mMapLayer.addShipNode(mMapNode);
		}
		
		for(UserDecoration ud : DATA.getAllUserDecorations()) {
			// A TMX region is tried first, then a "<id>.png" texture.
			ITextureRegion region = TEXTURE.getTMXTextureRegion(ud.decorationid + "");
			if(null == region) {
				region = TEXTURE.getTextureRegion(ud.decorationid + ".png");
			}
			BaseSprite baseSprite = new BaseSprite(0, 0, region);	
		
			DecorationSprite mMapNode = new DecorationSprite(baseSprite, ud, mMapLayer, mUiScene.mNodeMenuUI);
			
			GAME.attachChildrenTo(mMapLayer.mNodeLayer, mMapNode);
			
			GAME.registerTouchAreasTo(this, mMapNode);
			
			if(ud.side == 2) {
				mMapNode.rotate(2);
			}
			
			mMapLayer.addNode(mMapNode);
		}
		
		// The MapBattle returned for the position is changed in place: a 2 by 2 terrain footprint
		// and converted landscape coordinates are written into it, and the battle is attached.
		List<UserBattle> userBattles = DATA.getUserBattleByType(TYPE.BATTLE_TYPE.INVASON.type);
		mInvations = new ArrayList<MapNode<?>>();
		if(null != userBattles) {
			for(UserBattle ub : userBattles) {
				MapBattle data = mMapLayer.getMapBattle(ub.position);
				data.width = MapLayer.terrainWidthTolandscapeWidth(2);
				data.height = MapLayer.terrainHeightTolandscapeHeight(2);
				Point p = MapLayer.terrainToLandscape(data.x, data.y, data.width, data.height);
				data.x = p.x;
				data.y = p.y;
				data.userBattle = ub;
				// Finished invasions get a DoneSprite built on the bubble layer and are not
				// attached here; the rest get an NPC sprite on the sea layer that also shows on
				// the bubble layer.
				if(ub.status == STATE.BATTLE_STATE.DONE.ordinal()) {
					DoneSprite mNode = new DoneSprite(mBubbleLayer, data, mMapLayer, this, ub);
					mNode.setZIndex(data.z);
					GAME.registerTouchAreasTo(this, mNode);
					mInvations.add(mNode);
				} else {
					NPCInvasionSprite mNode = new NPCInvasionSprite(null, data, mMapLayer, USER.getUserId());
					mNode.setZIndex(data.z);
					GAME.attachChildrenTo(mMapLayer.mSeaLayer, mNode);
	
					GAME.registerTouchAreasTo(this, mNode);
					
					mInvations.add(mNode);
					
					mNode.show(mBubbleLayer);
				}
			}
		}
		
		// Pursue battles use the same footprint and conversion, and always get a PursueSprite
		// built on the bubble layer.
		userBattles = DATA.getUserBattleByType(TYPE.BATTLE_TYPE.PURSUE.type);
		if(null != userBattles) {
			for(UserBattle ub : userBattles) {
				MapBattle data = mMapLayer.getMapBattle(ub.position);
				data.width = MapLayer.terrainWidthTolandscapeWidth(2);
				data.height = MapLayer.terrainHeightTolandscapeHeight(2);
				Point p = MapLayer.terrainToLandscape(data.x, data.y, data.width, data.height);
				data.x = p.x;
				data.y = p.y;
				data.userBattle = ub;
				PursueSprite mNode = new PursueSprite(mBubbleLayer, data, mMapLayer, this, ub);
				mNode.setZIndex(data.z);
				GAME.registerTouchAreasTo(this, mNode);
				mInvations.add(mNode);
			}
		}
	}
	
	// side: 0 top, 1 bottom, 2 left, 3 right
	public float getBound(int side) {
		// Limits are a quarter and three quarters of the map layer's size: a height of 4000 gives
		// top 1000 and bottom 3000. Any other side returns 0.
		float bound = 0;
		switch(side) {
		case 0:
			bound = mMapLayer.getHeight() * 0.25f;
			break;
		case 1:
			bound = mMapLayer.getHeight() * 0.75f;
			break;
		case 2:
			bound = mMapLayer.getWidth() * 0.25f;
			break;
		case 3:
			bound = mMapLayer.getWidth() * 0.75f;
			break;
		}
		return bound;
	}
	
	@Override
	public float[] validateCameraCenter(float pX, float pY){ 
        
        // Works in map-layer coordinates; each axis is accepted on its own only when it is
        // strictly inside the bounds shrunk by half the camera size, otherwise the current camera
        // center is kept for that axis.
        float[] local = mMapLayer.convertSceneToLocalCoordinates(pX, pY);
        
        
        // With a width of 4000 and a camera width of 800, x must lie strictly between 1400 and
        // 2600; 1400 itself is rejected.
        float camLeft = getBound(2) + GAME.mCamera.getWidth() / 2f;
        float camRight = getBound(3) - GAME.mCamera.getWidth() / 2f;
        float camTop = getBound(0) + GAME.mCamera.getHeight() / 2f;
        float camBottom = getBound(1) - GAME.mCamera.getHeight() / 2f;
        
        boolean xTest;
        if(local[0] <= camLeft || local[0] >= camRight){
            xTest = false;
        }else {
            xTest = true;
        }
        
        boolean yTest;
        if(local[1] <= camTop || local[1] >= camBottom){
            yTest = false;
        }else {
            yTest = true;
        }
        
        return new float[]{xTest ? pX : GAME.mCamera.getCenterX(), yTest? pY : GAME.mCamera.getCenterY()};
    }
	
	@Override
	public void adjustCemeraCenter(final float zoom) {
		
        float[] local = mMapLayer.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
        
        // Finds the edges the view would have at this zoom from the raw camera size, in map-layer
        // coordinates.
        float left = local[0] - GAME.mCamera.getWidthRaw() / zoom / 2f;
        float right = local[0] + GAME.mCamera.getWidthRaw() / zoom/ 2f;
        float top = local[1] - GAME.mCamera.getHeightRaw() / zoom / 2f;
        float bottom = local[1] + GAME.mCamera.getHeightRaw() / zoom/ 2f;
        
        // Each overshoot past a bound becomes a positive shift that moves the center back inside,
        // and 0 when nothing overshoots: a left edge at 900 with bound 1000 moves the center 100
        // right.
        float dLeft = Math.max(0, getBound(2) - left);
        float dRight = Math.max(0, right - getBound(3));
        float dTop = Math.max(0, getBound(0) - top);
        float dBottom = Math.max(0, bottom - getBound(1));
        
        local[0] += dLeft;
        local[0] -= dRight;
        local[1] += dTop;
        local[1] -= dBottom;
        
        // The map layer's position is added to turn local coordinates back into scene coordinates,
        // then the result goes through validateCameraCenter, which may keep the old center on
        // either axis.
        local[0] += mMapLayer.getX();
        local[1] += mMapLayer.getY();
        
		local = validateCameraCenter(local[0], local[1]);
        
        GAME.mCamera.setCenter(local[0], local[1]);
	}
	
	@Override
	public void setGameState(final STATE.Game state) {
		mUiScene.setGameState(state);
		// If the bottom view doesn't exist yet, the state is applied in the show callback once the
		// view appears.
		if(null == ViewManager.mMapSceneBottomView) {
			ViewManager.showMapSceneBottomView(new ViewManager.ViewDelegate() {
				@Override
				public void show() {
					ViewManager.mMapSceneBottomView.setState(state);
				}
				@Override
				public void hide() {
					
				}});
		} else {
			ViewManager.mMapSceneBottomView.setState(state);
		}
		// DEFAULT shows bubbles, battle sprites and the dynamic menu bar; EDIT, BUY and SNAPSHOT
		// hide them; other states leave them as they are.
		switch (state) {
		case DEFAULT:
			mBubbleLayer.setChildrenVisible(true);
			for(MapNode<?> en : mInvations) {
				en.setVisible(true);
			}
			ViewManager.setDynamicMenuBarVisible(true);
			break;
		case EDIT:
		case BUY:
		case SNAPSHOT:
			mBubbleLayer.setChildrenVisible(false);
			for(MapNode<?> en : mInvations) {
				en.setVisible(false);
			}
			ViewManager.setDynamicMenuBarVisible(false);
			break;
		}
	}
	
	@Override
	public void onLoadComplete() {
		
		GAME.mCamera.setZoomFactor(1.25f);
		
		mMapLayer.addTMXLayers();
		
		
				
		// A login reward of 0 shows the reward popup and calls saveUserTrade(null); any other
		// value shows the daily news instead.
		if(UserService.getLoginReward() == 0) {
			PopupManager.showRewardPopup();
			
			UserService.saveUserTrade(null);
		} else {
			GAME.dailyNews();
		}
		
		ViewManager.showMapSceneBottomView(new ViewManager.ViewDelegate() {
			@Override
			public void show() {
				if(!mSpawned) {
					// The spawn point is doubled before the isometric-to-orthogonal conversion,
					// and the map, bubble and sky layers are moved to the same position so they
					// stay aligned.
					float[] sP = MapLayer.isometricToOrthogonalTranslate(MapLayer.mSpawnPoint.x * 2, MapLayer.mSpawnPoint.y * 2);
					
					float[] coor = ViewUtil.getSpawn(sP[0], sP[1], GAME.mCamera);
					
					mMapLayer.setPosition(coor[0], coor[1]);
					mBubbleLayer.setPosition(coor[0], coor[1]);
					mSkyLayer.setPosition(coor[0], coor[1]);
					
					mSpawned = true;
				}
				
				if(null != ViewManager.mMapSceneBottomView) {
					ViewManager.mMapSceneBottomView.setData();
				}
				
				// The HUD and the user-guide check are handed to GAME.runQueue instead of being
				// run inside the view callback.
				GAME.runQueue(new Runnable() {
					@Override
					public void run() {
						GAME.mCamera.setHUD(mUiScene);
						
						QUEST.checkUserGuide();
					}
				});
			}
			@Override
			public void hide() {
				
			}
		});
	}

	@Override
	public void setSceneState(STATE.Scene state) {
		// States other than DEFAULT and ZOOM leave the current touch listener in place.
		switch(state) {
		case DEFAULT:
			setOnSceneTouchListener(mMoveListener);
			break;
		case ZOOM:
			setOnSceneTouchListener(mZoomListener);
			break;
		}
	}

}
