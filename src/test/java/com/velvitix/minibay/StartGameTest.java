/*
 * Checks that Player.toIsland brings a returning player to the island: the map scene is current,
 * the cash button shows, the in-process server holds exactly one account, and the client starts
 * with 1100 coins. GameServer.stop runs afterwards.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A returning player starts the game and reaches the home island. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartGameTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void startReachesTheIsland() throws Exception {
		Player.toIsland();
		assertTrue(GAME.getScene() instanceof MapScene);
		assertTrue(Player.find("bottom_left_cash").isShown());
		// A single account also confirms that reaching the island created no second user, which
		// helpers such as ShipJobsTest.account need.
		assertEquals(1, GameServer.USERS.size());
		assertEquals(1100, USER.getCoin());
	}
}
