/*
 * Builds a read-only view of a friend's island from the visit data given at construction, and
 * handles camera moves while the player looks around it. load registers the scene with GAME,
 * creates the move and zoom touch listeners and the HUD scene, and then builds three layers: the
 * map layer filled from the expansion list, a bubble layer and a sky layer of clouds. It then
 * places nodes for expansions, buildings, ships, decorations, and invasion and pursue battles.
 * Camera centers are kept inside the middle half of the map's width and height. A static hurry
 * counter hides the HUD counter and clears bubbles from working workshops once it reaches zero.
 */
package com.velvitix.minibay.game.scene;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.FriendVisitContract;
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
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.CloudSprite;
import com.velvitix.minibay.game.sprite.battle.DoneSprite;
import com.velvitix.minibay.game.sprite.battle.NPCInvasionSprite;
import com.velvitix.minibay.game.sprite.battle.PursueSprite;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.FriendAcademic;
import com.velvitix.minibay.game.sprite.building.FriendFlag;
import com.velvitix.minibay.game.sprite.building.FriendGovernorPalace;
import com.velvitix.minibay.game.sprite.building.FriendHouse;
import com.velvitix.minibay.game.sprite.building.FriendItemCraft;
import com.velvitix.minibay.game.sprite.building.FriendResource1;
import com.velvitix.minibay.game.sprite.building.FriendResource2;
import com.velvitix.minibay.game.sprite.building.FriendStorage;
import com.velvitix.minibay.game.sprite.building.FriendTradeDock;
import com.velvitix.minibay.game.sprite.building.FriendWelfare;
import com.velvitix.minibay.game.sprite.building.FriendWorkShop;
import com.velvitix.minibay.game.sprite.decoration.FriendDecorationSprite;
import com.velvitix.minibay.game.sprite.expansion.FriendExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.FriendType2ExpansionSprite;
import com.velvitix.minibay.game.sprite.ship.FriendShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.touch.MapMoveListener;
import com.velvitix.minibay.game.touch.MapZoomListener;
import com.velvitix.minibay.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class FriendScene extends GameScene{

	/* layers */
	public MapLayer mMapLayer;
	/**
	 * Gets the same offset as the map layer in loadLayers, so bubbles line up with their map
	 * nodes; battle sprites receive it in their constructors.
	 */
	public Entity mBubbleLayer;
	/**
	 * Attached after the map and bubble layers, so by attach order the clouds draw on top of both.
	 */
	public Entity mSkyLayer;
	
	/* listeners */
	private MapMoveListener mMoveListener;
	/**
	 * setSceneState swaps which of these two listeners handles scene touches.
	 */
	private MapZoomListener mZoomListener;
	
	/* data */
	private Friend friendContract;
	private FriendVisitContract mFriendVisitContract;
	/**
	 * Static, so every instance shares it; each constructor resets it from the visit data, and
	 * hurry() counts it down.
	 */
	public static int hurryLeft;
	
	public FriendUIScene mUiScene;
	

	/**
	 * super gets the names of six asset files; the friend and visit data are only stored here and
	 * used later in load.
	 */
	public FriendScene(Friend friend, FriendVisitContract data) {
		super("texture1.xml", "base.xml", "ships.xml", "animation.xml", "collection.xml", "npc.xml");
		
		friendContract = friend;
		mFriendVisitContract = data;
		hurryLeft = data.hurry;
	}
	
	@Override
	public int getLoadSteps(){
		// Adds two load steps to the count that GameScene reports.
		return super.getLoadSteps() + 2;
	}
	
	@Override
	public void load(final OnLoadCompleteListener loadCompleteListener) {
		super.load(loadCompleteListener);
		
		// Set here and cleared in unload, so GAME.mFriendScene is non-null only while this scene
		// is loaded.
		GAME.mFriendScene = this;
		
		// Clears any existing touch areas before loadNodes registers each node.
		this.clearTouchAreas();
		
		/* init listeners */
		this.mMoveListener = new MapMoveListener(GAME.mCamera);
		this.mZoomListener = new MapZoomListener(GAME.mCamera);
		
		// The HUD gets its data now but becomes the camera HUD only in onLoadComplete; hurry()
		// updates its mSprite.
		mUiScene = new FriendUIScene(this);
		mUiScene.setData(friendContract, mFriendVisitContract);
		
		/* load layers */
		loadLayers();

		// The listener is optional; passing null skips the callback.
		if(loadCompleteListener != null)
			loadCompleteListener.OnLoadComplete();
	}
	
	@Override
	public void unload(List<String> toLoadTexture) {
		super.unload(toLoadTexture);
		GAME.mFriendScene = null;
	}

	private void loadLayers(){			
		mMapLayer = new MapLayer();
		// Every node add happens between beginAdd here and endAdd at the end of loadLayers.
		mMapLayer.beginAdd();
		GAME.attachChildrenTo(this, mMapLayer);
		
		mBubbleLayer = new Entity();
		GAME.attachChildrenTo(this, mBubbleLayer);

		mSkyLayer = new Entity();
		
		mSkyLayer.attachChild(new CloudSprite("cloud1", 70));
		mSkyLayer.attachChild(new CloudSprite("cloud2", 100));
		mSkyLayer.attachChild(new CloudSprite("cloud3", 130));
		
		GAME.attachChildrenTo(this, mSkyLayer);
		
		// The layer gets its expansion data and reservations before loadNodes, because loadNodes
		// calls getMapExpansion, getDock and getMapBattle on it.
		mMapLayer.setData(mFriendVisitContract.expansion);
    	mMapLayer.loadReservations();
		loadNodes();
		
		// The spawn point is doubled, converted from isometric to orthogonal coordinates, and then
		// turned into a layer position for the current camera.
		float[] sP = MapLayer.isometricToOrthogonalTranslate(MapLayer.mSpawnPoint.x * 2, MapLayer.mSpawnPoint.y * 2);
		float[] coor = ViewUtil.getSpawn(sP[0], sP[1], GAME.mCamera);
		
		// The map and bubble layers get the same position, so their children share one coordinate
		// frame.
		this.mMapLayer.setPosition(coor[0], coor[1]);
		this.mBubbleLayer.setPosition(coor[0], coor[1]);
		
		mMapLayer.endAdd();
	}
	
	/**
	 * Builds every map node from the visit data and registers most of them as touch areas;
	 * expansions come first, then buildings, ships, decorations and battles.
	 */
	private void loadNodes(){
		for(UserExpansion userExpansion : mFriendVisitContract.expansion){
			// Expansions with no resolved expansion definition are skipped.
			if(userExpansion.expansion == null){
				continue;
			}
			switch(userExpansion.expansion.type){
			case 1:
				// Type 1 expansions get a touchable sprite only when their status is not IDLE; the
				// footprint is an 8x8 terrain area converted to landscape size and position.
				if(userExpansion.status != STATE.Node.IDLE.ordinal()){
	     	     	 NodeEntity se = new NodeEntity();
	     	     	 se.width = MapLayer.terrainWidthTolandscapeWidth(8);
	     	     	 se.height = MapLayer.terrainHeightTolandscapeHeight(8);
	     	     	 Point pos = MapLayer.terrainToLandscape(userExpansion.x, userExpansion.y,
	     	     			se.width, se.height);
	     	    	 se.x = pos.x;
	     	    	 se.y = pos.y;
	     	    	 FriendExpansionSprite mNode = new FriendExpansionSprite(se, userExpansion, this);
	     	    	 GAME.attachChildrenTo(mMapLayer, mNode);
	     	    	 this.registerTouchArea(mNode);
				}
				
				break;
			case 2:
				// Type 2 expansions go on the sea layer with the dock texture and take the z value
				// of the map expansion at the same coordinates. The parent is re-sorted so that z
				// value takes effect, and no touch area is registered.
				NodeEntity se = new NodeEntity();
	     	     se.width = MapLayer.terrainWidthTolandscapeWidth(8);
	     	     se.height = MapLayer.terrainHeightTolandscapeHeight(8);
	     	     Point pos = MapLayer.terrainToLandscape(userExpansion.x, userExpansion.y,
	     	    		 se.width, se.height);
	     	      se.x = pos.x;
	     	      se.y = pos.y;
	     	      BaseSprite baseSprite = new BaseSprite(0, 0, TEXTURE.getTextureRegion("dock.png"));
	     	      MapExpansion mapExpansion = mMapLayer.getMapExpansion(userExpansion.x, userExpansion.y);
	     	      FriendType2ExpansionSprite mMapNode = new FriendType2ExpansionSprite(baseSprite, se, userExpansion, this, mapExpansion.z);
	     	      GAME.attachChildrenTo(mMapLayer.mSeaLayer, mMapNode);
	     	      mMapNode.getParent().sortChildren();
	     	    
				break;
			}
		}
		
		for(UserBuilding userBuilding : mFriendVisitContract.building){
			BaseBuildingNode mNode = null;
			ITextureRegion region;
			
			// Building 109001 picks its "_off" texture when the visit's battle flag is 1 and its
			// "_on" texture otherwise; all other buildings use their id as the texture id.
			if(userBuilding.buildingid == 109001){
				if(	mFriendVisitContract.userdata.battle == 1){
					region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "_off");
				}else{
					region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "_on");
				}
			}else{
				region = TEXTURE.getTextureRegionById(userBuilding.buildingid + "");
			}
			
			BaseSprite mBase = new BaseSprite(0, 0, region);
			
			// The building type selects the node class; WORKSHOP1 and WORKSHOP2 both use
			// FriendWorkShop.
			switch(TYPE.BUILDING.get(userBuilding.building.type)){
			case HOUSING:
				mNode = new FriendHouse(mBase, userBuilding, this.mMapLayer);
				break;
			case RESOURCE1:
				mNode = new FriendResource1(mBase, userBuilding, this.mMapLayer);
				break;
			case RESOURCE2:
				mNode = new FriendResource2(mBase, userBuilding, this.mMapLayer);
				break;
			case STORAGE:
				mNode = new FriendStorage(mBase, userBuilding, this.mMapLayer);
				break;
			case WORKSHOP1:
			case WORKSHOP2:
				mNode = new FriendWorkShop(mBase, userBuilding, this.mMapLayer);
				// Workshop interaction is set up for every friend except the one whose userid
				// equals this fixed string.
				if(!friendContract.userid.equals("00000000-1900-0000-FD33-08CF12EDFEAF"))
				{
					FriendWorkShop fws = (FriendWorkShop)mNode;
					fws.setInteraction(friendContract, mFriendVisitContract.interaction);
				}
				break;
			case TOWNHOUSE:
				mNode = new FriendGovernorPalace(mBase, userBuilding, this.mMapLayer);
				break;
			case TRADEDOCK:
				mNode = new FriendTradeDock(mBase, userBuilding, this.mMapLayer);
				break;
			case FLAG:
				mNode = new FriendFlag(mBase, userBuilding, this.mMapLayer);
				break;
			case ACADEMIC:
				mNode  = new FriendAcademic(mBase, userBuilding, this.mMapLayer);
				break;
			case WELFARE:
				mNode = new FriendWelfare(mBase, userBuilding, this.mMapLayer);
				break;
			case ITEMCRAFT:
				mNode = new FriendItemCraft(mBase, userBuilding, this.mMapLayer);
				break;
			}
			
			// Each building node is attached to the node layer, registered for touch, and added to
			// the map layer's node list.
			GAME.attachChildrenTo(mMapLayer.mNodeLayer, mNode);
			GAME.registerTouchAreasTo(this, mNode);
			mMapLayer.addNode(mNode);
		}
		
		for(UserShip userShip : mFriendVisitContract.ship){
			BaseSprite baseSprite = new BaseSprite(0, 0, 
					RESOURCES.SHIP.getRegion(userShip.shipid + "_" + (userShip.side - 1)));
			FriendShipNode mMapNode = new FriendShipNode(baseSprite, userShip, mMapLayer);
			// Every ship is added to the map layer, but only the block below attaches it to the
			// sea. That block requires both x and y to be non-zero, so a ship at x=5, y=0 stays
			// hidden.
			mMapLayer.addShipNode(mMapNode);
			
			// only docked ships are shown on the sea
			if(userShip.x != 0 && userShip.y != 0){
	        	  GAME.attachChildrenTo(mMapLayer.mSeaLayer, mMapNode);

	        	  UserDock dock = mMapLayer.getDock(userShip.x, userShip.y);
	        	  // The ship takes its z value from the dock at its coordinates; the sort then
	        	  // applies it.
	        	  mMapNode.setZIndex(dock.z);
	        	  mMapNode.getParent().sortChildren();
	        	  
	        	  GAME.registerTouchAreasTo(this, mMapNode);
	         }
			
			
		}
		
		for(UserDecoration decoration : mFriendVisitContract.decoration){
			// A TMX texture region is tried first; when it returns null, the "<id>.png" region is
			// used instead.
			ITextureRegion region = TEXTURE.getTMXTextureRegion(decoration.decorationid + "");
			if(region == null){
				region = TEXTURE.getTextureRegion(decoration.decorationid + ".png");
			}
			
	   	    BaseSprite mDecorationSprite = new BaseSprite(0, 0, region);
	   	    FriendDecorationSprite mMapNode = new FriendDecorationSprite(mDecorationSprite, decoration, mMapLayer);
	   	    GAME.attachChildrenTo(mMapLayer.mNodeLayer, mMapNode);
	   	    mMapLayer.addNode(mMapNode);
	   	    
	   	    GAME.registerTouchAreasTo(this, mMapNode);
	     }
		
		// Collects only invasion battles; when the visit has no battle list, the list stays empty
		// and nothing is placed.
		List<UserBattle> info = new ArrayList<UserBattle>();
		if(mFriendVisitContract.battle != null){
			for(UserBattle ub : mFriendVisitContract.battle){
				if(ub.type == TYPE.BATTLE_TYPE.INVASON.type){
					info.add(ub);
				}
			}
	    }	
		
		if(info != null){
			for(UserBattle ub : info){
				// Each battle's map slot is changed in place: it is resized to a 2x2 terrain area,
				// its x and y are overwritten with landscape coordinates, and it is linked to its
				// battle.
				MapBattle rectD = this.mMapLayer.getMapBattle(ub.position);
				rectD.width = MapLayer.terrainWidthTolandscapeWidth(2);
				rectD.height = MapLayer.terrainHeightTolandscapeHeight(2);
				Point pos = MapLayer.terrainToLandscape(rectD.x, rectD.y,
						rectD.width, rectD.height);
				rectD.x = pos.x;
				rectD.y = pos.y;
				rectD.userBattle = ub;
				// A DONE invasion gets a DoneSprite that is given the bubble layer. Any other
				// status gets an NPCInvasionSprite on the sea layer that shows itself in the
				// bubble layer.
				if(ub.status == STATE.BATTLE_STATE.DONE.ordinal()){
					DoneSprite mapNode = new DoneSprite(mBubbleLayer, rectD, 
							mMapLayer, this, ub);
					mapNode.setZIndex(rectD.z);
					GAME.registerTouchAreasTo(this, mapNode);
					
				}else{
					NPCInvasionSprite mapNode = new NPCInvasionSprite(null, rectD, 
							mMapLayer, friendContract.userid);
					mapNode.setZIndex(rectD.z);
					GAME.attachChildrenTo(mMapLayer.mSeaLayer, mapNode);
					GAME.registerTouchAreasTo(this, mapNode);
					mapNode.show(mBubbleLayer);
				}	
	    	}
		}
		
		// Pursue battles use the same slot setup as invasions, and each one gets a PursueSprite
		// that is given the bubble layer.
		List<UserBattle> pInfo = new ArrayList<UserBattle>();
		if(mFriendVisitContract.battle != null){
			for(UserBattle ub : mFriendVisitContract.battle){
				if(ub.type == TYPE.BATTLE_TYPE.PURSUE.type){
					pInfo.add(ub);
				}
			}
	    }
		
		if(pInfo != null){
	    	for(UserBattle ub : pInfo){
	    	 	MapBattle rectD = this.mMapLayer.getMapBattle(ub.position);
	    	 	rectD.width = MapLayer.terrainWidthTolandscapeWidth(2);
		     	rectD.height = MapLayer.terrainHeightTolandscapeHeight(2);
		     	Point pos = MapLayer.terrainToLandscape(rectD.x, rectD.y,
		     			rectD.width, rectD.height);
		     	rectD.x = pos.x;
		     	rectD.y = pos.y;
		     	rectD.userBattle = ub;
		     	
		     	PursueSprite mapNode = new PursueSprite(mBubbleLayer, rectD, 
		     			mMapLayer, this, ub);
		     	mapNode.setZIndex(rectD.z);
				GAME.registerTouchAreasTo(this, mapNode);
	     	 }
		}
		   
	}
	
	/**
	 * Sides 0 and 1 return 25% and 75% of the map height, and sides 2 and 3 return 25% and 75% of
	 * its width. For a height of 2000 that gives 500 and 1500; any other side returns 0.
	 */
	public float getBound(int side){
		float bound = 0;
		switch(side)
		{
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
	public float[] validateCameraCenter(float pX, float pY) {
		// Each axis of the proposed center, in map-local space, is accepted only if it lies
		// strictly inside the bounds shrunk by half the camera size; otherwise that axis keeps the
		// current center. Example: width 4000 and camera width 800 give a range of 1400 to 2600,
		// so x=2700 is rejected.
		float[] local = mMapLayer.convertSceneToLocalCoordinates(pX, pY);
		
		//bounds of camera
		float camLeft = getBound(2) + GAME.mCamera.getWidth() / 2;
		float camRight = getBound(3) - GAME.mCamera.getWidth() / 2;
		float camTop = getBound(0) + GAME.mCamera.getHeight() / 2;
		float camBottom = getBound(1) - GAME.mCamera.getHeight() / 2;
		
		boolean xTest = (local[0] > camLeft && local[0] < camRight);
		boolean yTest =(local[1] > camTop && local[1] < camBottom);
		
		return new float[]{xTest ? pX : GAME.mCamera.getCenterX(), yTest ? pY : GAME.mCamera.getCenterY()};
	}

	@Override
	public void adjustCemeraCenter(float zoom) {
		// The visible rectangle at the new zoom uses the raw camera size divided by zoom. Example:
		// raw width 800 at zoom 2 gives a half-width of 200, so a center at 1100 has its left edge
		// at 900, 100 past a bound of 1000, and moves to 1200.
		float[] local = mMapLayer.convertSceneToLocalCoordinates(GAME.mCamera.getCenterX(), GAME.mCamera.getCenterY());
		
		float left = local[0] - GAME.mCamera.getWidthRaw() / zoom / 2;
		float right = local[0] + GAME.mCamera.getWidthRaw() / zoom / 2;
		float top = local[1] - GAME.mCamera.getHeightRaw() / zoom / 2;
		float bottom = local[1] + GAME.mCamera.getHeightRaw() / zoom / 2;
		
		float leftOffset = Math.max(0, getBound(2) - left);
		float rightOffset = Math.max(0, right - getBound(3));
		float topOffset = Math.max(0, getBound(0) - top);
		float bottomOffset = Math.max(0, bottom - getBound(1));
		
		local[0] += leftOffset;
		local[0] -= rightOffset;
		local[1] += topOffset;
		local[1] -= bottomOffset;
		
		// Adds the map layer's position to turn the local center back into scene coordinates
		// before it is validated.
		local[0] += this.mMapLayer.getX();
		local[1] += this.mMapLayer.getY();
		
		local = this.validateCameraCenter(local[0], local[1]);
		GAME.mCamera.setCenter(local[0], local[1]);
	}

	@Override
	public void setGameState(STATE.Game state) {
	}

	@Override
	public void onLoadComplete() {
		// The TMX layers are added only after loading completes; DEFAULT state then installs the
		// move listener.
		this.mMapLayer.addTMXLayers();
		
		setState(STATE.Scene.DEFAULT);
		
		// The HUD is installed through GAME.runQueue instead of directly.
		GAME.runQueue(new Runnable(){public void run(){GAME.mCamera.setHUD(mUiScene);}});
	}

	@Override
	public void setSceneState(STATE.Scene state) {
		// Only DEFAULT and ZOOM change the touch listener; any other state leaves the current one
		// in place.
		switch(state){
		case DEFAULT:
			this.setOnSceneTouchListener(mMoveListener);
			break;
		case ZOOM:
			this.setOnSceneTouchListener(mZoomListener);
			break;
		}
		
	}
	
	
	/**
	 * Each call lowers the shared counter and shows it on the HUD. The call that brings it to
	 * exactly 0 (for example from 1) hides the counter and removes bubbles from WORKING workshops
	 * of either type.
	 */
	public void hurry(){
		hurryLeft--;
		mUiScene.mSprite.setNumber(hurryLeft);
		
		if(hurryLeft == 0){
			mUiScene.mSprite.setVisible(false);
			for(UserBuilding userBuilding : mFriendVisitContract.building){

				switch(TYPE.BUILDING.get(userBuilding.building.type)){
				case WORKSHOP1: {
					if(userBuilding.status == STATE.Node.WORKING.ordinal() ){
						this.mMapLayer.getBuildingNodeById(userBuilding.id).removeBubble(null);
					}
					break;
				}
				case WORKSHOP2: {
					if(userBuilding.status == STATE.Node.WORKING.ordinal() ){
						this.mMapLayer.getBuildingNodeById(userBuilding.id).removeBubble(null);
					}
					break;
				}
				}
			}
		}
	}
}
