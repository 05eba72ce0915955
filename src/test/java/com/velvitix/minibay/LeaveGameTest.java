/*
 * Drives one player through leaving with the home key and then quitting with the back key, then
 * checks where the game resumes from. The home round trip must rebuild the island as a new
 * MapScene and push the coin total to the in-process server. The back key's confirm popup must
 * kill the process after setting the safe-exit flag and writing map.png. A fresh activity on the
 * same server then has to load the phone's save, even though a building was dropped from the
 * server's copy.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.TextView;

import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

/** Home and back sends the changes and rebuilds the island; the back key asks, then saves and quits; the game comes back with that save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LeaveGameTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void leaveAndComeBack() throws Exception {
		Player.toIsland();
		// Kept so the check after home can tell that a new MapScene replaced this one rather than
		// the same scene being reused.
		MapScene island = (MapScene) GAME.getScene();
		Player.home();
		assertTrue(GAME.getScene() instanceof MapScene);
		assertNotSame(island, GAME.getScene());
		assertFalse(GAME.toRestart);
		assertTrue(Player.find("bottom_left_cash").isShown());
		// Read from the save the server stores, so it passes only if the home round trip sent the
		// coin total up.
		assertEquals(1100, GameServer.USERS.values().iterator().next().save.getAsJsonObject("userdata").get("coin").getAsInt());

		Player.back();
		assertTrue(Player.topDialog() instanceof ConfirmPopup);
		assertEquals(ResUtil.getString(R.string.ui_game_tip_back), ((TextView) Player.find("detail")).getText().toString());
		Player.click("confirm");
		// Robolectric only records the kill, so the test keeps running in the same JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(Preference.getBoolean("safe_exit"));
		assertTrue(new File(Player.activity.getFilesDir(), "map.png").exists());

		// coming back after the quit goes on with the phone's save, not the server's copy
		int buildings = DATA.gameSave.save.building.size();
		com.google.gson.JsonArray onServer = GameServer.USERS.values().iterator().next().list("building");
		// Dropping the last building makes the server's list one shorter than the local one, so
		// the final count shows which save was loaded; this needs at least one building on the
		// server.
		onServer.remove(onServer.size() - 1);
		// open builds a new activity only; the server and its altered account stay as they are.
		Player.open();
		Player.waitFor(5);
		Player.tapOn("start_play.png");
		Player.waitFor(5);
		assertEquals(buildings, DATA.gameSave.save.building.size());
	}
}
