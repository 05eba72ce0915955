/*
 * Pinch-zooms the camera while two or more pointers move. The zoom factor becomes the zoom at
 * gesture start times the ratio of the current to the starting finger distance, kept within 1 to
 * 1.5. A one-pointer event clears the baseline and returns the scene to its default state.
 */
package com.velvitix.minibay.game.touch;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.game.scene.GameScene;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class MapZoomListener implements Scene.IOnSceneTouchListener {

	private float mZoomingDistance;
	private SmoothCamera mCamera;
	private float mZoom;
	private float mStartZoomDistance;

	public MapZoomListener(SmoothCamera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getMotionEvent().getAction() & MotionEvent.ACTION_MASK;
		GameScene gScene = ((GameScene) pScene);

		if (pSceneTouchEvent.getMotionEvent().getPointerCount() == 1) {
			mStartZoomDistance = 0;
			gScene.setState(STATE.Scene.DEFAULT);
			return false;
		}

		switch (action) {
		case TouchEvent.ACTION_MOVE:
			// Zero marks that no baseline exists yet, so the first two-finger move captures both
			// distance and zoom. A baseline of 20 px or less stays set, so that gesture changes
			// nothing until a one-pointer event clears it.
			if (mStartZoomDistance == 0) {
				mStartZoomDistance = distanceBetween(pSceneTouchEvent.getMotionEvent());
				mZoom = mCamera.getZoomFactor();
			}
			if (mStartZoomDistance > 20) { // You can't get two fingers in the
											// same spot right?
				mZoomingDistance = distanceBetween(pSceneTouchEvent.getMotionEvent());
				// Example: baseline 200, now 260, start zoom 1.0 gives 1.3, which is applied; 320
				// gives 1.6, which is rejected with no change.
				float mTargetZoom = (mZoomingDistance / mStartZoomDistance) * mZoom;
				if (mTargetZoom < 1 || mTargetZoom > 1.5f) {
					return false;
				}
				// The center is adjusted even in the battle fire state, where the zoom itself is
				// not applied.
				gScene.adjustCemeraCenter(mTargetZoom);
				
				if(GAME.getScene() instanceof BattleScene){
					if(GAME.mBattleScene.mBattleState != STATE.Battle.FIRE){
						mCamera.setZoomFactor(mTargetZoom);
					}
				}else{
					mCamera.setZoomFactor(mTargetZoom);
				}
			}
			break;
		}
		return false;
	}

	/**
	 * Reads pointers 0 and 1, so at least two must be present.
	 */
	private float distanceBetween(MotionEvent pMotionEvent) {
		float x = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		float y = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return FloatMath.sqrt((x * x) + (y * y));
	}
}
