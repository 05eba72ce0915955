// Part of the stand-in for AndEngine: the game's life-cycle callbacks.
package org.andengine.ui;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Declares no onGameCreated, onGameDestroyed or onReloadResources callbacks, which AndEngine's
 * interface also has.
 */
public interface IGameInterface {
	EngineOptions onCreateEngineOptions();

	Engine onCreateEngine(EngineOptions pEngineOptions);

	void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	void onDestroyResources() throws Exception;

	void onPauseGame();

	void onResumeGame();

	public static interface OnCreateResourcesCallback {
		void onCreateResourcesFinished();
	}

	public static interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene pScene);
	}

	public static interface OnPopulateSceneCallback {
		void onPopulateSceneFinished();
	}
}
