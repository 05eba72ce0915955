/*
 * Tracks the time limit of one user quest, starting at its questtime and lasting the given number
 * of seconds. While time remains it pushes the countdown to the quest popup when that popup shows
 * this same quest object. Once the deadline has passed it closes that popup, unless the quest is
 * complete. It then hands the quest and its UI to QUEST.limited.
 */
package com.velvitix.minibay.game.update;

import android.util.Log;

import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.game.sprite.QuestItemSprite;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class QuestUpdateHandler implements IUpdateHandler {
	private long mNow;
	private long mSeconds;
	private long mStartTime;
	private int mDuration;
	private QuestItemSprite mQuestItemSprite;
	
	public QuestUpdateHandler(int duration, QuestItemSprite userQuestSprite) {
		mDuration = duration;
		mQuestItemSprite = userQuestSprite;
		Calendar startCal = BasicUtil.now();
		startCal.setTime(BasicUtil.getDateFromString(mQuestItemSprite.mUserQuest.questtime));
		mStartTime = startCal.getTimeInMillis();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mNow = BasicUtil.now().getTimeInMillis();;
		// Whole seconds left, taken from the wall clock. mSeconds goes negative only after the
		// full duration, so 0 still counts as running: duration 60 with 60,900 ms elapsed gives 0.
		mSeconds = mDuration - (int)((mNow - mStartTime) / 1000);
		
		if (mSeconds >= 0) {//时间限制
			if(PopupManager.mQuestPopup != null && PopupManager.mQuestPopup.isShowing() &&
				mQuestItemSprite.mUserQuest == PopupManager.mQuestPopup.getUserQuest()){
				PopupManager.mQuestPopup.setProgress(mSeconds);
			}
		}else{//结束
			// A completed quest (complete == 1) keeps its popup open, but QUEST.limited is still
			// called.
			if(PopupManager.mQuestPopup != null && PopupManager.mQuestPopup.isShowing() &&
					mQuestItemSprite.mUserQuest == PopupManager.mQuestPopup.getUserQuest() &&
					mQuestItemSprite.mUserQuest.complete != 1){
					PopupManager.mQuestPopup.cancel();
			}
			Log.i("minibay", "QuestUpdateHandler QUEST.limited");
			QUEST.limited(mQuestItemSprite.mUserQuest, mQuestItemSprite.mQuestUI);
		}
	}

	@Override
	public void reset() {

	}

}
