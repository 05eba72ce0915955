// Part of the stand-in for AndEngine: spawns particles at random points of a rectangle given by its centre and size.
package org.andengine.entity.particle.emitter;

public class RectangleParticleEmitter {
	private final float mCenterX;
	private final float mCenterY;
	private final float mWidth;
	private final float mHeight;

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	/** A random point of the rectangle, written to pOffset[0..1]. */
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX - this.mWidth / 2 + (float) Math.random() * this.mWidth;
		pOffset[1] = this.mCenterY - this.mHeight / 2 + (float) Math.random() * this.mHeight;
	}
}
