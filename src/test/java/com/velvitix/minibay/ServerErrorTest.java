/*
 * Breaks the server link twice after reaching the island, first by stopping the server and then by
 * removing the player's account. Each home round trip must land on ErrorScene with a TipPopup
 * whose message ends in the error code. Its delegate_view then has to bring back a working
 * MapScene with a HUD. assertError holds the checks both cases share.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.ErrorScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.popup.TipPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** With the server down, then refusing the session, the error scene's OK restarts the game onto the island. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ServerErrorTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void recoverFromServerError() throws Exception {
		Player.toIsland();
		// The port is parsed back from the SERVER_ADDRESS metadata that launch wrote, so the
		// server restarts where the app still points.
		int port = Integer.parseInt(ResUtil.getMetaData("SERVER_ADDRESS").split(":")[1]);
		// Accounts are copied before stop so they can be put back into the restarted server.
		Map<String, Account> users = new LinkedHashMap<String, Account>(GameServer.USERS);
		GameServer.stop();
		Player.home();
		assertError(899);
		GameServer.start(port);
		GameServer.USERS.putAll(users);
		Player.click("delegate_view");
		Player.waitFor(5);
		assertTrue(GAME.getScene() instanceof MapScene);

		// The account is removed while the server stays up, so the session is refused (401) rather
		// than unreachable (899).
		Account me = GameServer.USERS.remove(users.keySet().iterator().next());
		Player.home();
		assertError(401);
		GameServer.USERS.put(me.user.userid, me);
		Player.click("delegate_view");
		Player.waitFor(5);
		assertTrue(GAME.getScene() instanceof MapScene);
		assertTrue(Player.find("bottom_left_cash").isShown());
		assertNotNull(GAME.mCamera.getHUD());
		// Exactly one account after recovery: coming back added no second player.
		assertEquals(1, GameServer.USERS.size());
	}

	private static void assertError(int code) {
		assertTrue(GAME.getScene() instanceof ErrorScene);
		assertTrue(Player.topDialog() instanceof TipPopup);
		assertTrue(((TextView) Player.find("msg")).getText().toString().endsWith("(" + code + ")"));
	}
}
