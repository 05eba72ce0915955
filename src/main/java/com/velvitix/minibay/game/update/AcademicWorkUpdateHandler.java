/*
 * Counts down an academic building's work from its stored work time, recomputing the remaining
 * seconds from the clock on each frame rather than summing frame deltas. While time remains, it
 * feeds the open progress popup for this building and refreshes the research display in whole
 * hours. Once past zero, it closes that popup and sets the building to collect.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.building.Academic;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class AcademicWorkUpdateHandler implements IUpdateHandler {

	private int mDuration;
	private long mSeconds;
	private long mNow;
	private float mHour;
	private Academic mAcademic;

	private long mStartTime;

	public AcademicWorkUpdateHandler(int mDuration, Academic mAcademic) {
		this.mDuration = mDuration;
		this.mAcademic = mAcademic;

		Calendar time = BasicUtil.now();
		time.setTime(BasicUtil.getDateFromString(this.mAcademic.getEntity().worktime));
		mStartTime = time.getTimeInMillis();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		Calendar time = BasicUtil.now();
		time.setTime(BasicUtil.getDateFromString(BasicUtil.nowStr()));
		mNow = time.getTimeInMillis();

		// Example: duration 3600 with a start 3000 s ago gives 600 left; a start 3700 s ago gives
		// -100, the expired branch. Zero still counts as running.
		mSeconds = mDuration - (int) ((mNow - mStartTime) / 1000);

		if (mSeconds >= 0) {
			if (PopupManager.mAcademicWorkProgressPopup != null && PopupManager.mAcademicWorkProgressPopup.isShowing()
					&& PopupManager.mAcademicWorkProgressPopup.getNode() != null && PopupManager.mAcademicWorkProgressPopup.getNode() == mAcademic) {
				PopupManager.mAcademicWorkProgressPopup.setProgress(mSeconds);
			}

			// mHour accumulates frame seconds and resets after an hour, so the display is set on
			// the first frame and then about once an hour. Time below an hour shows as 1, and 7300
			// s shows as 2.
			if (mHour == 0) {
				GAME.mMapScene.mUiScene.mUserResearch.setTime(mAcademic.getEntity().buildingid, mSeconds / 3600 == 0 ? 1 : mSeconds / 3600);
			}
			mHour += pSecondsElapsed;
			if (mHour > 1 * 3600) {
				mHour = 0;
			}
		} else {
			if (PopupManager.mAcademicWorkProgressPopup != null && PopupManager.mAcademicWorkProgressPopup.isShowing()
					&& PopupManager.mAcademicWorkProgressPopup.getNode() != null && PopupManager.mAcademicWorkProgressPopup.getNode() == mAcademic) {
				PopupManager.mAcademicWorkProgressPopup.cancel();
			}
			
			// Repeats on each frame while this handler stays registered.
			mAcademic.setState(STATE.Node.COLLECT);
		}
	}

	@Override
	public void reset() {
	}

	/**
	 * Only the duration changes; the start time stays the one read in the constructor.
	 */
	public void setWork(int mDuration) {
		this.mDuration = mDuration;
	}

	public void remove() {
		GAME.unregisterUpdateHandler(this);
	}
}
