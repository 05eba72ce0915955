// Part of the stand-in for AndEngine: what part of the scene the screen shows. Its raw size is the
// screen's; the visible size is the raw size over the zoom factor, around the centre.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mWidthRaw;
	private final float mHeightRaw;
	protected float mCenterX;
	protected float mCenterY;
	protected float mZoomFactor = 1;
	private HUD mHUD;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidthRaw = pWidth;
		this.mHeightRaw = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getCenterY() {
		return this.mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public float getWidthRaw() {
		return this.mWidthRaw;
	}

	public float getHeightRaw() {
		return this.mHeightRaw;
	}

	/** The visible width in scene units at the current zoom. */
	public float getWidth() {
		return this.mWidthRaw / this.mZoomFactor;
	}

	public float getHeight() {
		return this.mHeightRaw / this.mZoomFactor;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
		if(pHUD != null) {
			pHUD.setCamera(this);
		}
	}

	/** Called by the engine once a frame. */
	public void onUpdate(final float pSecondsElapsed) {
	}
}
