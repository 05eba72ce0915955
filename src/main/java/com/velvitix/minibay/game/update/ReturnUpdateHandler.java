/*
 * Counts down a ship's return from battle, starting at the battle's returntime and lasting the
 * given number of seconds. While time remains it pushes the seconds to an optional pursue sprite
 * and to the ship-details and ship-return popups when they show this battle. After that it tells
 * the sprite and the details popup that the ship has returned, and it closes the return popup.
 * Popups are matched by battle id rather than object identity.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.sprite.battle.PursueSprite;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class ReturnUpdateHandler implements IUpdateHandler {
	private long mNow;
	private long mSeconds;
	private long mStartTime;
	private int mDuration;
	private UserBattle mUserBattle;
	private PursueSprite mPursueSprite;
	
	public ReturnUpdateHandler(int duration, UserBattle userBattle) {
		mDuration = duration;
		mUserBattle = userBattle;
		Calendar startCal = BasicUtil.now();
		startCal.setTime(BasicUtil.getDateFromString(mUserBattle.returntime));
		mStartTime = startCal.getTimeInMillis();
	}
	
	/**
	 * Optional; when it is never set, only the popups are updated.
	 */
	public void setPursueSprite(PursueSprite pursueSprite){
		mPursueSprite = pursueSprite;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mNow = BasicUtil.now().getTimeInMillis();
		// Example: duration 300 and 45,500 ms since returntime give 300 - 45 = 255 seconds left.
		mSeconds = mDuration - (int)((mNow - mStartTime) / 1000);
		
		if (mSeconds >= 0) {//时间限制
			if(mPursueSprite != null){
				mPursueSprite.setTime(mSeconds);
			}
			
			// The details popup's battle is null-checked before its id is read; the return popup's
			// battle is read directly.
			if(PopupManager.mUserShipDetailsPopup != null && PopupManager.mUserShipDetailsPopup.isShowing() &&
					PopupManager.mUserShipDetailsPopup.getUserBattle() != null &&
					PopupManager.mUserShipDetailsPopup.getUserBattle().id == mUserBattle.id){
					PopupManager.mUserShipDetailsPopup.setProgress(mSeconds);
			}
			
			if(PopupManager.mShipReturnPopup != null && PopupManager.mShipReturnPopup.isShowing() &&
				PopupManager.mShipReturnPopup.getUserBattle().id == mUserBattle.id){
				PopupManager.mShipReturnPopup.setProgress(mSeconds);
			}
		}else{//结束
			reset();
			if(mPursueSprite != null){
				mPursueSprite.returned();
			}
			
			if(PopupManager.mUserShipDetailsPopup != null && PopupManager.mUserShipDetailsPopup.isShowing() &&
				PopupManager.mUserShipDetailsPopup.getUserBattle() != null &&
				PopupManager.mUserShipDetailsPopup.getUserBattle().id == mUserBattle.id){
				PopupManager.mUserShipDetailsPopup.returned();
			}
			
			if(PopupManager.mShipReturnPopup != null && PopupManager.mShipReturnPopup.isShowing() &&
				PopupManager.mShipReturnPopup.getUserBattle().id == mUserBattle.id){
				PopupManager.mShipReturnPopup.cancel();
			}
		}
	}

	@Override
	public void reset() {

	}

}
