// Part of the stand-in for AndEngine: the root of what is shown, with its touch areas. A touch goes to
// the areas that contain it, in the order they were registered, hidden or not; the first one that
// returns true takes it. What no area takes goes to the scene touch listener.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;
	private ITouchArea mBoundTouchArea;

	public Scene() {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	public ArrayList<ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	/** While on, the area that takes ACTION_DOWN gets the following MOVE and UP events wherever they are. */
	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
		if(!pEnabled && !this.mTouchAreaBindingOnActionMoveEnabled) {
			this.mBoundTouchArea = null;
		}
	}

	/** While on, the area that takes an ACTION_MOVE gets the following MOVE and UP events wherever they are. */
	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
		if(!pEnabled && !this.mTouchAreaBindingOnActionDownEnabled) {
			this.mBoundTouchArea = null;
		}
	}

	/** Dispatches a touch given in this scene's coordinates; true when something took it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		ITouchArea bound = null;
		if(action == TouchEvent.ACTION_DOWN) {
			this.mBoundTouchArea = null;
		} else if(this.mBoundTouchArea != null) {
			bound = this.mBoundTouchArea;
			if(action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				this.mBoundTouchArea = null;
			}
			if(this.onAreaTouchEvent(bound, pSceneTouchEvent)) {
				return true;
			}
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
		for(int i = 0; i < areas.size(); i++) {
			final ITouchArea area = areas.get(i);
			if(area == bound || !this.mTouchAreas.contains(area) || !area.contains(x, y)) {
				continue;
			}
			if(this.onAreaTouchEvent(area, pSceneTouchEvent)) {
				if((action == TouchEvent.ACTION_DOWN && this.mTouchAreaBindingOnActionDownEnabled) || (action == TouchEvent.ACTION_MOVE && this.mTouchAreaBindingOnActionMoveEnabled)) {
					this.mBoundTouchArea = area;
				}
				return true;
			}
		}
		if(this.mOnSceneTouchListener != null) {
			return this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	private boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	public static interface ITouchArea {
		boolean contains(float pX, float pY);

		float[] convertSceneToLocalCoordinates(float pX, float pY);

		float[] convertLocalToSceneCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public static interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
