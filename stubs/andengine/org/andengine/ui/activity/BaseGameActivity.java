// Part of the stand-in for AndEngine: the activity that runs a game. onCreate: onCreateEngineOptions,
// onCreateEngine (the engine it returns is mEngine), onSetContentView. Once the content view is attached:
// onCreateResources, onCreateScene (the scene it hands back is current at once), onPopulateScene, then
// onResumeGame, which starts the engine's frames. onPause/onResume pause and resume the game.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * Creates the game from a message posted to its view on the main thread, whereas AndEngine's
 * activity creates it when its GL surface is created.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private final FontManager mFontManager = new FontManager();
	private boolean mGameCreated;
	private boolean mGameDestroyed;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
		this.onSetContentView();
	}

	@Override
	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this, null);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(this.mGameCreated) {
			this.onResumeGame();
		} else {
			this.mRenderSurfaceView.post(new Runnable() {
				@Override
				public void run() {
					if(!BaseGameActivity.this.mGameCreated) {
						BaseGameActivity.this.onCreateGame();
					}
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(this.mGameCreated) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(this.mGameCreated && !this.mGameDestroyed) {
			this.mGameDestroyed = true;
			try {
				this.onDestroyResources();
			} catch (final Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void onCreateGame() {
		this.mGameCreated = true;
		try {
			this.onCreateResources(new OnCreateResourcesCallback() {
				@Override
				public void onCreateResourcesFinished() {
					BaseGameActivity.this.onResourcesCreated();
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void onResourcesCreated() {
		try {
			this.onCreateScene(new OnCreateSceneCallback() {
				@Override
				public void onCreateSceneFinished(final Scene pScene) {
					BaseGameActivity.this.mEngine.setScene(pScene);
				}
			});
			this.onPopulateScene(this.mEngine.getScene(), new OnPopulateSceneCallback() {
				@Override
				public void onPopulateSceneFinished() {
					BaseGameActivity.this.onResumeGame();
				}
			});
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
	}

	@Override
	public void onPauseGame() {
		this.mEngine.stop();
	}

	@Override
	public void onDestroyResources() throws Exception {
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	/**
	 * Returns this stub's own font manager, whereas AndEngine's activity returns the engine's.
	 */
	public FontManager getFontManager() {
		return this.mFontManager;
	}

	/** Runs pRunnable at the start of the engine's next frame, after those queued before it. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
