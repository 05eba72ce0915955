/*
 * Drives a building's work countdown, computing the remaining seconds on each frame from the
 * building's work time and a duration. Popup handling depends on the building type: resource and
 * workshop kinds share one popup, town house and flag have their own, and all others use a general
 * work popup. When time runs out, the building moves to working or collect, or stays unchanged,
 * depending on type.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class BuildingWorkUpdateHandler implements IUpdateHandler {

	private int mDuration;
	private long mSeconds;
	private long mNow;
	private BaseBuildingNode mBuilding;

	private long mStartTime;

	public BuildingWorkUpdateHandler(int mDuration, BaseBuildingNode mBuilding) {
		this.mDuration = mDuration;
		this.mBuilding = mBuilding;

		Calendar time = BasicUtil.now();
		time.setTime(BasicUtil.getDateFromString(mBuilding.getEntity().worktime));
		mStartTime = time.getTimeInMillis();
	}

	/**
	 * Reads worktime again, so a changed work time on the entity restarts the countdown from it.
	 */
	public void setWork(int mDuration) {
		this.mDuration = mDuration;

		Calendar time = BasicUtil.now();
		time.setTime(BasicUtil.getDateFromString(mBuilding.getEntity().worktime));
		mStartTime = time.getTimeInMillis();
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mNow = BasicUtil.now().getTimeInMillis();
		mSeconds = mDuration - (int) ((mNow - mStartTime) / 1000);

		// The test is strictly greater than zero here, so a remaining value of 0 already takes the
		// finished branch.
		if (mSeconds > 0) {
			switch (TYPE.BUILDING.get(mBuilding.getEntity().building.type)) {
			case RESOURCE2:
			case WORKSHOP1:
			case WORKSHOP2:
			// These four kinds pass the total as well, and the popup is updated only when it shows
			// this building.
			case ITEMCRAFT:
				if (PopupManager.mResource2WorkPopup != null && PopupManager.mResource2WorkPopup.isShowing()
						&& mBuilding == PopupManager.mResource2WorkPopup.getNode()) {
					PopupManager.mResource2WorkPopup.setProgress(mSeconds, mDuration);
				}
				break;
			case TOWNHOUSE:
				// The town house and flag popups are updated whenever showing, without checking
				// which building they belong to.
				if (PopupManager.mGovernorPalacePopup != null && PopupManager.mGovernorPalacePopup.isShowing()) {
					PopupManager.mGovernorPalacePopup.setProgress(mSeconds);
				}
				break;
			case FLAG:
				if (PopupManager.mFlagPopup != null && PopupManager.mFlagPopup.isShowing()) {
					PopupManager.mFlagPopup.setProgress(mSeconds);
				}
				break;
			// RESOURCE1 falls here while running and uses the general popup.
			default:
				if (PopupManager.mBuildingWorkProgressPopup != null && PopupManager.mBuildingWorkProgressPopup.isShowing()
						&& mBuilding == PopupManager.mBuildingWorkProgressPopup.getNode()) {
					PopupManager.mBuildingWorkProgressPopup.setProgress(mSeconds);
				}
				break;
			}
		} else {
			switch (TYPE.BUILDING.get(mBuilding.getEntity().building.type)) {
			// RESOURCE1 goes back to working instead of collect.
			case RESOURCE1:
				mBuilding.setState(STATE.Node.WORKING);
				break;
			case RESOURCE2:
			case WORKSHOP1:
			case WORKSHOP2:
			case ITEMCRAFT:
				if (PopupManager.mResource2WorkPopup != null && PopupManager.mResource2WorkPopup.isShowing()
						&& mBuilding == PopupManager.mResource2WorkPopup.getNode()) {
					PopupManager.mResource2WorkPopup.cancel();
				}
				mBuilding.setState(STATE.Node.COLLECT);
				break;
			case TOWNHOUSE:
				if (PopupManager.mGovernorPalacePopup != null && PopupManager.mGovernorPalacePopup.isShowing()) {
					// Progress is set to zero rather than the popup being closed.
					PopupManager.mGovernorPalacePopup.setProgress(0L);
				}
				mBuilding.setState(STATE.Node.COLLECT);
				break;
			// Flag is the only kind whose state is left unchanged when the timer ends.
			case FLAG:
				if (PopupManager.mFlagPopup != null && PopupManager.mFlagPopup.isShowing()) {
					PopupManager.mFlagPopup.setProgress(0L);
				}
				break;
			default:
				if (PopupManager.mBuildingWorkProgressPopup != null && PopupManager.mBuildingWorkProgressPopup.isShowing()
						&& mBuilding == PopupManager.mBuildingWorkProgressPopup.getNode()) {
					PopupManager.mBuildingWorkProgressPopup.cancel();
				}
				mBuilding.setState(STATE.Node.COLLECT);
				break;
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
