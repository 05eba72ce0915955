package com.velvitix.minibay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.GameServer;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

/** Plays the game as a person would: the server stand-in, GameActivity, touches, clicks and waiting. */
public class Player {
	public static GameActivity activity;

	/** Starts the server stand-in in-process on a free port, points the game at it and starts the game. */
	public static GameActivity launch() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		GameServer.start(port);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("SERVER_ADDRESS", "127.0.0.1:" + port);
		return open();
	}

	/** A returning player's start: the title, the start button, the daily reward and the quest brief. */
	public static GameActivity toIsland() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("minibay", 0).edit().putBoolean("brief", true).commit();
		launch();
		waitFor(5);
		tapOn("start_play.png");
		waitFor(5);
		click("reward_receive");
		for (int i = 0; i < 5 && find("next") != null && find("next").isShown(); i++) {
			click("next");
		}
		return activity;
	}

	public static GameActivity open() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		return activity;
	}

	/** Runs the main looper, and with it the engine, for that long in step with the real clock. */
	public static void waitFor(double seconds) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
		while (SystemClock.uptimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(float x, float y) throws InterruptedException {
		View view = activity.getRenderSurfaceView();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		waitFor(0.1);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(0.5);
	}

	/** Taps the middle of the visible sprite that shows this image, on the HUD first, then on the scene. */
	public static boolean tapOn(String image) throws InterruptedException {
		Camera camera = GAME.mEngine.getCamera();
		Sprite sprite = find(camera.getHUD(), image);
		float[] at;
		if (sprite != null) {
			at = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
		} else if ((sprite = find(GAME.mEngine.getScene(), image)) != null) {
			at = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
			at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * camera.getWidthRaw() / camera.getWidth();
			at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * camera.getHeightRaw() / camera.getHeight();
		} else {
			return false;
		}
		View view = activity.getRenderSurfaceView();
		tap(at[0] * view.getWidth() / camera.getWidthRaw(), at[1] * view.getHeight() / camera.getHeightRaw());
		return true;
	}

	private static Sprite find(Entity entity, String image) {
		if (entity == null || !entity.isVisible()) {
			return null;
		}
		Sprite found = null;
		for (int i = 0; i < entity.getChildCount(); i++) {
			Sprite child = find((Entity) entity.getChild(i), image);
			found = child != null ? child : found;
		}
		if (found == null && entity instanceof Sprite && image.equals(((Sprite) entity).getTextureRegion().getSourceName())) {
			found = (Sprite) entity;
		}
		return found;
	}

	public static Dialog topDialog() {
		Dialog top = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				top = dialog;
			}
		}
		return top;
	}

	public static View find(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		Dialog dialog = topDialog();
		View view = dialog == null || id == 0 ? null : dialog.findViewById(id);
		return view != null || id == 0 ? view : activity.findViewById(id);
	}

	public static boolean click(String idName) throws InterruptedException {
		View view = find(idName);
		boolean clicked = view != null && view.performClick();
		waitFor(0.5);
		return clicked;
	}

	public static void back() throws InterruptedException {
		Dialog dialog = topDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		if (dialog != null) {
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		} else {
			activity.dispatchKeyEvent(down);
			activity.dispatchKeyEvent(up);
		}
		waitFor(0.5);
	}

	public static String state() {
		StringBuilder sb = new StringBuilder();
		sb.append("scene: ").append(GAME.getScene() == null ? "-" : GAME.getScene().getClass().getSimpleName());
		sb.append("\ndialogs:");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				sb.append(' ').append(dialog.getClass().getSimpleName());
			}
		}
		sb.append("\nviews:");
		for (ViewGroup layout : new ViewGroup[] { activity.mTopLayout, activity.mCenterLayout, activity.mGuideLayout, activity.mUpsideLayout }) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View child = layout.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					sb.append(' ').append(child.getClass().getSimpleName());
				}
			}
		}
		sb.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
		return sb.toString();
	}

	/** A PNG of the window with the top dialog drawn over it. */
	public static void shot(File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = topDialog();
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
