package com.velvitix.minibay;

import android.content.Context;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Runs the game under Robolectric and reads typed commands: tap X Y, click ID, back, wait SECONDS,
 * shot FILE, state, quit. The app's data folder is kept in target/device between runs, as a phone keeps it.
 * The server stand-in runs as its own process (start.sh).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Launcher {
	public static void main(String[] args) {
		JUnitCore core = new JUnitCore();
		core.addListener(new TextListener(System.out));
		System.exit(core.run(Request.method(Launcher.class, "play")).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Path device = new File(System.getProperty("minibay.device", "target/device")).getAbsoluteFile().toPath();
		copy(device, app.getDataDir().toPath());
		Player.open();
		Player.waitFor(1);
		System.out.println(Player.state());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] cmd = line.trim().split("\\s+");
			try {
				switch (cmd[0]) {
				case "tap":
					Player.tap(Float.parseFloat(cmd[1]), Float.parseFloat(cmd[2]));
					break;
				case "click":
					System.out.println(Player.click(cmd[1]) ? "clicked " + cmd[1] : "no view " + cmd[1]);
					break;
				case "back":
					Player.back();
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
				case "quit":
					copy(app.getDataDir().toPath(), device);
					return;
				default:
					System.out.println("commands: tap X Y, click ID, back, wait SECONDS, shot FILE, state, quit");
				}
			} catch (Exception e) {
				System.out.println("error: " + e);
				e.printStackTrace();
			}
			System.out.println(Player.state());
		}
		copy(app.getDataDir().toPath(), device);
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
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
