/*
 * Represents one player ship on the harbour map: it keeps the ship docked at a DockSprite, answers
 * taps and edit-mode drags, and turns status changes into visuals, timers and service calls. Touch
 * handling picks between claiming the map's touch node (default mode) and focusing the ship while
 * every dock plate is shown (edit mode). Each state change unregisters the building, working and
 * repairing update handlers, then registers only the one the new state needs. Sailing shows a
 * fade-out of the docked sprite and a move animation on a separate child entity. Collecting
 * computes the coin and XP popup from the cargo string and port data.
 */
package com.velvitix.minibay.game.sprite.ship;

import android.graphics.Point;
import android.view.MotionEvent;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.expansion.DockSprite;
import com.velvitix.minibay.game.update.BuildingUpdateHandler;
import com.velvitix.minibay.game.update.ShipRepairingUpdateHandler;
import com.velvitix.minibay.game.update.ShipWorkUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.andengine.collision.TriangleCollisionChecker;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class ShipNode extends BaseShipNode {
	/**
	 * Voyage length in seconds, set on entering WORKING from the port's time less the summed item
	 * speedup.
	 */
	public int duration;
	/**
	 * Sprite shown only during the departure animation; it gets a deep copy of the base texture
	 * region so changing its region position leaves mBase's region untouched.
	 */
	public BaseSprite mAnimationSprite;
	public DockSprite mDockSprite;
	/**
	 * Dock the ship held when it was last focused or unfocused.
	 */
	public DockSprite mPreDockSprite;
	public BuildingUpdateHandler mBuildingHandler;
	public ShipWorkUpdateHandler mWokingUpdateHandler;
	public ShipRepairingUpdateHandler mRepairingUpdateHandler;
	/**
	 * Whether the latest touch was consumed; reset at the start of every event.
	 */
	private boolean mHandle;
	/**
	 * Stays false while the constructor's own setState runs, so the WORKING and COLLECT branches
	 * of onStateChanged skip their fades when a saved status is restored.
	 */
	private boolean inited;

	public ShipNode(BaseSprite baseNode, UserShip userShipNode, MapScene mMapScene) {
		super(baseNode, userShipNode, mMapScene.mMapLayer, mMapScene.mUiScene.mNodeMenuUI);
		
		// Node position is the entity's terrain point converted with a 5 by 3 terrain-width
		// footprint; focus, unfocus and depart repeat the same conversion.
		Point position = MapLayer.terrainToLandscape(mEntity.x, mEntity.y,  
				MapLayer.terrainWidthTolandscapeWidth(5), MapLayer.terrainWidthTolandscapeWidth(3));
		this.mNodeX = position.x;
		this.mNodeY = position.y;
		this.mCollide = false;
		
		// The animation sprite sits at the entity's local origin, drawn above other children via z
		// 100, and stays hidden until depart shows it.
		mAnimationSprite = new BaseSprite(0, 0, baseNode.getTextureRegion().deepCopy());
		mAnimationSprite.setZIndex(100);
		mAnimationEntity.attachChild(mAnimationSprite);
		mAnimationEntity.setVisible(false);
		setState(STATE.Node.get(userShipNode.status));
		inited = true;
	}

	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		mHandle = false;
		MotionEvent motionEvent  = pSceneTouchEvent.getMotionEvent();
		int action = motionEvent.getAction();

		// Masking keeps only the action code, dropping the pointer index bits carried by
		// multi-pointer events.
		int actionCode = action & MotionEvent.ACTION_MASK;

		int pointerCount = motionEvent.getPointerCount();
		
		// With two or more pointers nothing is handled and false is returned.
		if (pointerCount == 1) {
			switch (actionCode) {
		         case MotionEvent.ACTION_DOWN:
		        	 // The down point is stored so ACTION_MOVE can tell a tap from a drag.
		        	 mMoveStartX = pSceneTouchEvent.getX();
		 			 mMoveStartY = pSceneTouchEvent.getY();
		 			 mTouch = true;
		            break;
		        case MotionEvent.ACTION_UP:
		        	switch (GAME.getState()) {
		        		case DEFAULT:
		        			// A bubble or plate hit claims mTouchNode even if another node already
		        			// holds it; otherwise this ship takes it only when no node has it yet.
		        			if (mTouch) {
		        				if (mBubbleTouch)
									this.mMap.mTouchNode = this;
		        				if (mPlateTouch)
									this.mMap.mTouchNode = this;
		        				if (this.mMap.mTouchNode == null)
									this.mMap.mTouchNode = this;
							}
		        			break;
		        		case EDIT:
		        			// In edit mode only a visible or still-building ship can be picked; it
		        			// is focused and every dock's plate is shown.
		        			if (mBase.isVisible() || getState() == STATE.Node.BUILDING) {
		        				mHandle = true;
		        				focus();
								DockSprite dockSprite;
								for (MapNode<?> mapNode : this.mMap.mDockNodes) {
									dockSprite = (DockSprite)mapNode;
									dockSprite.showPlate();
								}
							}
		        			break;
		        		}
		        		mTouch= false;
		            break;
				case MotionEvent.ACTION_MOVE:
					float moveX = pSceneTouchEvent.getX();
					float moveY = pSceneTouchEvent.getY();
					double distance = ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, moveX, moveY);
					// Movement beyond 5 scaled pixels from the down point cancels the tap, so a
					// 3-pixel wobble still counts as a tap.
					if (distance > BasicUtil.scalePixel(5))
						mTouch = false;
					break;	
			 }
		}
		 
		return mHandle;
	}

	/**
	 * Puts the ship on a free dock and enters edit mode with it selected, then saves the move,
	 * centres the camera and reports the quest action.
	 */
	public void withDraw() {
		mDockSprite = (DockSprite) GAME.mMapScene.mMapLayer.getEmptyDockSprite();
		this.setDockSprite(mDockSprite);
		// Entity coordinates must be copied from the dock before focus(), which derives mNodeX and
		// mNodeY from them.
		mEntity.x = mDockSprite.getEntity().x;
		mEntity.y = mDockSprite.getEntity().y;
		GAME.attachChildrenTo(GAME.mMapScene.mMapLayer.mSeaLayer, this);
        GAME.setState(STATE.Game.EDIT);
		this.focus();
		DockSprite dockSprite;
		for (MapNode<?> mapNode : this.mMap.mDockNodes) {
			dockSprite = (DockSprite) mapNode;
			dockSprite.showPlate();
		}
		DATA.refreshUserShip(getEntity());
		GAME.registerTouchAreasTo(GAME.mMapScene, this);
		ShipService.move(getEntity());
		GAME.mMapScene.mMapLayer.moveCamera(mNodeX, mNodeY);

		QuestService.action(TYPE.QUEST_ACTION.FUNCTION, 
				TYPE.QUEST_FUNCTION_ACTION.WITHRAW.type + "");
		
	}
	
	@Override
	public void focus() {
		// After the base focus the plate is hidden and the dock in use is remembered as
		// mPreDockSprite.
		super.focus();
		mPlate.setVisible(false);

		Point position = MapLayer.terrainToLandscape(mEntity.x, 
				mEntity.y,  MapLayer.terrainWidthTolandscapeWidth(5), 
				MapLayer.terrainWidthTolandscapeWidth(3));
		
		this.mNodeX = position.x;
		this.mNodeY = position.y;
		
		mPreDockSprite = mDockSprite;
	}

	@Override
	public void unfocus(boolean change) {
		mFocus = false;

		overlay();	
		if (mDockSprite!=null) {
			mPreDockSprite = mDockSprite;
			mEntity.x = mDockSprite.getEntity().x;
			mEntity.y = mDockSprite.getEntity().y;
			
			Point position = MapLayer.terrainToLandscape(mEntity.x, mEntity.y, 
					MapLayer.terrainWidthTolandscapeWidth(5), MapLayer.terrainWidthTolandscapeWidth(3));
			this.mNodeX = position.x;
			this.mNodeY = position.y;
		}

		// Rotation runs only when the chosen side differs from the saved one, then the entity
		// records the new side.
		if (mEntity.side!=mNodeSide) {
			rotate(mNodeSide);
			mEntity.side = mNodeSide;
		}
		
		
		this.moveBubble();
		if (mDockSprite!=null) {
			// Ship and animation entity take the dock's z so that sortChildren orders them with
			// the docks.
			setZIndex(mDockSprite.getEntity().z);
			mAnimationEntity.setZIndex(mDockSprite.getEntity().z);
		}
		getParent().sortChildren();
		DockSprite dockSprite;
		for (MapNode<?> dockNode : mMap.mDockNodes) {
			dockSprite = (DockSprite) dockNode;
			dockSprite.hidePlate();
		}
	}
	
	/**
	 * Links ship and dock both ways and moves the map node onto the dock; a focused ship gets
	 * Integer.MAX_VALUE - 1 so it draws above everything else.
	 */
	public void setDockSprite(DockSprite dockSprite) {
		mDockSprite = dockSprite;
		this.mDockSprite.setShipNode(this);
		this.mMap.setShipNodePostion(this, dockSprite.getEntity().x, dockSprite.getEntity().y);
		
		if (isFocus())
			setZIndex(Integer.MAX_VALUE - 1);
		else 
			setZIndex(dockSprite.getEntity().z);
		
		if(hasParent())
			getParent().sortChildren();
		
		this.moveBubble();
	}
	/**
	 * Clears only the dock's back-reference; mDockSprite keeps its value.
	 */
	public void removeDock() {
		mDockSprite.setShipNode(null);
	}

	@Override
	public void rotate(int side) {
		mNodeSide = side;
		// Region keys are "shipid_(side-1)", so ship 7 on side 2 uses "7_1"; the base sprite takes
		// that region's position and size.
		ITextureRegion region = RESOURCES.SHIP.getRegion(this.getEntity().shipid+"" + "_" + (side-1));
		mBase.setRegionPosition(region.getX(), region.getY());
		mBase.setWidth(region.getWidth());
		mBase.setHeight(region.getHeight());
	}

	/**
	 * Sails the animation entity from the dock's start point to its end point. mNodeX and mNodeY
	 * are temporarily set to each point so mMap.getNodePostion returns its scene position, then
	 * restored from mEntity at the end.
	 */
	public void depart() {
		// Clearing old modifiers stops an earlier departure from overlapping this one.
		mAnimationEntity.clearEntityModifiers();
		mAnimationEntity.setVisible(true);
		mAnimationEntity.setAlpha(1);
		mAnimationSprite.setAlpha(1);

		Point point = MapLayer.terrainToLandscape(mDockSprite.getEntity().start_x, 
				mDockSprite.getEntity().start_y, mNodeWidth, mNodeHeight);
		mNodeX = point.x;
		mNodeY = point.y;
		float[] start = mMap.getNodePostion(this);
		// The start point is offset by 150 and 75 from the dock's start position.
		float fromX = start[0] + (float)150;
		float fromY = start[1] + (float)75;

		point = MapLayer.terrainToLandscape(mDockSprite.getEntity().end_x, 
				mDockSprite.getEntity().end_y, mNodeWidth, mNodeHeight);
		mNodeX = point.x;
		mNodeY = point.y;
		float[] end= mMap.getNodePostion(this);
		float toX = end[0];
		float toY = end[1];

		// Duration is distance over 50, so a 500-unit path takes 10 seconds.
		float timing = (float) (ViewUtil.distanceBetween(fromX, fromY, toX, toY)/50.0);
        AlphaModifier showAlphaModifier = new AlphaModifier(1.5f,
        		0, 1);
        
        MoveModifier moveModifier = new MoveModifier(timing, 
        		fromX, toX, 
        		fromY, toY, 
        		new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The sailing sprite always uses the side-0 region, whatever side the docked ship
				// faces.
				ITextureRegion region = RESOURCES.SHIP.getRegion(ShipNode.this.getEntity().shipid+"" + "_0");
				mAnimationSprite.setRegionPosition(region.getX(), region.getY());
				mAnimationSprite.setWidth(region.getWidth());
				mAnimationSprite.setHeight(region.getHeight());
				// Stopping before starting restarts the ship animation from the beginning.
				AnimationManager.stop(ShipNode.this);

				AnimationManager.start(ShipNode.this);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				mAnimationEntity.setVisible(false);
				AnimationManager.stop(ShipNode.this);
			}
		});
        moveModifier.setRemoveWhenFinished(true);
		mAnimationEntity.registerEntityModifier(moveModifier);
		
		for (int i = 0; i < mAnimationEntity.getChildCount(); i++) {
			mAnimationEntity.getChild(i).registerEntityModifier(showAlphaModifier);
		}
		
		point = MapLayer.terrainToLandscape(mEntity.x, 
				mEntity.y, MapLayer.terrainWidthTolandscapeWidth(5), 
				MapLayer.terrainWidthTolandscapeWidth(3));
		this.mNodeX = point.x;
		this.mNodeY = point.y;
		
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		// Re-links the dock, then unregisters all three handlers so only the new state's handler
		// can run.
		if (mDockSprite!=null)
			this.mDockSprite.setShipNode(this);
		
		if (mBuildingHandler !=null) {
			GAME.unregisterUpdateHandler(mBuildingHandler);
		}
		if (mWokingUpdateHandler !=null) {
			GAME.unregisterUpdateHandler(mWokingUpdateHandler);
		}
		if (mRepairingUpdateHandler!=null)
			GAME.unregisterUpdateHandler(mRepairingUpdateHandler);
		
		switch (state) {
		
			case BUILDING:
				// The building handler is created once and reused on later BUILDING entries.
				if (mBuildingHandler==null)
					mBuildingHandler = new BuildingUpdateHandler(this);
				GAME.registerUpdateHandler(mBuildingHandler, false);
				break;
			case READY:
				for (int i = 0; i < this.getChildCount(); i++)
					this.getChild(i).setVisible(true);;
				// Removes the constructor animation left by the building handler, if any.
				if (mBuildingHandler!=null && mBuildingHandler.mAnimation!=null 
						&& mBuildingHandler.mAnimation.mConstructor!=null)	
					GAME.removeChildren(mBuildingHandler.mAnimation.mConstructor);
				addBubble("icon_ship_complete.png");
				AnimationManager.start(this);
				break;
			case IDLE:
				mBase.setVisible(true);
				AnimationManager.start(this);
				break;
			case WORKING:
				if (inited){
				  	// Every child fades from 1 to 0 over 1.5 seconds; once the last child's fade
				  	// ends, depart() starts, the base is hidden and animation restarts.
				  	AlphaModifier alphaMd = new AlphaModifier(1.5f, 1, 0);
	            	AlphaModifier mShowModifier = new AlphaModifier(1.5f, 1, 0, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							depart();
							mBase.setVisible(false);
							AnimationManager.start(ShipNode.this);
						}
					});

					// Only the last child gets the listener modifier, so depart() runs once. The
					// other children each get a copy of one plain fade.
					for (int i = 0; i < getChildCount(); i++) {
						if (i+1 == getChildCount()) {
							getChild(i).registerEntityModifier(mShowModifier);
						} else {
							getChild(i).registerEntityModifier(alphaMd.deepCopy());
						}
					}
				} else {
					mBase.setVisible(false);
					AnimationManager.start(this);
				}
				// Speedups add up as fractions: port time 3600 with items of 0.1 and 0.2 gives
				// 3600 - 1080 = 2520 seconds.
				double speedup = 0;
				if (getEntity().item!=null&&getEntity().item.size()>0) {
					for (UserItem userItem : getEntity().item)
						speedup += userItem.item.speedup;
				}
				Calendar calendar = BasicUtil.now();
				// Sailing start time is parsed from the entity's sailtime string.
				calendar.setTime(BasicUtil.getDateFromString(getEntity().sailtime));
				long mStartTime = calendar.getTimeInMillis();

				duration = (int) (DATA.getPort(getEntity().portid).time - DATA.getPort(getEntity().portid).time * speedup);
				long currentTime = BasicUtil.now().getTimeInMillis();
				int elapsedSeconds = (int) ((currentTime - mStartTime)/1000); 
				
				// If the voyage has already run its length, the ship goes straight to COLLECT and
				// no work handler is registered.
				if (duration-elapsedSeconds<=0) {
					setState(STATE.Node.COLLECT);
				} else {
					mWokingUpdateHandler = new ShipWorkUpdateHandler(duration, this);
					GAME.registerUpdateHandler(mWokingUpdateHandler,false);
				}
				break;
			case COLLECT:
				if (inited) {
					mBase.setVisible(true);
                	// The reverse of WORKING: children fade from 0 to 1, and animation restarts
                	// when the last child's fade ends.
                	AlphaModifier alphaMd = new AlphaModifier(1.5f, 0, 1);
                	AlphaModifier mShowModifier = new AlphaModifier(1.5f, 0, 1, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							AnimationManager.start(ShipNode.this);
						}
					});

					for (int i = 0; i < getChildCount(); i++) {
						if (i+1 == getChildCount()) {
							getChild(i).registerEntityModifier(mShowModifier);
						} else {
							getChild(i).registerEntityModifier(alphaMd.deepCopy());
						}
					}
            	} else {
            		AnimationManager.start(this);
            		mBase.setVisible(true);
            	}
				
				mAnimationEntity.setVisible(false);

				ShipService.workComplete(getEntity());
				addBubble("icon_coin.png");
				
				// The world-map sprite with this ship's id, if any, is told to disappear; the
				// search stops at the first match.
				if (WorldScene.mWorldShips!=null && !WorldScene.mWorldShips.isEmpty())
					for (WorldShip worldShip : WorldScene.mWorldShips) {
						if (worldShip.mShip.id==this.getEntity().id) {
							worldShip.disappear();
							break;
						}
					}
				
				break;
			case REPAIRING:
				// A new repairing handler is created on each entry, timed by the ship's
				// repairtime.
				mRepairingUpdateHandler = new ShipRepairingUpdateHandler(getEntity().ship.repairtime, this);
				GAME.registerUpdateHandler(mRepairingUpdateHandler,false);
				break;
			case BATTLE:
			case RETURN:
				mBase.setVisible(false);
				break;
			case CAPTURE:
				mBase.setVisible(false);
				// Only when the world scene is showing does the matching world ship start its
				// battle.
				if (GAME.getScene() instanceof WorldScene && WorldScene.mWorldShips!=null && !WorldScene.mWorldShips.isEmpty())
					for (WorldShip worldShip : WorldScene.mWorldShips) {
						if (worldShip.mShip.id==this.getEntity().id) {
							worldShip.battle();
							break;
						}
					}
				
				break;
			default:
				break;
		}
	}

	@Override
	public boolean contains(float pX, float pY) {
		boolean result = false;
		// In edit mode the hit area is a quad spanning 10 by 6 back from the node point plus one,
		// split into triangles (0,1,2) and (0,2,3); node point 20,30 gives corners 21,31 / 11,31 /
		// 11,25 / 21,25 before the isometric transform.
		if (GAME.getState() == STATE.Game.EDIT) {
			float[] position = new float[8]; 
			int x =  mNodeX + 1;
			int y =  mNodeY + 1;
			System.arraycopy(MapLayer.isometricToOrthogonalTranslate(x, y), 0, position, 0, 2);
			System.arraycopy(MapLayer.isometricToOrthogonalTranslate(x - 10, y), 0, position, 2, 2);
			System.arraycopy(MapLayer.isometricToOrthogonalTranslate(x - 10, y - 6), 0, position, 4, 2);
			System.arraycopy(MapLayer.isometricToOrthogonalTranslate(x, y - 6), 0, position, 6, 2);
			
			
			// The touch point is moved into the map's local space to match the quad.
			float[] local = mMap.convertSceneToLocalCoordinates(pX, pY);
			result =  TriangleCollisionChecker.checkContains(position[0],position[1],position[2],position[3],position[4],position[5],local[0],local[1])
			|TriangleCollisionChecker.checkContains(position[0],position[1],position[4],position[5],position[6],position[7],local[0],local[1]);
			// Remembers a plate hit so onAreaTouched can claim the touch node.
			mPlateTouch = result;
		} else {
			result = super.contains(pX, pY);
		}
		
    	
    	return result;
	
	}


	@Override
	public void onTouch() {
		if (getState() == null) return;
		switch (getState()) {
			case BUILDING:
				PopupManager.showBuildingProgress(this);
				break;
			case READY:
				// The ship becomes IDLE and is reported complete only once the bubble has been
				// removed.
				removeBubble(new GAME.RemoveChildDelegate() {
					@Override
					public void onChildRemoved() {
						setState(STATE.Node.IDLE);
						ShipService.complete(getEntity());
					}
				});
				// Temporary accounts get a tip popup in place of the share popup.
				if (USER.getType() == GameConst.ACCOUNT_TEMP) {
					PopupManager.showTipPopup(null, ResUtil.getString(R.string.ui_game_tip_sharewithtemp), null, null);
					break;
				}
				PopupManager.showShareShipPopup(getEntity().ship);
				break;
			case IDLE:
				GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_CLICK);
     			ViewManager.showUserShipPopup(this);
     			break;
     		case WORKING:
     		case BATTLE:
     		case RETURN:
     		case CAPTURE:
     			GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_CLICK);
     			PopupManager.showUserShipDetailsPopup(this);
     			break;
     		case COLLECT:
     			GameAudioManager.playSound(RESOURCES.SoundEffect.COIN);
     			// Collecting returns the ship to IDLE before the reward is computed; bubble
     			// removal and ShipService.collect run even when the ship definition is missing.
     			setState(STATE.Node.IDLE);
     			Ship ship = DATA.getShip(getEntity().shipid);
    			String[] cargoString;
    			if (ship!=null) {
    				cargoString = getEntity().cargo.split(";");
        			
        			int total = 0;
        			double price;
        			String[] cargo;
        			int pid;
        			int qty;
        			int xp;
        			
        			xp = DATA.getPort(getEntity().portid).xp;
        			
        			// cargo entries are "productId,quantity", at most five slots
        			for (int i=0; i< 5; i++) {
        				if (i<cargoString.length) {
        					cargo = cargoString[i].split(",");
        					pid = Integer.parseInt(cargo[0]);
        					qty = Integer.parseInt(cargo[1]);
        					if (pid==-1)
        						continue;
        					Product product = DATA.getProduct(pid);
        					price = product.price;
        					float overrate = DATA.getDemandOverrate(product.id, getEntity());
        					if (overrate!=0)
        						price = price*(1+overrate);
        					// The compound assignment converts the running sum to int, dropping
        					// any fraction, so 37.5 adds 37.
        					total += qty*price;	
        				}	
        			}
        			
        			// Reaching the port quota halves the coins with integer division, 75 becoming
        			// 37, and fixes XP at 2.
        			if (isQuota(getEntity())) {
        				total = total/2;
        				xp = 2;
        			}
        			// Popup text has the form "coin,<total>;xp,<xp>".
        			AnimationManager.popup(this, "coin," + total + ";xp," +xp, 0);
    			}
    			removeBubble(null);
    			ShipService.collect(getEntity());
    			break;
    		default:
			break;
		}
	}

	/**
	 * After the service call, BUILDING jumps to READY and WORKING to COLLECT; other states only
	 * get the service call.
	 */
	public void hurry() {
		ShipService.hurry(getEntity());
		switch (getState()) {
			case BUILDING:
				setState(STATE.Node.READY);
				break;
			case WORKING:
				setState(STATE.Node.COLLECT);
				break;
			default:
				break;
		}
		
	}

	public void repair() {
		ShipService.repair(getEntity());
		setState(STATE.Node.REPAIRING);
	}

	public void repaired() {
		ShipService.repaired(getEntity());
		setState(STATE.Node.IDLE);
		// Refreshes the shipyard's repair list after the state change.
		ViewManager.mShipyardBottomView.setData(TYPE.SHIPYARD_TYPE.REPAIR);
	}
	
	/**
	 * True when some SALVAGE battle targets this ship's id, unless the ship is already in CAPTURE.
	 */
	public boolean checkBattle() {
		boolean result = false;
		if (getState() != STATE.Node.CAPTURE) {
			for (UserBattle battle : DATA.battle) {
				if (TYPE.BATTLE_TYPE.getType(battle.type) == TYPE.BATTLE_TYPE.SALVAGE && 
		    			battle.target == getEntity().id) {
		    		result = true;
		    		break;
		    	}	
			}
		}
		
		return result;
	}
	/**
	 * The user's trade string is parsed into a port-id-to-value map; the quota counts as reached
	 * when this ship's port value is at least the port's quota. A null or empty string gives
	 * false.
	 */
	public boolean isQuota(UserShip userShip) {
		String tString = USER.getTrade();
    	if (tString!=null && tString.length() > 0) {
    		Map<Integer, Integer> tradeMap = new HashMap<Integer, Integer>();
    		tradeMap = BasicUtil.getTypeAndValue(tString);
    		for (Map.Entry<Integer, Integer> mEntry : tradeMap.entrySet()) {
    			int pId = mEntry.getKey();
    			int tValue = mEntry.getValue();
    			if (pId==userShip.portid) {
    				if (tValue >= DATA.getPort(userShip.portid).quota)
    					return true;
    			}
    		}
		}
		return false;
	}
}
