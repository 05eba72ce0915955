// Part of the stand-in for AndEngine: a touch handed to scenes and touch areas, at the coordinates of
// the layer it is dispatched on (HUD: screen, scene: through the camera).
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	/** The same values as MotionEvent.ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL. */
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private final int mAction;
	private final float mX;
	private final float mY;
	private final MotionEvent mMotionEvent;

	public TouchEvent(final int pAction, final float pX, final float pY, final MotionEvent pMotionEvent) {
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
		this.mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return this.mAction;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}
}
