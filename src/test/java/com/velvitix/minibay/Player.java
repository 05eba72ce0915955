package com.velvitix.minibay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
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

	/** Runs the main looper until that holds (a reply from the server, a tap taken), for at most that long. */
	public static void waitUntil(java.util.function.BooleanSupplier done, double seconds) throws InterruptedException {
		for (double waited = 0; waited < seconds && !done.getAsBoolean(); waited += 0.2) {
			waitFor(0.2);
		}
	}

	/** A touch through the window, so the views over the game view see it first, as on a phone. */
	public static void tap(float x, float y) throws InterruptedException {
		View view = activity.getWindow().getDecorView();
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

	/** Clicks the shown view with that id in the activity, where hidden views share the id. */
	public static boolean clickShown(String idName) throws InterruptedException {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<View>();
		queue.add(activity.getWindow().getDecorView());
		while (!queue.isEmpty()) {
			View view = queue.poll();
			if (view.getId() == id && view.isShown()) {
				boolean clicked = view.performClick();
				waitFor(0.5);
				return clicked;
			}
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				queue.add(((ViewGroup) view).getChildAt(i));
			}
		}
		return false;
	}

	/** Clicks the row at that position of the shown list with that id, in the top dialog first, where hidden lists share the id. */
	public static boolean clickRow(String idName, int position) throws InterruptedException {
		android.widget.AdapterView<?> list = shown(idName, android.widget.AdapterView.class);
		if (list == null) {
			return false;
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		boolean clicked = row != null && list.performItemClick(row, position, list.getItemIdAtPosition(position));
		waitFor(0.5);
		return clicked;
	}

	/** The shown view of that type with that id, in the top dialog first, then in the activity, where hidden views share the id. */
	public static <T> T shown(String idName, Class<T> type) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		Dialog dialog = topDialog();
		for (View root : dialog == null ? new View[] { activity.getWindow().getDecorView() }
				: new View[] { dialog.getWindow().getDecorView(), activity.getWindow().getDecorView() }) {
			java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<View>();
			queue.add(root);
			while (!queue.isEmpty()) {
				View view = queue.poll();
				if (view.getId() == id && view.isShown() && type.isInstance(view)) {
					return type.cast(view);
				}
				for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
					queue.add(((ViewGroup) view).getChildAt(i));
				}
			}
		}
		return null;
	}

	/** Types the text into the shown field with that id, in the top dialog first. */
	public static boolean type(String idName, String text) throws InterruptedException {
		android.widget.EditText field = shown(idName, android.widget.EditText.class);
		if (field != null) {
			field.requestFocus();
			field.setText(text);
			field.setSelection(text.length());
		}
		waitFor(0.5);
		return field != null;
	}

	/** A finger on the screen, as the phone hands it to the top window (the top dialog, outside it too, else the activity): down at (x1, y1), moves in small steps, up at (x2, y2). */
	public static void touch(float x1, float y1, float x2, float y2) throws InterruptedException {
		Dialog dialog = topDialog();
		View view = dialog == null ? activity.getWindow().getDecorView() : dialog.getWindow().getDecorView();
		Rect frame = dialog == null ? new Rect() : frame(dialog);
		int steps = x1 == x2 && y1 == y2 ? 0 : 10;
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1 - frame.left, y1 - frame.top, 0));
		waitFor(0.1);
		for (int i = 1; i <= steps; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / steps - frame.left, y1 + (y2 - y1) * i / steps - frame.top, 0));
			waitFor(0.05);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x2 - frame.left, y2 - frame.top, 0));
		waitFor(0.5);
	}

	/** Where the dialog's window lies on the screen, placed by its gravity and offset as the window manager places it. */
	private static Rect frame(Dialog dialog) {
		View root = activity.getWindow().getDecorView();
		View top = dialog.getWindow().getDecorView();
		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		Rect frame = new Rect();
		android.view.Gravity.apply(params.gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, frame);
		return frame;
	}

	/** Taps the middle of the ground plate of this node of the island. */
	public static void tapOnPlate(com.velvitix.minibay.game.node.MapNode<?> node) throws InterruptedException {
		float[] p = com.velvitix.minibay.game.layer.MapLayer.isometricToOrthogonalTranslate(node.mNodeX + 1 - node.getEntity().width / 2,
				node.mNodeY + 1 - node.getEntity().height / 2);
		float[] at = node.mMap.convertLocalToSceneCoordinates(p[0], p[1]);
		Camera camera = GAME.mEngine.getCamera();
		View view = activity.getRenderSurfaceView();
		tap((at[0] - camera.getCenterX() + camera.getWidth() / 2) * view.getWidth() / camera.getWidth(),
				(at[1] - camera.getCenterY() + camera.getHeight() / 2) * view.getHeight() / camera.getHeight());
	}

	/** Drags a finger on the game view from (x1, y1) to (x2, y2) in ten moves. */
	public static void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
		View view = activity.getRenderSurfaceView();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
		waitFor(0.1);
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 + 20 * i, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
			waitFor(0.05);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x2, y2, 0));
		waitFor(0.5);
	}

	/** Taps the middle of this sprite of the scene or of the HUD. */
	public static void tapOnSprite(Sprite sprite) throws InterruptedException {
		Camera camera = GAME.mEngine.getCamera();
		float[] at = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
		Entity root = sprite;
		while (root.getParent() != null) {
			root = (Entity) root.getParent();
		}
		if (root != camera.getHUD()) {
			at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * camera.getWidthRaw() / camera.getWidth();
			at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * camera.getHeightRaw() / camera.getHeight();
		}
		View view = activity.getRenderSurfaceView();
		tap(at[0] * view.getWidth() / camera.getWidthRaw(), at[1] * view.getHeight() / camera.getHeightRaw());
	}

	/** Forgets the popups and views an earlier test of the class built on its activity, and the once-a-run flags, as a new process would. */
	public static void forgetEarlierTest() throws Exception {
		for (Class<?> holder : new Class<?>[] { com.velvitix.minibay.view.PopupManager.class, com.velvitix.minibay.view.ViewManager.class }) {
			for (java.lang.reflect.Field field : holder.getDeclaredFields()) {
				if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
					continue;
				}
				if (field.get(null) instanceof java.util.List) {
					((java.util.List<?>) field.get(null)).clear();
				} else if (!java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
					field.set(null, null);
				}
			}
		}
		com.velvitix.minibay.view.PopupManager.locked = false;
		GAME.playDailyNews = false;
		GAME.userQuest = null;
		com.velvitix.minibay.game.QUEST.mNpcHUD = null;
	}

	/** Sends the pending changes, changes the (only) player's save on the server, then restarts the game as on coming back to it. */
	public static void restartWith(java.util.function.Consumer<com.velvitix.minibay.server.Account> change) throws Exception {
		com.velvitix.minibay.data.PULSE.pulse();
		change.accept(GameServer.USERS.values().iterator().next());
		GAME.restartGame();
		waitFor(6);
	}

	/** Home (a launcher comes on top: the game is left, paused and stopped), then back to the game. */
	public static void home() throws InterruptedException {
		leave();
		android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		waitFor(6);
	}

	/** Home: a launcher comes on top, and the game is left, paused and stopped. */
	public static void leave() throws InterruptedException {
		android.app.ActivityManager.RunningTaskInfo launcher = new android.app.ActivityManager.RunningTaskInfo();
		launcher.topActivity = new android.content.ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
		shadowOf(activity.getSystemService(android.app.ActivityManager.class)).setTasks(java.util.Collections.singletonList(launcher));
		android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnUserLeaving(activity);
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		waitFor(1);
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
		key(KeyEvent.KEYCODE_BACK);
	}

	/** A key press to the top dialog, else to the activity. */
	public static void key(int keyCode) throws InterruptedException {
		Dialog dialog = topDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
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
			Rect frame = frame(dialog);
			canvas.save();
			canvas.translate(frame.left, frame.top);
			dialog.getWindow().getDecorView().draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
