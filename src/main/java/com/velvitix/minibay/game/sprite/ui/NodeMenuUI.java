/*
 * Shows an edit menu at the right edge of the map screen that confirms, cancels, rotates, sells or
 * stocks one map node, either a node being placed after a purchase or an existing node the player
 * has focused. The constructor attaches a background panel holding five buttons, plus a separate
 * back button, and registers all six as touch areas on the HUD. Each button runs its action when
 * the finger lifts after a press on the buttons. Several buttons treat an alpha of exactly 1 as
 * enabled. focus() stores the node and enters the FOCUS state. Each action method branches on the
 * global GAME state, persists the change through a service, and then calls toggleMenu() to show or
 * hide the buttons for the new state.
 */
package com.velvitix.minibay.game.sprite.ui;

import android.view.MotionEvent;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.core.service.DecorationService;
import com.velvitix.minibay.core.service.ExpansionService;
import com.velvitix.minibay.core.service.QuestService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.Flag;
import com.velvitix.minibay.game.sprite.building.GovernorPalace;
import com.velvitix.minibay.game.sprite.building.ItemCraft;
import com.velvitix.minibay.game.sprite.building.TradeDock;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.game.sprite.expansion.BaseExpansionNode;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.update.TradeDockUpdateHandler;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;
import com.velvitix.minibay.view.popup.NotEnoughResPopup;

