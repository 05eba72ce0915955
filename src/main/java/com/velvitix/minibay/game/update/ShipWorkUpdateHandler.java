/*
 * Drives one ship's trade voyage, timed from the entity's sailtime over the given number of
 * seconds. While sailing it feeds the trade popup and the ship-details popup when they show this
 * node, and at the quarter-time mark the ship may be captured. When time runs out it closes those
 * popups. If the node is still WORKING, it then either captures the ship or moves it to COLLECT.
 * remove() unregisters the handler.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class ShipWorkUpdateHandler implements IUpdateHandler {
	private long mNow;
	private long mSeconds;
	private long mStartTime;
	private int mDuration;
	private ShipNode mNode;
	
	public ShipWorkUpdateHandler(int duration, ShipNode shipNode) {
		mDuration = duration;
		mNode = shipNode;
		Calendar startCal = BasicUtil.now();
		startCal.setTime(BasicUtil.getDateFromString(shipNode.getEntity().sailtime));
		mStartTime = startCal.getTimeInMillis();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
	
		mNow = BasicUtil.now().getTimeInMillis();
		// Example: duration 400 and 299,700 ms since sailtime give 400 - 299 = 101 seconds left.
		mSeconds = mDuration - (int)((mNow - mStartTime) / 1000);
		if (mSeconds >= 0) {//时间限制
			if(PopupManager.mShipInTradePopup != null && PopupManager.mShipInTradePopup.isShowing() &&
				mNode == PopupManager.mShipInTradePopup.getNode()){
				PopupManager.mShipInTradePopup.setProgress(mSeconds);
			}
			
			if(PopupManager.mUserShipDetailsPopup != null && PopupManager.mUserShipDetailsPopup.isShowing() &&
					mNode == PopupManager.mUserShipDetailsPopup.getNode()){
					PopupManager.mUserShipDetailsPopup.setProgress(mSeconds);
			}
			
			// The check is a comparison with a double, so it fires only when the whole seconds
			// left equal exactly a quarter of the duration. With 400 s it fires while 100 s
			// remain.
			if(mSeconds == mDuration * 0.25){//被截几率
				if(mNode.checkBattle()){
					ShipService.capture(mNode.getEntity());
					mNode.setState(STATE.Node.CAPTURE);
				}
			}
		}else{//结束
			if(PopupManager.mShipInTradePopup != null && PopupManager.mShipInTradePopup.isShowing() &&
					mNode == PopupManager.mShipInTradePopup.getNode()){
					PopupManager.mShipInTradePopup.cancel();
			}
			
			if(PopupManager.mUserShipDetailsPopup != null && PopupManager.mUserShipDetailsPopup.isShowing() &&
					mNode == PopupManager.mUserShipDetailsPopup.getNode() &&
					mNode == PopupManager.mUserShipDetailsPopup.getNode()){
					PopupManager.mUserShipDetailsPopup.cancel();
			}
			
			//进入收获状态，如果没有被掠夺
			if(mNode.getState() == STATE.Node.WORKING){
				if(mNode.checkBattle()){
					ShipService.capture(mNode.getEntity());
					mNode.setState(STATE.Node.CAPTURE);
				}else{
					mNode.setState(STATE.Node.COLLECT);
				}
			}
		}
	}

	@Override
	public void reset() {

	}
	
	public void remove() {
		GAME.unregisterUpdateHandler(this);
	}

}
