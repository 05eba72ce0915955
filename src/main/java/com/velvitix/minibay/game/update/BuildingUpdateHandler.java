/*
 * Counts down the construction of a building or ship on the map. The constructor reads the build
 * start and duration from whichever entity the node holds. Each frame then recomputes the
 * remaining seconds from the clock; while time remains, it shows a construction animation and
 * feeds the matching progress popup, and once time runs out it sets the node ready. remove takes
 * the animation sprite off the scene before unregistering.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BuildingAnimation;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * 建造中倒计时
 * 
 */
public class BuildingUpdateHandler implements IUpdateHandler {

	public int mDuration;
	private long mSeconds;
	private long mNow;
	private MapNode<?> mNode;
	private TYPE.BUILDINGNODE mType;

	private long mStartTime;
	public BuildingAnimation mAnimation;

	public BuildingUpdateHandler(MapNode<?> mNode) {
		this.mNode = mNode;

		Calendar time = BasicUtil.now();
		if (mNode.getEntity() instanceof UserBuilding) {
			String buildTime = ((UserBuilding) mNode.getEntity()).buildtime;
			time.setTime(BasicUtil.getDateFromString(buildTime));
			mDuration = ((UserBuilding) mNode.getEntity()).building.time;
			mType = TYPE.BUILDINGNODE.BUILDING;
		} else if (mNode.getEntity() instanceof UserShip) {
			String buildTime = ((UserShip) mNode.getEntity()).buildtime;
			time.setTime(BasicUtil.getDateFromString(buildTime));
			mDuration = ((UserShip) mNode.getEntity()).ship.time;
			mType = TYPE.BUILDINGNODE.SHIP;
		}

		// If the entity is neither type, the start is now, the duration stays 0 and mType stays
		// null, so the countdown expires after one second.
		mStartTime = time.getTimeInMillis();
	}

	@Override
	public void reset() {

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		mNow = BasicUtil.now().getTimeInMillis();
		mSeconds = mDuration - (int) ((mNow - mStartTime) / 1000);

		if (mSeconds >= 0) {
			// Created once on the first running frame and kept; remove uses it to find the
			// constructor sprite.
			if (mAnimation == null) {
				mAnimation = new BuildingAnimation(mNode);
			}
			
			// Updates only when the popup shows this node with the same building-or-ship type; the
			// cancel below checks the node alone.
			if (PopupManager.mBuildingProgress != null && PopupManager.mBuildingProgress.isShowing() && PopupManager.mBuildingProgress.getType() == mType
					&& mNode == PopupManager.mBuildingProgress.getNode()) {
				PopupManager.mBuildingProgress.setProgress(mSeconds);
			}
		} else {
			if (PopupManager.mBuildingProgress != null && PopupManager.mBuildingProgress.isShowing() && mNode == PopupManager.mBuildingProgress.getNode()) {
				PopupManager.mBuildingProgress.cancel();
			}
			
			// Repeats on each frame while the handler stays registered.
			mNode.setState(STATE.Node.READY);
		}
	}

	public void remove() {
		if(mAnimation != null){
			GAME.removeChildren(mAnimation.mConstructor);
		}
		GAME.unregisterUpdateHandler(this);
	}
}
