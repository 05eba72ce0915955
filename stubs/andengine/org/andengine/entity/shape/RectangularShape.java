// Part of the stand-in for AndEngine: an entity with a size; a touch area that takes scene points inside
// its transformed rectangle. Scale and rotation centres start in its middle.
package org.andengine.entity.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public abstract class RectangularShape extends Entity implements Scene.ITouchArea {
	protected float mBaseWidth;
	protected float mBaseHeight;
	private float mWidth;
	private float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mBaseWidth = pWidth;
		this.mBaseHeight = pHeight;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.setScaleCenter(pWidth / 2, pHeight / 2);
		this.setRotationCenter(pWidth / 2, pHeight / 2);
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getBaseWidth() {
		return this.mBaseWidth;
	}

	public float getBaseHeight() {
		return this.mBaseHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.getScaleX();
	}

	public float getHeightScaled() {
		return this.mHeight * this.getScaleY();
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/**
	 * Empty in this stub, so both blend functions are ignored, unlike AndEngine, where they set
	 * how the shape is blended with what is behind it when drawn.
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[1] >= 0 && local[0] <= this.mWidth && local[1] <= this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/** Fills the rectangle with a colour (alpha scaled by the entity's) and outlines it darker. */
	protected void fillWithCanvas(final Canvas pCanvas, final int pColor) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(pColor);
		paint.setAlpha(Math.round(android.graphics.Color.alpha(pColor) * Math.max(0, Math.min(1, this.getAlpha()))));
		pCanvas.drawRect(0, 0, this.mWidth, this.mHeight, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(android.graphics.Color.rgb(android.graphics.Color.red(pColor) / 2, android.graphics.Color.green(pColor) / 2, android.graphics.Color.blue(pColor) / 2));
		paint.setAlpha(Math.round(android.graphics.Color.alpha(pColor) * Math.max(0, Math.min(1, this.getAlpha()))));
		pCanvas.drawRect(0, 0, this.mWidth, this.mHeight, paint);
	}
}
