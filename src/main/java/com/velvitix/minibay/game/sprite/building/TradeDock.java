/*
 * A trade dock building fixed in place on the map, which reacts to taps by node state: READY
 * finishes its setup, and IDLE plays the merchant sound and opens the trade dock popup. The touch
 * handler keeps the start point and tap flag from ACTION_DOWN, cancels the tap on ACTION_MOVE, and
 * acts on ACTION_UP according to the game state. ready() marks the entity as worked and only moves
 * the node to IDLE once its bubble is removed. idle() creates and registers one
 * TradeDockUpdateHandler unless setUpdateHandler already supplied one, and ready() refreshes that
 * handler.
 */
package com.velvitix.minibay.game.sprite.building;

import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.TradeDockUpdateHandler;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.PopupManager;

import org.andengine.input.touch.TouchEvent;

public class TradeDock extends BaseBuildingNode {
	
	/**
	 * Created by idle() unless one was set through setUpdateHandler; ready() refreshes it with the
	 * building when it is present.
	 */
	private TradeDockUpdateHandler mTradeDockUpdateHandler;

    public TradeDock(BaseSprite sprite, UserBuilding entity, MapLayer mapLayer, NodeMenuUI nodeMenu) {
        super(sprite, entity, mapLayer, nodeMenu);

        // While the stored status is not DEFAULT, the reservation sprite is looked up with x
        // lowered by one, then hidden and removed from the scene's touch areas so it cannot catch
        // taps; x is then restored.
        if(getEntity().status != STATE.Node.DEFAULT.ordinal()){
        	entity.x--;
        	mReservationSprite = mapLayer.getReservationSprite(this);
        	mReservationSprite.setVisible(false);
        	if (GAME.mMapScene.getTouchAreas().contains(mReservationSprite)) {
        		GAME.unregisterTouchAreasFrom(GAME.mMapScene, mReservationSprite);
			}
        	entity.x++;
        }
        // Persists the entity under the same non-DEFAULT condition, after x has been put back to
        // its stored value.
        if(getEntity().status != STATE.Node.DEFAULT.ordinal()){
            DATA.update(entity);
        }

        // The dock cannot be dragged, so ACTION_MOVE in BUY or FOCUS leaves the event unhandled
        // even while the dock is focused.
        setMoveable(false);
        mCollide = false;
    }
    
    public void setUpdateHandler(TradeDockUpdateHandler handler) {
		mTradeDockUpdateHandler = handler;
	}
    
    @Override
    public void setPosition(float pX, float pY) {
    	// Shifts the node by 5 on both axes, so setPosition(100, 200) places it at (105, 205).
    	super.setPosition(pX + 5f, pY + 5f);
    }

    @Override
    public void focus(){
    	super.focus();
    }
    
    /**
     * @return the mTradeDockUpdateHandler
     */
    public TradeDockUpdateHandler getUpdateHandler() {
    	return mTradeDockUpdateHandler;
    }
    
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean handle = false;
		
		// A hidden dock returns unhandled, so the touch can reach other areas.
		if(!isVisible()){
            return false;
    	}
    	final STATE.Game state = GAME.getState();
    	
		MotionEvent event = pSceneTouchEvent.getMotionEvent(); 
    	int action = event.getAction() & MotionEvent.ACTION_MASK;

        int touchs = event.getPointerCount();
        // Gestures with more than one pointer, such as a pinch, are passed on unhandled.
        if(touchs != 1){
        	return handle;
        }
        
