// Part of the stand-in for AndEngine: a music track that keeps its state (playing, paused, looping, released) and plays nothing.
package org.andengine.audio.music;

/**
 * Play or stop after release still change the state here, where AndEngine throws for a released
 * track.
 */
public class Music {
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;
	private boolean mReleased;

	Music(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		if(this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public void release() {
		this.stop();
		this.mReleased = true;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	@Override
	public String toString() {
		return this.mAssetPath + (this.mReleased ? " released" : this.mPlaying ? " playing" : this.mPaused ? " paused" : " stopped") + (this.mLooping ? ", looping" : "");
	}
}
