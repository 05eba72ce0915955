/*
 * Pans the camera when one finger drags across a game scene, and switches the scene to zoom mode
 * as soon as more than one pointer is down. Each single-pointer event first fires and clears the
 * map layer's pending touch node. A down event then records the finger position, and each move
 * shifts the camera by the finger's travel divided by the zoom. The start coordinates persist in
 * the listener between events, so a down must come before the moves of a drag, and the event is
 * never consumed.
 */
package com.velvitix.minibay.game.touch;

import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.view.ViewManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class MapMoveListener implements Scene.IOnSceneTouchListener {

	private SmoothCamera mCamera;

	public MapMoveListener(SmoothCamera pCamera) {
		this.mCamera = pCamera;
	}

	private float mStartMoveX;
	private float mStartMoveY;

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getMotionEvent().getAction() & MotionEvent.ACTION_MASK;
		// The scene must be a GameScene; any other scene makes this cast throw.
		GameScene gScene = ((GameScene) scene);

		if (pSceneTouchEvent.getMotionEvent().getPointerCount() != 1) {
			gScene.setState(STATE.Scene.ZOOM);
			return false;
		}

		// Runs for down, move and up alike, so a pending touch node fires on the first
		// single-pointer event after it is set.
		if (gScene instanceof MapScene) {
			MapScene mapScene = (MapScene) gScene;
			if (mapScene.mMapLayer.mTouchNode != null) {
				mapScene.mMapLayer.mTouchNode.onTouch();
			}
			mapScene.mMapLayer.mTouchNode = null;
			mapScene.mMapLayer.mBubbleTouch = false;
		} else if (gScene instanceof FriendScene) {
			FriendScene mapScene = (FriendScene) gScene;
			if (mapScene.mMapLayer.mTouchNode != null) {
				mapScene.mMapLayer.mTouchNode.onTouch();
			}
			mapScene.mMapLayer.mTouchNode = null;
			mapScene.mMapLayer.mBubbleTouch = false;
		}

		switch (action) {
		case TouchEvent.ACTION_DOWN:
			// 记录开始触摸屏幕的位置
			mStartMoveX = pSceneTouchEvent.getMotionEvent().getX();
			mStartMoveY = pSceneTouchEvent.getMotionEvent().getY();
			break;
		case TouchEvent.ACTION_MOVE:
			float mNewMoveX = pSceneTouchEvent.getMotionEvent().getX();
			float mNewMoveY = pSceneTouchEvent.getMotionEvent().getY();
			// The content follows the finger, so the center moves the opposite way: a 30 px move
			// to the right at zoom 1.5 shifts the center 20 units left.
			float mNewCameraX = mCamera.getCenterX() - (mNewMoveX - mStartMoveX) / mCamera.getZoomFactor();
			float mNewCameraY = mCamera.getCenterY() - (mNewMoveY - mStartMoveY) / mCamera.getZoomFactor();
			float[] center = gScene.validateCameraCenter(mNewCameraX, mNewCameraY);
			// While the guide view shows, the move returns before the start point advances, so the
			// next move measures from the older position.
			if (ViewManager.mGuideView != null && ViewManager.mGuideView.isVisibility()) {
				return false;
			}
			// A null result leaves the camera where it was, but the start point still advances
			// below.
			if (center != null) {
				mCamera.setCenter(center[0], center[1]);
			}
			mStartMoveX = mNewMoveX;
			mStartMoveY = mNewMoveY;
			break;
		}
		return false;
	}
}
