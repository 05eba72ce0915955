/*
 * A type 2 expansion on the player's own map, either as a candidate to buy or as a built slot.
 * Type2Expansions creates candidates and calls showPlate to focus one while the game is in BUY
 * state, and a tap in BUY state moves focus to the tapped candidate. Once building ends,
 * complete() adds a bubble, and ready() registers two docks with the map and the expansion
 * service, then drops touch handling.
 */
package com.velvitix.minibay.game.sprite.expansion;

import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.ExpansionService;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.andengine.input.touch.TouchEvent;

public class Type2ExpansionSprite extends BaseExpansionNode{
	/**
	 * Cleared by ready(); after that, a tap triggers neither onTouch nor a focus switch, even if a
	 * touch event still arrives.
	 */
	public boolean canTouch = true;
	/**
	 * The z index this node returns to whenever focus is dropped or building finishes.
	 */
	public int z;
	private MapScene mScene;

	public Type2ExpansionSprite(BaseSprite base, NodeEntity mEntity, UserExpansion expansion, MapScene mScene, int z) {
		super(base, mEntity, expansion, mScene.mMapLayer, mScene.mUiScene.mNodeMenuUI);
		
		// Centres the base sprite inside the entity's width and height, then shifts it +14 on x
		// and -1 on y.
		float[] pos = MapLayer.getCenterInParentPosition(mEntity.width, mEntity.height, mBase.getWidth(), mBase.getHeight());
		mBase.setPosition(pos[0] + 14.0F, pos[1] - 1.0F);
		
		this.z = z;
		
		this.mScene = mScene;
		
		setZIndex(z);
	}

	/**
	 * Focuses or unfocuses this candidate and re-sorts the parent so the new z order takes effect.
	 * Either way, it leaves the game and the node menu in BUY state.
	 */
	public void showPlate(boolean isShow) {
		if(isShow){
			focus();
		}else{
			unfocus(false);
			setZIndex(z);
		}
		// A node not yet attached has no parent to sort, so sorting is skipped.
		if(getParent() != null){
			getParent().sortChildren();
		}	
		GAME.setState(STATE.Game.BUY);
		mMenu.toggleMenu(STATE.Game.BUY);
	}
	
	@Override
	public void complete() {
		super.complete();
		addBubble("icon_ship_complete.png");
	}
	
	@Override
	public void ready() {
		super.removeBubble(null);
		setState(STATE.Node.IDLE);
		setExpansionPosition();
		List<UserDock> userDocks = new ArrayList<UserDock>();
		// Both docks sit at x+2, one at the expansion's y and one at y+5 (8 - 3). For an expansion
		// at (10, 20) that gives docks (12, 20) and (12, 25).
		userDocks.add(mMap.getDock(mExpansion.x + 2, mExpansion.y));
		userDocks.add(mMap.getDock(mExpansion.x + 2, mExpansion.y + 8 - 3));
		mMap.addDockNode(userDocks.get(0));
		mMap.addDockNode(userDocks.get(1));
		// The same two docks just added to the map are passed to the service, so map and stored
		// data agree.
		ExpansionService.complete(mExpansion, userDocks);
		if(mBuildingPlate != null){
			GAME.removeChildren(mBuildingPlate);
			mBuildingPlate = null;
		} 
		// Touch events stop reaching this node, and canTouch below also blocks any tap that still
		// gets through.
		GAME.unregisterTouchAreasFrom(this);
		setZIndex(z);
		getParent().sortChildren();
		if(mBuildingPlate != null){
			GAME.removeChildren(mBuildingPlate);
			mBuildingPlate = null;
		} 
		this.canTouch = false;
	}
	
	/**
	 * Restores the stored z and re-sorts; the node must be attached, because getParent() is used
	 * without a check.
	 */
	public void setZindex(){
		setZIndex(z);
		getParent().sortChildren();
	}
	
	@Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean willFireChainedEvent = false;
		// A touch is handled unless the game is in BUY state and this expansion is already
		// building; in that case nothing happens and false is returned.
		if(GAME.getState() != STATE.Game.BUY || mExpansion.status != STATE.Node.BUILDING.ordinal()) {
			MotionEvent me = pSceneTouchEvent.getMotionEvent();
            int action = me.getAction() & MotionEvent.ACTION_MASK;
            switch (me.getPointerCount()) {
            case 1:
                switch (action) {
                case MotionEvent.ACTION_DOWN:
                	// The down point is kept so a later move can tell a drag from a tap.
                	mMoveStartX = pSceneTouchEvent.getX();
                	mMoveStartY = pSceneTouchEvent.getY();
                    mTouch = true;
                    break;
                case MotionEvent.ACTION_MOVE:
        			float mMoveToX = pSceneTouchEvent.getX();
        			float mMoveToY = pSceneTouchEvent.getY();
        			float d = (float) ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, mMoveToX, mMoveToY);
        			
        			// A move of more than 5 scaled pixels turns the gesture into a drag, so the
        			// following ACTION_UP does nothing.
        			if(d > BasicUtil.scalePixel(5)){
        				mTouch = false;
        			}
                	break;
                case MotionEvent.ACTION_UP:
                	if(mTouch && canTouch){
                		switch (GAME.getState()) {
                		case DEFAULT:
                			willFireChainedEvent = true;
                			onTouch();
                			break;
                		case BUY:
                			// In BUY state, a tap only switches focus while some candidate is
                			// focused. All plates are dropped first and then this node is focused,
                			// so one plate shows.
                			if(mScene.mType2Expansions.isFocus()){
                				mScene.mType2Expansions.removePlate();
                				mCollide = false;
                				showPlate(true);
                				willFireChainedEvent = true;
                			}
                			break;
						default:
							break;
						}                		
                	}
                	// Reset on every up, so the next gesture starts from scratch.
                	mTouch = false;
                	break;
                }
                break;
            // Gestures with two or more pointers are ignored.
            case 2:
                break;
            case 3:
                break;
            default:
            	break;
            }
		}

		// True only when this node used the tap: onTouch in DEFAULT state, or a focus switch in
		// BUY state.
		return willFireChainedEvent;
	}
}
