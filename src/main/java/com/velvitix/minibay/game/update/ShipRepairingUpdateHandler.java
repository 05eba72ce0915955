/*
 * Tracks one ship's repair against its duration in seconds. Unlike the other timers, it re-reads
 * the start from the entity's repairtime on every update, so a changed repairtime takes effect on
 * the next frame. While time is left it updates the repairing popup showing this ship. On
 * finishing it refreshes that popup once, and only in the ship yard scene.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.ShipYardScene;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.ViewManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class ShipRepairingUpdateHandler implements IUpdateHandler {

	private int mDuration;
	public Calendar startCal;
	private long mStartTime;
	private long mNow;
	private long mSeconds;
	private ShipNode mNode;
	public boolean hasDone;
	
	public ShipRepairingUpdateHandler(int duration, ShipNode shipNode) {
		mDuration = duration;
		mNode = shipNode;
		startCal = BasicUtil.now();
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
	
		startCal.setTime(BasicUtil.getDateFromString(mNode.getEntity().repairtime));
		mStartTime = startCal.getTimeInMillis();

		mNow = BasicUtil.now().getTimeInMillis();
		mSeconds = mDuration - (int)((mNow - mStartTime) / 1000);
		// Strictly greater than zero, so the exact final second already counts as finished.
		if (mSeconds > 0) {//时间限制
			if(ViewManager.mRepairingPopup != null && ViewManager.mRepairingPopup.isShowing() &&
					mNode.getEntity() == ViewManager.mRepairingPopup.getUserShip()){
					ViewManager.mRepairingPopup.setProgress(mSeconds, mDuration);
				}
		}else{//结束
			// hasDone makes the finishing step run once, even though updates keep arriving until
			// remove() is called.
			if(!hasDone){
				if(GAME.getScene() instanceof ShipYardScene){
					if(ViewManager.mRepairingPopup != null){
						ViewManager.mRepairingPopup.setData(mNode.getEntity(), true);
					}
				}
				hasDone = true;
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
