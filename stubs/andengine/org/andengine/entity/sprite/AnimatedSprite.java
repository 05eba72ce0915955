// Part of the stand-in for AndEngine: a tiled sprite that steps through its tiles as the engine updates.
// Loop count -1 plays for ever, 0 or 1 plays once, n plays n times; a looping flag of false plays once.
// After the last pass the last frame stays and the listener's onAnimationEnd is called once.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLoops;
	private long mPassDuration;
	private double mAnimationProgress;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite animate(final long pFrameDuration) {
		return this.animate(pFrameDuration, true);
	}

	public AnimatedSprite animate(final long pFrameDuration, final boolean pLoop) {
		return this.animate(pFrameDuration, pLoop, null);
	}

	public AnimatedSprite animate(final long pFrameDuration, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDuration, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public AnimatedSprite animate(final long pFrameDuration, final int pLoopCount) {
		return this.animate(pFrameDuration, pLoopCount, null);
	}

	public AnimatedSprite animate(final long pFrameDuration, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] durations = new long[this.getTileCount()];
		java.util.Arrays.fill(durations, pFrameDuration);
		return this.animate(durations, 0, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations) {
		return this.animate(pFrameDurations, 0, LOOP_CONTINUOUS, null);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurations, 0, pLoopCount, pAnimationListener);
	}

	/**
	 * The durations are not checked against the tile span here: Arrays.copyOf cuts the array, or
	 * pads it with zero durations, to pLastTileIndex - pFirstTileIndex + 1 entries. AndEngine
	 * instead throws IllegalArgumentException when the lengths differ.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(java.util.Arrays.copyOf(pFrameDurations, pLastTileIndex - pFirstTileIndex + 1), pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	private AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoops = pLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : Math.max(1, pLoopCount);
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		long passDuration = 0;
		for(final long duration : pFrameDurations) {
			passDuration += duration;
		}
		this.mPassDuration = passDuration;
		this.mAnimationRunning = pFrameDurations.length > 0;
		if(this.mAnimationRunning) {
			this.setCurrentTileIndex(pFirstTileIndex);
		}
		return this;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	private int getTileCount() {
		return ((ITiledTextureRegion) this.getTextureRegion()).getTileCount();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += pSecondsElapsed * 1000.0;
		final int frames = this.mFrameDurations.length;
		if(this.mPassDuration <= 0 || (this.mLoops != LOOP_CONTINUOUS && this.mAnimationProgress >= (double) this.mPassDuration * this.mLoops)) {
			this.mAnimationRunning = false;
			this.setCurrentTileIndex(this.mFirstTileIndex + frames - 1);
			if(this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationEnd(this);
			}
			return;
		}
		double inPass = this.mAnimationProgress % this.mPassDuration;
		int frame = 0;
		while(frame < frames - 1 && inPass >= this.mFrameDurations[frame]) {
			inPass -= this.mFrameDurations[frame];
			frame++;
		}
		this.setCurrentTileIndex(this.mFirstTileIndex + frame);
	}

	public static interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}
}