        switch(action){
    	case MotionEvent.ACTION_DOWN:
    		// The start point feeds the tap-distance test on ACTION_MOVE. The offset is the sprite
    		// position minus the touch point, so adding it to a later touch point keeps the grab
    		// point fixed.
    		mMoveStartX = pSceneTouchEvent.getX();
			mMoveStartY = pSceneTouchEvent.getY();
			mOffsetX = getX() - mMoveStartX;
			mOffsetY = getY() - mMoveStartY;
			
			switch (state) {
			case BUY:
				if (isFocus()) {
					// Touch-area binding is turned on here and turned off again on ACTION_UP.
					GAME.setSceneTouchAreaBinding(true);
				}
				break;
			case FOCUS:
				mCollide = false;
				overlay();
				break;
			default:
				// In other game states the touch starts as a tap candidate; moving too far cancels
				// it and ACTION_UP acts on it.
				mTouch = true;
				break;
			}
    		break;
    	case MotionEvent.ACTION_MOVE:
    		float moveToX = pSceneTouchEvent.getX();
			float moveToY = pSceneTouchEvent.getY();
			switch (state) {
			case BUY:
			case FOCUS:
				if (isFocus()) {
					if (!mMoveable) {
						handle = false;
						break;
					}
					
					float movetoX = moveToX + mOffsetX;
					float movetoY = moveToY + mOffsetY;
					handle = true;
				}
				break;
			default:
				double distance = ViewUtil.distanceBetween(mMoveStartX, mMoveStartY, moveToX, moveToY);
				// Tap tolerance: a move from (10,10) to (14,13) is exactly 5 and stays a tap,
				// while (14,14) is about 5.66 and cancels it.
				if (distance > 5) {
					mTouch = false;
				}
				break;
			}
    		break;
    	case MotionEvent.ACTION_UP:
    		switch (state) {
    		case EDIT:
    			// Non-editable docks return here, before the binding and tap flags are reset at
    			// the end.
    			if (!mEditable) {
					return handle;
				}
    	    	if (mTouch) {
    	    		focus();
    	    		if (mMenu != null) {
    	    			mMenu.disableOk();
    				}
    	    		
    	    		handle = true;
    			}
    			
    			mCollide = false;
    			overlay();
    			break;
    		case DEFAULT:
    			// A confirmed tap makes this dock the map's touched node: the bubble and plate
    			// flags replace a node that is already set, otherwise it is only set when none is.
    			if (mTouch) {
					if (mBubbleTouch) {
						mMap.mTouchNode = this;
					}
					if (mPlateTouch) {
						mMap.mTouchNode = this;
					}
					if (mMap.mTouchNode == null) {
						mMap.mTouchNode = this;
					}
				}
    			break;
    		case BUY:
    		case FOCUS:
    			if(isFocus()){
					if (mMenu != null) {
						mMenu.show();
					}
					
					// The OK button follows mCollide: disabled on a collision, enabled otherwise.
					mMap.setNodePosition(this);
					if (mMenu != null) {
						if (mCollide) {
							mMenu.disableOk();
						} else {
							mMenu.enableOk();
						}
					}
				}
    			break;
    		default:
    			break;
    		}
    		// Clears the binding and tap flags after each release so the next gesture starts
    		// fresh.
    		GAME.setSceneTouchAreaBinding(false);
    		mTouch = false;
			mBubbleTouch = false;
    		break;
    	}
    	
		return handle;
	}

	@Override
	public void onTouch() {
		// Any node state other than READY and IDLE falls back to the base building behaviour.
		switch (getState()) {
		case READY:
			ready();
			break;
		case IDLE:	
			GameAudioManager.playSound(RESOURCES.SoundEffect.MERCHANT);
			PopupManager.showTradeDockPopup();
			break;
		default:
			super.onTouch();
			break;
		}
	}
    
    @Override
    public void ready(){
    	// The entity is marked worked first; the ready mark, the switch to IDLE and the handler
    	// refresh wait for the bubble-removal callback.
    	BuildingService.work(getEntity(), null);
    	removeBubble(new GAME.RemoveChildDelegate() {
			
			@Override
			public void onChildRemoved() {		
				BuildingService.ready(getEntity());
				setState(STATE.Node.IDLE);
				if (mTradeDockUpdateHandler != null) {
					mTradeDockUpdateHandler.refresh(getEntity().building);
				}
			}
		});
    }
    
    @Override
	public void onStateChanged(STATE.Node state) {
		super.onStateChanged(state);
	}
    
    /**
     * The dock has no work cycle, so these lifecycle hooks do nothing.
     */
    @Override
    public void work(){
    }
    
    @Override
    public void idle() {
		// The null check makes sure repeated idle() calls register no more than one handler.
		if (mTradeDockUpdateHandler == null) {
			mTradeDockUpdateHandler = new TradeDockUpdateHandler(getEntity().building);
			GAME.registerUpdateHandler(mTradeDockUpdateHandler, false);
		}
	}
    
    @Override
    public void done(){
    }

    @Override
    public void offline(){
    }
    
    @Override
    public void collect(){
    	
    }
}
