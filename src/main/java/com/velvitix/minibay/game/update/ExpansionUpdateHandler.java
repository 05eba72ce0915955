/*
 * Counts down an expansion's build on the node it was created for. The start comes from the
 * expansion's buildtime and the length in seconds from its expansion time. Each engine update
 * recomputes the whole seconds left from the wall clock. While time remains it shows a building
 * animation and feeds the progress popup for this node. After that it closes that popup and marks
 * the node READY. remove() detaches the animation and unregisters the handler.
 */
package com.velvitix.minibay.game.update;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.ExpansionBuildingAnimation;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.expansion.BaseExpansionNode;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.PopupManager;

import java.util.Calendar;

import org.andengine.engine.handler.IUpdateHandler;

public class ExpansionUpdateHandler implements IUpdateHandler {
	private MapNode<?> mNode;
	private long mStartTime;
	public int mDuration;
	private long mNow;
	private long mSeconds;
	public ExpansionBuildingAnimation mAnimation;
	
	/**
	 * The node must be a BaseExpansionNode, or the casts here fail.
	 */
	public ExpansionUpdateHandler(MapNode<?> node) {
		mNode = node;
		Calendar start = BasicUtil.now();
		String time = ((BaseExpansionNode) node).mExpansion.buildtime;
		start.setTime(BasicUtil.getDateFromString(time));
		mStartTime =  start.getTimeInMillis();
		mDuration = ((BaseExpansionNode) node).mExpansion.expansion.time;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {//秒
		mNow = BasicUtil.now().getTimeInMillis();
		// Remaining time comes from the wall clock, not pSecondsElapsed, so it stays correct
		// across pauses: a 600 s build with 270,900 ms elapsed gives 600 - 270 = 330.
		mSeconds = mDuration - (int)((mNow - mStartTime) / 1000);
		if (mSeconds >= 0) {//时间限制
			// Created lazily, once, on the first update that still has time left.
			if (mAnimation == null) {
				mAnimation = new ExpansionBuildingAnimation(mNode);
			}

			// Only the expansion-type popup showing this exact node gets the countdown, while
			// closing below checks just the node.
			if(PopupManager.mBuildingProgress != null &&
				PopupManager.mBuildingProgress.isShowing() &&
				PopupManager.mBuildingProgress.getType() == TYPE.BUILDINGNODE.EXPANSION &&
				mNode == PopupManager.mBuildingProgress.getNode()){
				PopupManager.mBuildingProgress.setProgress(mSeconds);
			}
		} else {//结束
			if(PopupManager.mBuildingProgress != null &&
				PopupManager.mBuildingProgress.isShowing() &&
				mNode == PopupManager.mBuildingProgress.getNode()){
				PopupManager.mBuildingProgress.cancel();
			}
			mNode.setState(STATE.Node.READY);
		}
	}
	
	@Override
	public void reset() {

	}
	
	public void remove() {
		if (mAnimation != null) {
			GAME.removeChildren(mAnimation.mContainer);
		}
		GAME.unregisterUpdateHandler(this);
	}

}
