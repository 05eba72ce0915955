/*
 * Plays ship tasks through the UI, building a ship on the island and taking a stored one out of
 * the shipyard, and checks each result both on screen and in the in-process server's saved
 * records. Accounts are seeded through Player.restartWith, with ship JSON built by ship(). saved()
 * first pushes the client's pending changes with PULSE.pulse() and then searches the server's ship
 * list, so it has to be called after the UI steps it should observe. ShipyardJobsTest and
 * TradeDockJobsTest reuse the static helpers.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.ShipYardScene;
import com.velvitix.minibay.game.sprite.ship.ShipNode;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Build a ship at a dock; take a stored ship out of the shipyard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShipJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/**
	 * Takes whichever Account the server yields first, which only identifies the player while the
	 * server holds one user, as after Player.toIsland (StartGameTest checks that the count is 1).
	 */
	static Account account() {
		return GameServer.USERS.values().iterator().next();
	}

	/** A ship of the user's as the server keeps it. */
	static JsonObject ship(int id, int shipid, int x, int y, STATE.Node status) {
		// Gson's parseString accepts this lenient text with unquoted keys and single-quoted empty
		// strings. status stores the enum's ordinal, so reordering STATE.Node changes what the
		// server receives; side is fixed at 1, value at 250, and slot, cargo and the three time
		// fields start empty.
		return JsonParser.parseString("{id:" + id + ",shipid:" + shipid + ",x:" + x + ",y:" + y + ",side:1,status:" + status.ordinal()
				+ ",slot:'',cargo:'',sailtime:'',repairtime:'',buildtime:'',value:250}").getAsJsonObject();
	}

	/** The server's record of the user's ship with this id, after the pending changes are sent. */
	static JsonObject saved(int id) throws Exception {
		// Without this pulse, the client's latest changes may not have reached the server, and the
		// record read below could be stale.
		PULSE.pulse();
		for (JsonElement e : account().list("ship")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		// Returns null when no ship has that id, so a caller's .get(...) then throws
		// NullPointerException.
		return null;
	}

	static String text(String id) {
		// Throws ClassCastException if the view with that id is not a TextView.
		return ((TextView) Player.find(id)).getText().toString();
	}

	static ShipNode shipNode(int id) {
		return GAME.mMapScene.mMapLayer.getShipNode(id);
	}

	/** Opens the island's menu and waits for it to fold out. */
	static void openMenu() throws Exception {
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(1);
	}

	/** From the island's menu into the shipyard. */
	static void toShipyard() throws Exception {
		openMenu();
		Player.tapOn("icon_main_wharf.png");
		Player.waitFor(2);
		assertTrue(GAME.getScene() instanceof ShipYardScene);
	}

	@Test
	public void buildShip() throws Exception {
		Player.toIsland();
		// Restarts with a server balance of 10, so the single hurry below can be checked as a drop
		// to 9.
		Player.restartWith(a -> a.balance = 10);
		openMenu();
		Player.tapOn("icon_main_ship.png");
		Player.waitFor(1);
		assertTrue(Player.clickRow("listview", 0));
		assertEquals(STATE.Game.BUY, GAME.getState());
		Player.tapOn("icon_nodemenu_ok.png");
		// The new ship is taken as the first entry of mShipNodes, which is only that ship because
		// the restarted account was given no other ships.
		ShipNode ship = (ShipNode) GAME.mMapScene.mMapLayer.mShipNodes.get(0);
		assertEquals(STATE.Node.BUILDING, ship.getState());
		// The on-screen coin count must read 600 once the build has been paid for.
		assertEquals("600", text("bottom_left_cointext_1"));

		Player.tapOnPlate(ship);
		// Hurrying from the ship's plate and confirming skips the build time: the ship goes from
		// BUILDING straight to READY, and the bubble tap then makes it IDLE.
		Player.click("building_hurry_layout");
		Player.click("confirm");
		assertEquals(STATE.Node.READY, ship.getState());
		Player.tapOn("bubble_bg.png");
		Player.waitFor(1);
		assertEquals(STATE.Node.IDLE, ship.getState());

		JsonObject saved = saved(ship.getEntity().id);
		assertEquals(901001, saved.get("shipid").getAsInt());
		assertEquals(STATE.Node.IDLE.ordinal(), saved.get("status").getAsInt());
		// The built ship is saved at dock position 58,40, the same spot the withdraw test expects
		// and WorldJobsTest seeds.
		assertEquals(58, saved.get("x").getAsInt());
		assertEquals(40, saved.get("y").getAsInt());
		assertEquals(9, account().balance);
	}

	@Test
	public void withdrawShipFromShipyard() throws Exception {
		Player.toIsland();
		// The ship is seeded IDLE at 0,0, so finding it at 58,40 afterwards shows that the
		// withdraw placed it at the dock and saved the new position.
		Player.restartWith(a -> a.list("ship").add(ship(1, 901001, 0, 0, STATE.Node.IDLE)));
		toShipyard();
		// The result is not asserted; dock_img being shown is the check.
		Player.clickShown("dock");
		assertTrue(Player.find("dock_img").isShown());
		assertTrue(Player.clickRow("listview", 0));
		assertEquals("Sloop", text("ship_name"));
		assertTrue(Player.clickShown("withdraw"));
		assertTrue(GAME.getScene() instanceof MapScene);
		Player.tapOn("icon_main_back.png");
		// Back from the island's menu, the state must be DEFAULT and the withdrawn ship must be
		// visible on the map.
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertTrue(shipNode(1).isVisible());
		assertEquals(58, shipNode(1).getEntity().x);

		JsonObject saved = saved(1);
		assertEquals(58, saved.get("x").getAsInt());
		assertEquals(40, saved.get("y").getAsInt());
	}
}
