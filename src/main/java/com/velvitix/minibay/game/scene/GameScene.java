/*
 * Base for game scenes: a subclass passes the names of texture files, and the base loads them,
 * counts them as load steps and tracks the scene state. Subclasses supply the camera and state
 * hooks.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.scene.Scene;

public abstract class GameScene extends Scene {
	public interface OnLoadCompleteListener {
		public void OnLoadComplete();
	}

	public boolean mPersist;
	private STATE.Scene mState;
	public List<String> mTextures = new ArrayList<String>();

	public abstract void setSceneState(STATE.Scene state);

	public abstract void setGameState(STATE.Game state);

	public abstract void onLoadComplete();

	public abstract float[] validateCameraCenter(float centerX, float centerY);

	public abstract void adjustCemeraCenter(float frame);

	public GameScene(String... textures) {
		for (String s : textures) {
			mTextures.add(s);
		}
	}

	public int getLoadSteps() {
		return mTextures.size();
	}

	/**
	 * Only loads textures and does not notify the listener. The subclasses shown call
	 * OnLoadComplete themselves after super.load.
	 */
	public void load(OnLoadCompleteListener listener) {
		for (String s : mTextures) {
			TEXTURE.loadTexture(s);
		}
	}

	public void unload(List<String> toLoadTexture) {
		TEXTURE.unloadTexture(this, toLoadTexture);
	}

	/**
	 * Stores the state before calling the subclass hook, so getState already returns the new value
	 * inside setSceneState.
	 */
	public void setState(STATE.Scene state) {
		mState = state;
		setSceneState(mState);
	}

	public STATE.Scene getState() {
		return mState;
	}
}
