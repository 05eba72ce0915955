// Part of the stand-in for AndEngine: the update loop and the current scene. A Handler on the main looper
// runs a frame every FRAME_MILLIS with the seconds since the last one from SystemClock (so Robolectric's
// clock drives it): the runnables queued with runOnUpdateThread, in order (a real update thread takes them up
// while the UI thread goes on, so a running engine also runs them at the looper's next turn, before later posts), then the engine's update
// handlers, the current scene, the camera's HUD and the camera. Touches go to the HUD first (screen
// coordinates), then to the scene (through the camera). onDrawFrame paints scene and HUD as plain shapes.
package org.andengine.engine;

import java.util.ArrayList;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureManager;

public class Engine {
	private static final long FRAME_MILLIS = 33;
	private static final int BACKGROUND_COLOR = 0xFF203040;

	private static Engine sInstance;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTick) / 1000f;
			Engine.this.mLastTick = now;
			Engine.this.onUpdate(secondsElapsed);
			if(Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, FRAME_MILLIS);
			}
		}
	};

	private final Runnable mRunQueued = new Runnable() {
		@Override
		public void run() {
			if(Engine.this.mRunning) {
				Engine.this.runQueued();
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		sInstance = this;
	}

	/** The engine made last (the one the running game uses). */
	public static Engine getInstance() {
		return sInstance;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** Runs pRunnable once at the start of the next frame, after those queued before it. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized(this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
		this.mHandler.post(this.mRunQueued);
	}

	private void runQueued() {
		final ArrayList<Runnable> runnables;
		synchronized(this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for(final Runnable runnable : runnables) {
			runnable.run();
		}
	}

	/** Starts the frames (BaseGameActivity.onResumeGame). */
	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
		}
	}

	/** Stops the frames (BaseGameActivity.onPauseGame). */
	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mFrame);
	}

	/** One frame of pSecondsElapsed. */
	public void onUpdate(final float pSecondsElapsed) {
		this.runQueued();
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if(this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		if(this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		final HUD hud = this.mCamera.getHUD();
		if(hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * Dispatches a touch on a surface of pSurfaceWidth x pSurfaceHeight (the camera's raw size fills it):
	 * first to the HUD at screen coordinates, then to the current scene at scene coordinates.
	 */
	public boolean onTouch(final MotionEvent pMotionEvent, final float pSurfaceWidth, final float pSurfaceHeight) {
		final int action;
		switch(pMotionEvent.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			action = TouchEvent.ACTION_DOWN;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			action = TouchEvent.ACTION_UP;
			break;
		default:
			action = pMotionEvent.getActionMasked();
		}
		final float screenX = pSurfaceWidth > 0 ? pMotionEvent.getX() * this.mCamera.getWidthRaw() / pSurfaceWidth : pMotionEvent.getX();
		final float screenY = pSurfaceHeight > 0 ? pMotionEvent.getY() * this.mCamera.getHeightRaw() / pSurfaceHeight : pMotionEvent.getY();
		final HUD hud = this.mCamera.getHUD();
		if(hud != null && hud.onSceneTouchEvent(new TouchEvent(action, screenX, screenY, pMotionEvent))) {
			return true;
		}
		if(this.mScene == null) {
			return false;
		}
		final float sceneX = this.mCamera.getCenterX() - this.mCamera.getWidth() / 2 + screenX * this.mCamera.getWidth() / this.mCamera.getWidthRaw();
		final float sceneY = this.mCamera.getCenterY() - this.mCamera.getHeight() / 2 + screenY * this.mCamera.getHeight() / this.mCamera.getHeightRaw();
		return this.mScene.onSceneTouchEvent(new TouchEvent(action, sceneX, sceneY, pMotionEvent));
	}

	/** Paints the current scene through the camera, then the HUD, onto pWidth x pHeight pixels of pCanvas. */
	public void onDrawFrame(final Canvas pCanvas, final int pWidth, final int pHeight) {
		// The engine draws every frame, and the game's drawing keeps state from frame to frame (a footprint plate
		// follows its node on the frame after a move): the frame before is drawn first, on a canvas that keeps nothing.
		if(this.mScene != null) {
			this.mScene.drawWithCanvas(new Canvas(), this.mCamera);
		}
		if(this.mCamera.getHUD() != null) {
			this.mCamera.getHUD().drawWithCanvas(new Canvas(), this.mCamera);
		}
		final int saved = pCanvas.save();
		pCanvas.clipRect(0, 0, pWidth, pHeight);
		pCanvas.drawColor(BACKGROUND_COLOR);
		pCanvas.scale(pWidth / this.mCamera.getWidthRaw(), pHeight / this.mCamera.getHeightRaw());
		if(this.mScene != null) {
			final int sceneSaved = pCanvas.save();
			pCanvas.scale(this.mCamera.getWidthRaw() / this.mCamera.getWidth(), this.mCamera.getHeightRaw() / this.mCamera.getHeight());
			pCanvas.translate(this.mCamera.getWidth() / 2 - this.mCamera.getCenterX(), this.mCamera.getHeight() / 2 - this.mCamera.getCenterY());
			this.mScene.drawWithCanvas(pCanvas, this.mCamera);
			pCanvas.restoreToCount(sceneSaved);
		}
		final HUD hud = this.mCamera.getHUD();
		if(hud != null) {
			hud.drawWithCanvas(pCanvas, this.mCamera);
		}
		pCanvas.restoreToCount(saved);
	}
}
