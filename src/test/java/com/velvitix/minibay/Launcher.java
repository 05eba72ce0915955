/*
 * Runs the game as a Robolectric test that an outside process drives through standard input. main
 * starts only the play method through JUnitCore and turns its result into the exit code. play
 * copies the saved data folder into the app, opens the game and then handles one command per line
 * through Player until end of input or quit. After every command, play hands window focus to the
 * top window and prints Player.state. When the loop ends, play copies the data folder back.
 */
package com.velvitix.minibay;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Runs the game under Robolectric and reads typed commands: tap X Y, drag X1 Y1 X2 Y2, click ID, type ID TEXT,
 * back, key NAME, wait SECONDS, shot FILE, state, quit. The app's data folder is kept in target/device between
 * runs, as a phone keeps it.
 * The server stand-in runs as its own process (start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {
	/**
	 * The decor view that currently has window focus; focus() compares against it to see whether
	 * the top window changed.
	 */
	private static View focused;

	public static void main(String[] args) {
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		// Exit code 0 when play succeeded and 1 otherwise.
		System.exit(core.run(Request.method(Launcher.class, "play")).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The folder can be moved with the minibay.device system property; by default it is
		// target/device, resolved against the working directory.
		Path device = new File(System.getProperty("minibay.device", "target/device")).getAbsoluteFile().toPath();
		copy(device, app.getDataDir().toPath());
		focused = Player.open().getWindow().getDecorView();
		Player.waitFor(1);
		System.out.println(Player.state());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// A blank line splits into a single empty token, which the empty case ignores, so state is
		// still printed for it.
		while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
			String[] cmd = line.trim().split("\\s+");
			try {
				switch (cmd[0]) {
				case "tap":
					// A tap is a touch that starts and ends at the same point.
					Player.touch(Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]), Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]));
					break;
				case "drag":
					Player.touch(Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]), Float.parseFloat(cmd[3]), Float.parseFloat(cmd[4]));
					break;
				case "click":
					View view = Player.shown(cmd[1], View.class);
					System.out.println(view != null && view.performClick() ? "clicked " + cmd[1] : "no view " + cmd[1]);
					Player.waitFor(0.5);
					break;
				case "type":
					// Splits again into at most three parts, so the typed text keeps its spaces;
					// with no text, an empty string is typed.
					String[] typed = line.trim().split("\\s+", 3);
					System.out.println(Player.type(cmd[1], typed.length > 2 ? typed[2] : "") ? "typed into " + cmd[1] : "no field " + cmd[1]);
					break;
				case "back":
					Player.back();
					break;
				case "key":
					// The name is prefixed, so "key BACK" looks up KEYCODE_BACK; unknown names are
					// reported without sending anything.
					int key = KeyEvent.keyCodeFromString("KEYCODE_" + cmd[1]);
					if (key == KeyEvent.KEYCODE_UNKNOWN) {
						System.out.println("no key " + cmd[1]);
					} else {
						Player.key(key);
					}
					break;
				case "wait":
					Player.waitFor(Double.parseDouble(cmd[1]));
					break;
				case "shot":
					Player.shot(new File(cmd[1]));
					break;
				case "state":
				case "":
					break;
				default:
					System.out.println("commands: tap X Y, drag X1 Y1 X2 Y2, click ID, type ID TEXT, back, key NAME, wait SECONDS, shot FILE, state, quit");
				}
			} catch (Exception e) {
				// A bad command, such as a missing or non-numeric argument, is reported and the
				// loop carries on with the next line.
				System.out.println("error: " + e);
				e.printStackTrace();
			}
			focus();
			System.out.println(Player.state());
		}
		Player.leave();
		copy(app.getDataDir().toPath(), device);
	}

	/** Gives the window focus to the top window, as the window manager does when windows come and go. */
	private static void focus() throws InterruptedException {
		Dialog dialog = Player.topDialog();
		View top = (dialog == null ? Player.activity.getWindow() : dialog.getWindow()).getDecorView();
		// Acts only when the top window changed and is attached: the old window loses focus first
		// and the new one gains it, through the ViewRootImpl shadow.
		if (top != focused && top.getViewRootImpl() != null) {
			if (focused.getViewRootImpl() != null) {
				((ShadowViewRootImpl) Shadow.extract(focused.getViewRootImpl())).callWindowFocusChanged(false);
			}
			((ShadowViewRootImpl) Shadow.extract(top.getViewRootImpl())).callWindowFocusChanged(true);
			focused = top;
			Player.waitFor(0.2);
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		// A missing source folder copies nothing, which covers the first run, when no device
		// folder exists yet.
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so every target directory
			// exists before files are copied into it; the root relativizes to an empty path and
			// maps to the target itself.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
