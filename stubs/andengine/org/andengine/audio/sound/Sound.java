// Part of the stand-in for AndEngine: a sound effect that keeps its state (played, stopped) and plays nothing.
package org.andengine.audio.sound;

public class Sound {
	private final String mAssetPath;
	private boolean mPlaying;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	/** A sound is never released here (the project releases none). */
	public boolean isReleased() {
		return false;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}

	@Override
	public String toString() {
		return this.mAssetPath + (this.mPlaying ? " played" : " stopped");
	}
}