import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class NodeMenuUI extends Entity{
	/**
	 * Shared by all six buttons: ACTION_DOWN sets it and ACTION_UP clears it, so a release only
	 * fires an action if a press set the flag first.
	 */
	private boolean mTouch;
	
	/**
	 * When true, focus() calls preMoveNode on the node. focus() resets it to true afterwards, so
	 * setPremove(false) skips the pre-move for the next focus() call only.
	 */
	private boolean mPreMove = true;
	
	/**
	 * The node every action works on, set only by focus(). toggleMenu() reads it without a null
	 * check for BUY and FOCUS, so focus() must run before either of those states is shown.
	 */
	private MapNode<?> mNode;
	
	/**
	 * Panel anchored to the right screen edge that holds the five action buttons. toggleMenu()
	 * swaps its texture region, height and vertical position to match each state.
	 */
	private Sprite mBg = new Sprite(GAME.mScreenWidth - BasicUtil.scalePixel(53), 0, BasicUtil.scalePixel(53), BasicUtil.scalePixel(109), 
			TEXTURE.getTextureRegion("editmenu_small.png"));

	/**
	 * Cancel button. When the panel is hidden the handler returns false, so the touch falls
	 * through to other areas. Otherwise it consumes every event.
	 */
	private Sprite mCancel = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40), 
			TEXTURE.getTextureRegion("icon_nodemenu_close.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mBg.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		// ACTION_MASK strips the pointer-index bits so the action code can be compared with
    		// ACTION_DOWN and ACTION_UP.
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					// An alpha of exactly 1 is the enabled test; toggleMenu() dims a button to 0.5
					// to disable it.
					if(mTouch && mCancel.getAlpha()==1 && mBg.isVisible()){
						cancel();
					}
					mTouch = false;
			}
			return true;
    	}
    };
    
    /**
     * Rotate button, gated like cancel and calling rotate() on release.
     */
    private Sprite mRotate = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),
			TEXTURE.getTextureRegion("icon_nodemenu_rotate.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mBg.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					if(mTouch && mRotate.getAlpha()==1 && mBg.isVisible()){
						rotate();
					}
					mTouch = false;
			}
			return true;
    	}
    };
    
    /**
     * OK button, gated like cancel and calling ok() on release.
     */
    private Sprite mOk = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40), 
			TEXTURE.getTextureRegion("icon_nodemenu_ok.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mBg.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					if(mTouch && mOk.getAlpha()==1 && mBg.isVisible()){
						ok();
					}
					mTouch = false;
			}
			return true;
    	}
    };
	
	/**
	 * Back button placed at the top right outside mBg. It checks its own visibility, not the
	 * panel's, because EDIT shows it while the panel is hidden. It ends editing through done().
	 */
	private Sprite mDone = new Sprite(GAME.mScreenWidth - BasicUtil.scalePixel(60) - 10, 10, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),
			TEXTURE.getTextureRegion("icon_main_back.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mDone.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					if(mTouch && mDone.getAlpha()==1){
						done();
					}
					mTouch = false;
			}
			return true;
    	}
    };
    
    /**
     * Sell button. On release it asks for confirmation through a popup rather than selling at
     * once.
     */
    private Sprite mSell = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),
			TEXTURE.getTextureRegion("icon_nodemenu_sell.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mBg.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					if(mTouch && mNode!=null && mSell.getAlpha()==1 && mBg.isVisible()){
						// Expansion nodes cannot be sold; the release is consumed with no popup.
						if(mNode instanceof BaseExpansionNode){
							return true;
						}
						int res = R.string.ui_game_confirm_text_sell_building;
						if(mNode instanceof ShipNode){
							res = R.string.ui_game_confirm_text_sell_ship;
							// A ship with a non-empty item list is refused with a tip, and no
							// confirmation is shown.
							if(((ShipNode) mNode).getEntity().item!=null && ((ShipNode) mNode).getEntity().item.size()>0){
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), APP.CONTEXT.getResources().getString(R.string.ui_game_tip_text_sellshipwithitems), ResUtil.getString(R.string.ui_game_label_ok), null);
								return true;
							}
						}
						// The price shown is the entity's value field. Any entity that is neither
						// a building nor a ship is cast to UserDecoration.
						int sellPrice = 0;
						
						if (mNode.getEntity() instanceof UserBuilding) {
							sellPrice = ((UserBuilding) mNode.getEntity()).value;
						} else if (mNode.getEntity() instanceof UserShip) {
							sellPrice = ((UserShip) mNode.getEntity()).value;
						} else {
							sellPrice = ((UserDecoration) mNode.getEntity()).value;
						}
						
						// The price is substituted into the confirmation text. On confirm,
						// SHOP.canSell is checked before sell() runs; if it fails, the housing tip
						// is shown instead.
						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
							
							@Override
							public void ok() {
								if(SHOP.canSell(mNode)){
									sell();
								}else{
									PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), APP.CONTEXT.getResources().getString(R.string.ui_game_tip_text_sell_housing), ResUtil.getString(R.string.ui_game_label_ok), null);
								}
							}
						}, StrUtil.replaceResourceText(ResUtil.getString(res), 
								"" + sellPrice));
					}
					mTouch = false;
			}
			return true;
    	}
    };
    
    /**
     * Stock button. It has no alpha check; it acts only when the node is a ShipNode and
     * SHOP.canStock accepts the ship's entity.
     */
    private Sprite mStock = new Sprite(0, 0, BasicUtil.scalePixel(40), BasicUtil.scalePixel(40),
			TEXTURE.getTextureRegion("icon_nodemenu_stock.png")){
    	public boolean onAreaTouched(
    			org.andengine.input.touch.TouchEvent pSceneTouchEvent,
    			float pTouchAreaLocalX, float pTouchAreaLocalY) {
    		if(!mBg.isVisible()){
    			return false;
    		}
			final MotionEvent event = pSceneTouchEvent.getMotionEvent();
    		final int action = (event.getAction() & MotionEvent.ACTION_MASK);
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					mTouch = true;
					break;
				}
				case MotionEvent.ACTION_UP:
					if(mTouch && mNode!=null 
							&& mNode instanceof ShipNode 
							&& mBg.isVisible()
							&& SHOP.canStock(((ShipNode) mNode).getEntity())){
						stock();
					}
					mTouch = false;
			}
			return true;
    	}
    };

    /**
     * The buttons are children of mBg so they move with the panel. Both visible roots start
     * hidden, which matches the DEFAULT layout from toggleMenu().
     */
    public NodeMenuUI(HUD mScene){
    	GAME.attachChildrenTo(mBg, mCancel, mOk, mSell, mRotate, mStock);
    	GAME.attachChildrenTo(this, mDone, mBg);
    	
    	GAME.registerTouchAreasTo(mScene, mDone, mCancel, mOk, mSell, mRotate, mStock);
    	
    	mDone.setVisible(false);
    	mBg.setVisible(false);
   }
    
    /**
     * Acts only in FOCUS or BUY. The side flips between 1 and 2: side 1 becomes 2, and any other
     * value becomes 1. Buildings and decorations only turn on screen and stay focused until ok().
     * A ship is saved at once through ShipService, unfocused, and the menu drops back to EDIT.
     */
    public void rotate(){
    	switch (GAME.getState()) {
		case FOCUS:
		case BUY:
			if(mNode!=null){
				if(mNode.getEntity() instanceof UserBuilding || mNode.getEntity() instanceof UserDecoration){
					mNode.rotate(mNode.mNodeSide==1?2:1);
				}else if(mNode.getEntity() instanceof UserShip){
					((ShipNode)mNode).rotate(((NodeEntity) mNode.getEntity()).side==1?2:1);
					ShipService.rotate(((ShipNode)mNode).getEntity());
					mNode.unfocus(true);
					GAME.setState(STATE.Game.EDIT);
					toggleMenu(STATE.Game.EDIT);
				}
			}
			break;
		}
    }
    
    /**
     * Acts only in FOCUS. It removes the node from the map, the scene and touch handling, calls
     * the matching service's sell, and returns the menu to EDIT.
     */
    public void sell(){
    	switch (GAME.getState()) {
		case FOCUS:
			if(mNode!=null){
				if(mNode.getEntity() instanceof UserBuilding){
					// A building under construction or ready skips the population check and is
					// sold directly.
					if((((NodeEntity) mNode.getEntity()).status==STATE.Node.BUILDING.ordinal() ||((NodeEntity) mNode.getEntity()).status==STATE.Node.READY.ordinal())){
						
					}else{
						switch (TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)) {
						case HOUSING:
							// Housing and welfare buildings cannot be sold if removing their pop
							// would drop capacity below the population in use. Example: pop 20,
							// extra pop 5, building pop 10 and poped 18 gives 15 < 18, so a tip
							// appears and nothing changes.
							int pop = USER.getPop();
							if(pop + USER.getExtrapop() - ((UserBuilding)mNode.getEntity()).building.pop 
									< USER.getPoped()){
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_sell_housing), 
										ResUtil.getString(R.string.ui_game_tip_text_sell_housing), 
										ResUtil.getString(R.string.ui_game_label_ok), null);
								
								return;
							}
							break;
						case WELFARE:
							pop = USER.getPop();
							if(pop + USER.getExtrapop() - ((UserBuilding)mNode.getEntity()).building.pop 
									< USER.getPoped()){
								PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_sell_housing), 
										ResUtil.getString(R.string.ui_game_tip_text_sell_housing), 
										ResUtil.getString(R.string.ui_game_label_ok), null);
								
								return;
							}
							break;
						}
					}
					// For buildings with a reserve, the reservation sprite is registered, added
					// back to the map layer and shown again, undoing what ok() did at purchase.
					BuildingService.sell(((UserBuilding)mNode.getEntity()));
					//register touch area of reservation.
					if(((UserBuilding)mNode.getEntity()).building.reserve!=0){
						((MapScene)GAME.getScene()).registerTouchArea(mNode.mReservationSprite);
						GAME.mMapScene.mMapLayer.addReservation(mNode.mReservationSprite);
						mNode.mReservationSprite.setVisible(true);
					}
					
					// The plate and update handlers are removed so that no timer keeps running for
					// a building that no longer exists.
					mNode.unfocus(false);
					if(mNode.mBuildingPlate!=null){
						GAME.removeChildren(mNode.mBuildingPlate);
						mNode.mBuildingPlate=null;
					}
					if(((BaseBuildingNode)mNode).mBuildingHandler!=null){
						((BaseBuildingNode)mNode).mBuildingHandler.remove();
					}
					if(((BaseBuildingNode)mNode).mWorkingHandler!=null){
						((BaseBuildingNode)mNode).mWorkingHandler.remove();
					}
					// Clears the global GAME references kept for single-instance buildings. For
					// academic and item-craft buildings, the buildingid chooses which slot to
					// clear.
					switch (TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)) {
					case WORKSHOP1:
					case WORKSHOP2:
						if(((WorkShop)mNode).interactionBubbleSprite!=null){
							((WorkShop)mNode).interactionBubbleSprite.remove();
						}
						break;
					case FLAG:
						GAME.flag = null;
						break;
					case ACADEMIC:
						switch (((UserBuilding)mNode.getEntity()).buildingid) {
						case 110001:
							GAME.academic1 = null;
							break;
						case 110002:
							GAME.academic2 = null;
							break;
						}
						break;
					case ITEMCRAFT:
						switch (((UserBuilding)mNode.getEntity()).buildingid) {
						case 115001:
							GAME.itemCraft1 = null;
							break;
						case 115002:
							GAME.itemCraft2 = null;
							break;
						default:
							break;
						}
					}
				}else if(mNode.getEntity() instanceof UserShip){
					// Ships leave the layer's ship list and their dock before ShipService.sell
					// runs. Their build, work and repair handlers are then removed.
					GAME.mMapScene.mMapLayer.removeShipNode(mNode);
					mNode.unfocus(false);
					((ShipNode)mNode).removeDock();
					ShipService.sell(((UserShip)mNode.getEntity()));
					if(mNode instanceof ShipNode){
						if(((ShipNode) mNode).mBuildingHandler!=null){
							((ShipNode) mNode).mBuildingHandler.remove();
						}
						if(((ShipNode) mNode).mWokingUpdateHandler!=null){
							((ShipNode) mNode).mWokingUpdateHandler.remove();
						}
						if(((ShipNode) mNode).mRepairingUpdateHandler!=null){
							((ShipNode) mNode).mRepairingUpdateHandler.remove();
						}
					}
				}else if(mNode.getEntity() instanceof UserDecoration){
					DecorationService.sell(((UserDecoration)mNode.getEntity()));
					mNode.unfocus(false);
				}
				// Cleanup shared by every entity kind once it has been sold.
				GAME.removeChildren(mNode);
				GAME.unregisterTouchAreasFrom(GAME.mMapScene, mNode);
				GAME.setState(STATE.Game.EDIT);
				
				toggleMenu(STATE.Game.EDIT);
				mNode.removeBubble(null);
			}
			break;
		}
    }
    
    /**
     * Acts in EDIT or FOCUS, and only for ship nodes. It takes the ship off the scene and its
     * dock, then persists it to stock through ShipService.
     */
    public void stock(){
    	switch (GAME.getState()) {
    	case EDIT:
		case FOCUS:
			if(mNode!=null && mNode instanceof ShipNode){
				GAME.removeChildren(mNode);
				GAME.unregisterTouchAreasFrom(GAME.mMapScene, mNode);
				mNode.unfocus(false);
				GAME.setState(STATE.Game.EDIT);
				toggleMenu(STATE.Game.EDIT);
				mNode.removeBubble(null);
				((ShipNode)mNode).removeDock();
				ShipService.stock(((UserShip)mNode.getEntity()));
			}
			break;
		}
    }
    
    /**
     * FOCUS abandons the edit and passes the node to the map layer's moveNode. BUY discards the
     * placed node. Any other state resets to DEFAULT.
     */
    public void cancel(){
    	switch (GAME.getState()) {
    	case FOCUS:
			if(mNode!=null){
				
				GAME.setState(STATE.Game.EDIT);
				toggleMenu(STATE.Game.EDIT);
				mNode.unfocus(false);
				GAME.mMapScene.mMapLayer.moveNode(mNode);
			}
			break;
		case BUY:
			if(mNode!=null){
				// An active quest is marked briefed and cleared whether the purchase is confirmed
				// or cancelled.
				if(GAME.userQuest != null){
					QuestService.briefed(GAME.userQuest);
					GAME.userQuest = null;
				}
					
				GAME.removeChildren(mNode);
				GAME.unregisterTouchAreasFrom(GAME.mMapScene, mNode);
				GAME.setState(STATE.Game.DEFAULT);
				toggleMenu(STATE.Game.DEFAULT);
				if(mNode instanceof Type2ExpansionSprite){
					mNode.unfocus(false);
					GAME.mMapScene.mType2Expansions.cancel();
				}else if(mNode instanceof ShipNode){
					((ShipNode)mNode).removeDock();
					GAME.mMapScene.mMapLayer.removeShipNode(((ShipNode)mNode));
					((ShipNode)mNode).unfocus(false);
				}else {
					// Cancelling a townhouse purchase re-adds the existing governor palace to the
					// map layer.
					if(mNode instanceof BaseBuildingNode &&
							((UserBuilding)mNode.getEntity()).building.type==TYPE.BUILDING.TOWNHOUSE.type &&
							
							GAME.governorPalace!=null){
						GAME.mMapScene.mMapLayer.addNode(GAME.governorPalace);
					}
					mNode.unfocus(false);
				}
				// Buildings with a reserve hide the reservation plate shown while placing them.
				if(mNode instanceof BaseBuildingNode && ((UserBuilding)mNode.getEntity()).building.reserve!=0){
					mNode.mMap.hideReservationPlate();
				}
			}
			break;
		default:
			GAME.setState(STATE.Game.DEFAULT);
			toggleMenu(STATE.Game.DEFAULT);
			break;
		}
    	// After any cancel, ships that are WORKING, BATTLE, RETURN or CAPTURE get their base reset
    	// to full alpha and hidden. getShipNode must return a node for every such ship.
    	if(DATA.getAllUserShips()!=null){
    		for (UserShip uship : DATA.getAllUserShips()) {
    			MapNode<?> node = GAME.mMapScene.mMapLayer.getShipNode(uship.id);
    			switch (STATE.Node.get(uship.status)) {
				case WORKING:
				case BATTLE:
				case RETURN:	
				case CAPTURE:
					node.mBase.setAlpha(1.0f);
					node.mBase.setVisible(false);
					break;
				}
			}
    	}
    }
    
    /**
     * cancel() alone leaves FOCUS in EDIT. Forcing DEFAULT afterwards makes the back button always
     * close editing entirely.
     */
    public void done(){
    	cancel();
    	GAME.setState(STATE.Game.DEFAULT);
    	toggleMenu(STATE.Game.DEFAULT);
    }
    
	/**
	 * DEFAULT does nothing. BUY completes a purchase and FOCUS confirms a move, both only when the
	 * node is not colliding.
	 */
	public void ok(){
		switch (GAME.getState()) {
		case DEFAULT:
			break;
		case BUY:
			if(mNode!=null && !mNode.getCollide()){
				if(GAME.userQuest != null){
					QuestService.briefed(GAME.userQuest);
					GAME.userQuest = null;
				}
					
				// Expansions are bought without a product or resource check here. The node is set
				// to BUILDING after ExpansionService.buy.
				if(mNode instanceof ExpansionSprite){
					mNode.unfocus(true);
					GAME.setState(STATE.Game.DEFAULT);
					toggleMenu(STATE.Game.DEFAULT);
					((ExpansionSprite)mNode).setExpansionPosition();
					ExpansionService.buy(((ExpansionSprite)mNode).mExpansion);
					mNode.setState(STATE.Node.BUILDING);
					mNode.getParent().sortChildren();
				}else if(mNode instanceof Type2ExpansionSprite){
					mNode.unfocus(true);
					GAME.setState(STATE.Game.DEFAULT);
					toggleMenu(STATE.Game.DEFAULT);
					((Type2ExpansionSprite)mNode).setExpansionPosition();
					ExpansionService.buy(((Type2ExpansionSprite)mNode).mExpansion);
					GAME.mMapScene.mType2Expansions.removeNode(mNode);
					((Type2ExpansionSprite)mNode).setZindex();
					mNode.setState(STATE.Node.BUILDING);
				}
				else if(mNode.getEntity() instanceof UserBuilding){
					UserBuilding ub = ((UserBuilding)mNode.getEntity());
					String rescost = ub.building.resourcecost;
					// Product cost is checked before resource cost. On failure a tip is shown and
					// the menu stays open in BUY.
					if(SHOP.getProductionState(ub.building.productcost)==STATE.Shop.NOT_ENOUGH_PRODUCT){
						PopupManager.showTipPopup(
								ResUtil.getString(R.string.ui_game_tip_title_prompt), 
								""+APP.CONTEXT.getResources().getString(R.string.ui_game_product_not_enough), 
								ResUtil.getString(R.string.ui_game_label_ok), null);
						return;
					}
					// DEFAULT from getResourceState means the cost can be paid;
					// NOT_ENOUGH_RESOURCE opens a top-up popup instead.
					switch (SHOP.getResourceState(rescost)) {
					case DEFAULT:
						GameAudioManager.playSound(RESOURCES.SoundEffect.ITEM_PLACED);
						mNode.unfocus(true);
						GAME.setState(STATE.Game.DEFAULT);
						toggleMenu(STATE.Game.DEFAULT);
						
						BuildingService.buy(((UserBuilding)mNode.getEntity()));
						
						mNode.setState(STATE.Node.BUILDING);
						
						// For buildings with a reserve, the matching reservation sprite is looked
						// up and stops taking touches. For anything except a trade dock, it is
						// also removed from the layer and the building is pinned with
						// setMoveable(false).
						if(((UserBuilding)mNode.getEntity()).building.reserve!=0){
							mNode.mReservationSprite = GAME.mMapScene.mMapLayer.getReservationSprite(mNode);
							((MapScene)GAME.getScene()).unregisterTouchArea(mNode.mReservationSprite);
							if(TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)!=TYPE.BUILDING.TRADEDOCK){
								GAME.mMapScene.mMapLayer.removeReservation(mNode.mReservationSprite);
								mNode.setMoveable(false);
							}else if(TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)==TYPE.BUILDING.TRADEDOCK){
								// A new trade dock replaces the current one and takes over its
								// TradeDockUpdateHandler before the old dock is detached, so the
								// running handler carries over.
								if(GAME.tradeDock!=null){
									TradeDock newDock = (TradeDock) mNode;
									TradeDockUpdateHandler h = GAME.tradeDock.getUpdateHandler();
									newDock.setUpdateHandler(h);
									
									GAME.removeChildren(GAME.tradeDock);
									GAME.unregisterTouchAreasFrom(GAME.mMapScene, GAME.tradeDock);
									GAME.mMapScene.mMapLayer.removeNode(GAME.tradeDock);
								}
								// look up the dock's reservation sprite one column to the left
								UserBuilding ub1 = ((UserBuilding)mNode.getEntity());
								// x is restored right after the lookup, so the entity's stored
								// position is unchanged: for example 12 becomes 11 for the lookup
								// and then 12 again.
								ub1.x--;
								mNode.mReservationSprite = GAME.mMapScene.mMapLayer.getReservationSprite(mNode);
								ub1.x++;
							}
							mNode.mMap.hideReservationPlate();
							mNode.mReservationSprite.setVisible(false);
						}
						// Records single-instance buildings in GAME. A townhouse also removes the
						// old governor palace and stays movable in the READY state.
						switch (TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)) {
						case TOWNHOUSE:
							if(GAME.governorPalace!=null){
								GAME.removeChildren(GAME.governorPalace);
								GAME.mMapScene.unregisterTouchArea(GAME.governorPalace);
								GAME.mMapScene.mMapLayer.removeNode(GAME.governorPalace);
							}
							mNode.setState(STATE.Node.READY);
							mNode.setMoveable(true);
							GAME.governorPalace = (GovernorPalace)mNode;
							break;
						case TRADEDOCK:
							mNode.setState(STATE.Node.READY);
							GAME.tradeDock= (TradeDock) mNode;
							break;
						case FLAG:
							GAME.flag= (Flag) mNode;
							break;
						case ACADEMIC:
							switch (ub.buildingid) {
							case 110001:
								GAME.academic1 = (Academic)mNode;
								break;
							case 110002:
								GAME.academic2 = (Academic)mNode;
								break;
							}
							break;
						case ITEMCRAFT:
							switch (ub.buildingid) {
							case 115001:
								GAME.itemCraft1 = (ItemCraft)mNode;
								break;
							case 115002:
								GAME.itemCraft2 = (ItemCraft)mNode;
								break;
							default:
								break;
							}
						}
						GAME.mMapScene.mMapLayer.addNode(mNode);
						// For other types, focus() runs the pre-move, and the menu is then forced
						// back to DEFAULT, so the menu ends hidden.
						if(TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)!=TYPE.BUILDING.TOWNHOUSE 
								&& TYPE.BUILDING.get(((UserBuilding)mNode.getEntity()).building.type)!=TYPE.BUILDING.TRADEDOCK){
							focus(mNode);
							GAME.mMapScene.mMapLayer.moveNode(mNode);
							GAME.setState(STATE.Game.DEFAULT);
							toggleMenu(STATE.Game.DEFAULT);
						}
						break;
					case NOT_ENOUGH_RESOURCE:
						// On confirm, the chosen supplies are handed to BuildingService.supply and
						// ok() runs again. The retry does anything only if the state is still BUY.
						PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
							
							@Override
							public void confirm(Object object) {
								BuildingService.supply((UserBuilding)mNode.getEntity(), (List)object);
								NodeMenuUI.this.ok();
							}
						}, rescost
						, 
						((UserBuilding)mNode.getEntity()).building.name);
						break;
					}
				}else if(mNode.getEntity() instanceof UserShip){
					String rescost = ((UserShip)mNode.getEntity()).ship.resourcecost;
					if(SHOP.getProductionState(((UserShip)mNode.getEntity()).ship.productcost)==STATE.Shop.NOT_ENOUGH_PRODUCT){
						PopupManager.showTipPopup(
								ResUtil.getString(R.string.ui_game_tip_title_prompt), 
								""+APP.CONTEXT.getResources().getString(R.string.ui_game_product_not_enough), 
								ResUtil.getString(R.string.ui_game_label_ok), null);
						return;
					}
					switch (SHOP.getResourceState(rescost)) {
					// The dock sprite is linked to the ship before ShipService.buy.
					case DEFAULT:
						((ShipNode)mNode).mDockSprite.setShipNode(((ShipNode)mNode));
						((ShipNode)mNode).unfocus(true);
						
						GAME.setState(STATE.Game.DEFAULT);
						toggleMenu(STATE.Game.DEFAULT);
						ShipService.buy(((UserShip)mNode.getEntity()));
						mNode.setState(STATE.Node.BUILDING);
						break;
					case NOT_ENOUGH_RESOURCE:
						
						PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
							
							@Override
							public void confirm(Object object) {
								ShipService.supply((UserShip)mNode.getEntity(), (List)object);
								NodeMenuUI.this.ok();
							}
						}, rescost
						, 
						((UserShip)mNode.getEntity()).ship.name);
						break;
					}
				}
				else if(mNode.getEntity() instanceof UserDecoration){
					// Decorations have no product check, only the resource cost.
					String rescost = ((UserDecoration)mNode.getEntity()).decoration.resourcecost;
					switch (SHOP.getResourceState(rescost)) {
					case DEFAULT:
						mNode.unfocus(true);
						
						GAME.setState(STATE.Game.DEFAULT);
						toggleMenu(STATE.Game.DEFAULT);
						
						DecorationService.buy(((UserDecoration)mNode.getEntity()));
						
						mNode.setState(STATE.Node.BUILDING);
						GAME.mMapScene.mMapLayer.addNode(mNode);
						break;
					case NOT_ENOUGH_RESOURCE:
						PopupManager.showNotEnoughResPopup(new NotEnoughResPopup.ConfirmListener() {
							
							@Override
							public void confirm(Object object) {
								DecorationService.supply((UserDecoration)mNode.getEntity(), (List)object);
								NodeMenuUI.this.ok();
							}
						}, rescost
						, 
						((UserDecoration)mNode.getEntity()).decoration.name);
						break;
					}
				}
			}
			break;
		case FOCUS:
			// Confirms a move. Buildings and decorations are persisted through their services;
			// ships are not persisted here.
			if(mNode!=null && !mNode.getCollide()){
				mNode.unfocus(true);
				GAME.setState(STATE.Game.EDIT);
				toggleMenu(STATE.Game.EDIT);
				if(mNode.getEntity() instanceof UserBuilding){
					GAME.mMapScene.mMapLayer.moveNode(mNode);
					BuildingService.move(((UserBuilding)mNode.getEntity()));
				}else if(mNode.getEntity() instanceof UserDecoration){
					GAME.mMapScene.mMapLayer.moveNode(mNode);
					DecorationService.move(((UserDecoration)mNode.getEntity()));
				}
			}
			break;
		}
	}
	
	/**
	 * Lets a caller skip the pre-move for the next focus() call only.
	 */
	public void setPremove(boolean move) {
		mPreMove = move;
	}
	
	/**
	 * Stores the node that later actions use and switches to FOCUS. The pre-move runs first unless
	 * setPremove(false) was called.
	 */
	public void focus(MapNode<?> node){
		mNode = node;
		if(mPreMove){
			GAME.mMapScene.mMapLayer.preMoveNode(node);
		}
		
		mPreMove = true;
		GAME.setState(STATE.Game.FOCUS);
		toggleMenu(STATE.Game.FOCUS);
	}
	
	/**
	 * Has no effect while OK is hidden. In FOCUS a ship keeps OK dimmed, matching toggleMenu().
	 * mNode must be set in that state.
	 */
	public void enableOk(){
		if(mOk.isVisible()){
			mOk.setAlpha(1.0f);
			if(GAME.getState() == STATE.Game.FOCUS && mNode.getEntity() instanceof UserShip){
				mOk.setAlpha(0.5f);
			}
		}
	}
	/**
	 * Dims OK to 0.5, which makes its handler ignore releases.
	 */
	public void disableOk(){
		if(mOk.isVisible()){
			mOk.setAlpha(0.5f);
		}
	}
	
	/**
	 * Every button's alpha is reset to 1 first, so dimming from an earlier state does not carry
	 * over. Each case then sets visibility and layout.
	 */
	public void toggleMenu(STATE.Game state){
		mSell.setAlpha(1.0f);
		mOk.setAlpha(1.0f);
		mCancel.setAlpha(1.0f);
		mDone.setAlpha(1.0f);
		mStock.setAlpha(1.0f);
		mRotate.setAlpha(1.0f);
		
		switch (state) {
		case DEFAULT:
			mDone.setVisible(false);
			mBg.setVisible(false);
			break;
		case EDIT:
			mDone.setVisible(true);
			mBg.setVisible(false);
			break;
		case BUY:
			mBg.setVisible(true);
			
			mDone.setVisible(true);
			mCancel.setVisible(true);
			mOk.setVisible(true);
			mRotate.setVisible(false);
			mSell.setVisible(false);
			mStock.setVisible(false);
			{
				// BUY uses the small panel with only OK and Cancel. The panel is centred
				// vertically with y = (screenHeight − height) / 2; for example, a screen 480 high
				// and a panel 109 high gives y = 185.5.
				ITextureRegion region = TEXTURE.getTextureRegion("editmenu_small.png");
				mBg.setRegionPosition(region.getX(), region.getY());
				mBg.setRegionWidth(region.getWidth());
				mBg.setRegionHeight(region.getHeight());
				mBg.setWidth(BasicUtil.scalePixel(53));
				mBg.setHeight(BasicUtil.scalePixel(109));
				mBg.setPosition(mBg.getX(), (GAME.mScreenHeight-mBg.getHeight())/2);
				mOk.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(6.7f));
				mCancel.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(53f));
				
				// This second setPosition also snaps x to the right edge for the current width.
				mBg.setPosition(GAME.mScreenWidth-mBg.getWidth(), (GAME.mScreenHeight-mBg.getHeight())/2);
				
				// A quest with focus set to 1 dims Back and Cancel so the guided purchase cannot
				// be abandoned.
				if(GAME.userQuest != null && GAME.userQuest.quest.focus==1){
					mDone.setAlpha(0.5f);
					mCancel.setAlpha(0.5f);
				}else{
					mDone.setAlpha(1.0f);
					mCancel.setAlpha(1.0f);
				}
				
				// A placed node that collides starts with OK disabled.
				if(mNode.mCollide){
					mOk.setAlpha(0.5f);
				}
			}
			
			break;
		case FOCUS:
			mBg.setVisible(true);
			mDone.setVisible(true);
			mStock.setVisible(true);
			mSell.setVisible(true);
			mRotate.setVisible(true);
			mOk.setVisible(true);
			mCancel.setVisible(true);
			// Buildings and decorations use the medium panel: Sell, Rotate, OK and Cancel at steps
			// of about 47 scaled pixels, with Stock hidden. Townhouses and flags cannot be sold,
			// and the trade dock can be neither sold nor rotated.
			if(mNode.getEntity() instanceof UserBuilding || mNode.getEntity() instanceof UserDecoration){
				if(mNode.getEntity() instanceof UserBuilding){
					UserBuilding building = ((UserBuilding)mNode.getEntity());
					switch (TYPE.BUILDING.get(building.building.type)) {
					case TOWNHOUSE:
						mSell.setAlpha(0.5f);
						break;
					case TRADEDOCK:
						mSell.setAlpha(0.5f);
						mRotate.setAlpha(0.5f);
						break;
					case FLAG:
						mSell.setAlpha(0.5f);
						break;
					}
				}
				{
					ITextureRegion region = TEXTURE.getTextureRegion("editmenu_medium.png");
					mBg.setRegionPosition(region.getX(), region.getY());
					mBg.setRegionWidth(region.getWidth());
					mBg.setRegionHeight(region.getHeight());
					mBg.setWidth(BasicUtil.scalePixel(53));
					mBg.setHeight(BasicUtil.scalePixel(190));
					mSell.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(6.7f));
					mRotate.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(53f));
					mOk.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(100f));
					mCancel.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(147f));
					mStock.setVisible(false);
					mBg.setPosition(mBg.getX(), (GAME.mScreenHeight-mBg.getHeight())/2);
				}
			}else if(mNode.getEntity() instanceof UserShip){
				{
					// Ships use the large panel with five buttons. OK and Cancel are dimmed, and
					// Sell and Stock are dimmed when SHOP refuses them.
					ITextureRegion region = TEXTURE.getTextureRegion("editmenu_bg_large.png");
					mBg.setRegionPosition(region.getX(), region.getY());
					mBg.setRegionWidth(region.getWidth());
					mBg.setRegionHeight(region.getHeight());
					mBg.setWidth(BasicUtil.scalePixel(53));
					mBg.setHeight(BasicUtil.scalePixel(227));
					mStock.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(6.7f));
					mSell.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(53f));
					mRotate.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(100f));
					mOk.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(140f));
					mOk.setAlpha(0.5f);
					mCancel.setPosition(BasicUtil.scalePixel(6.7f), BasicUtil.scalePixel(180f));
					mCancel.setAlpha(0.5f);
					mBg.setPosition(mBg.getX(), (GAME.mScreenHeight-mBg.getHeight())/2);
					if(!SHOP.canSell(mNode)){
						mSell.setAlpha(0.5f);
					}
					if(!SHOP.canStock(((ShipNode)mNode).getEntity())){
						mStock.setAlpha(0.5f);
					}
				}
			}
			show();
			break;
		}
	}
	/**
	 * Shows only the panel; button visibility is left as toggleMenu() set it.
	 */
	public void show(){
		mBg.setVisible(true);
	}
}
