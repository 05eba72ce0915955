package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.game.sprite.ship.PortSprite;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.popup.PortInfoPopup;
import com.velvitix.minibay.view.popup.SalvagePopup;
import com.velvitix.minibay.view.popup.TipPopup;
import com.velvitix.minibay.view.popup.ShipInTradePopup;
import com.velvitix.minibay.view.popup.UserShipDetailsPopup;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserBattle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Trading voyages on the world map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WorldJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** A ship of the player's at the first dock, in that state, and 20 units of product 206001. */
	private static void ship(Account me, int status, String sailtime, String cargo) {
		JsonObject ship = new JsonObject();
		ship.addProperty("id", 1);
		ship.addProperty("shipid", 901001);
		ship.addProperty("side", 1);
		ship.addProperty("x", 58);
		ship.addProperty("y", 40);
		ship.addProperty("status", status);
		ship.addProperty("portid", cargo.isEmpty() ? 0 : 200001);
		ship.addProperty("hitpoint", 100);
		ship.addProperty("damage", 20);
		ship.addProperty("armor", 10);
		ship.addProperty("critical", 100);
		ship.addProperty("resist", 100);
		ship.addProperty("totalcargo", 10);
		ship.addProperty("value", 250);
		ship.addProperty("buildtime", GameServer.now());
		ship.addProperty("repairtime", "");
		ship.addProperty("sailtime", sailtime);
		ship.addProperty("cargo", cargo);
		ship.addProperty("slot", "");
		me.list("ship").add(ship);
		JsonObject product = new JsonObject();
		product.addProperty("id", 1);
		product.addProperty("productid", 206001);
		product.addProperty("qty", 20);
		me.list("product").add(product);
	}

	private static JsonObject serverShip() {
		JsonArray ships = GameServer.USERS.values().iterator().next().list("ship");
		return ships.get(0).getAsJsonObject();
	}

	private static int serverProduct() {
		JsonArray products = GameServer.USERS.values().iterator().next().list("product");
		return products.get(0).getAsJsonObject().get("qty").getAsInt();
	}

	private static PortSprite port(int id) {
		for (PortSprite sprite : GAME.mWorldScene.mWorldLayer.mPortSprites) {
			if (sprite.mPort.id == id)
				return sprite;
		}
		return null;
	}

	@Test
	public void sendShipToTradeAtPort() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			ship(me, STATE.Node.IDLE.ordinal(), "", "");
			me.userdata().addProperty("level", 5);
		});
		tapShip();
		assertTrue(Player.state(), Player.find("sailBtn").isShown());
		Player.click("sailBtn");
		waitForScene(WorldScene.class);
		Player.tapOnSprite(port(200001));
		assertTrue(Player.state(), Player.find("product_1").isShown());
		Player.click("product_1");
		Player.click("loadproductbtn");
		Player.click("loadproductbtn");
		assertTrue(Player.clickShown("sailBtn"));
		waitForScene(MapScene.class);
		assertEquals(STATE.Node.WORKING, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		PULSE.pulse();
		assertEquals(STATE.Node.WORKING.ordinal(), serverShip().get("status").getAsInt());
		assertEquals(200001, serverShip().get("portid").getAsInt());
		assertEquals("206001,2", serverShip().get("cargo").getAsString());
		assertEquals(18, serverProduct());
		// from level 5 a voyage may meet pirates: a salvage battle aimed at the ship
		boolean salvage = false;
		for (UserBattle battle : GameServer.USERS.values().iterator().next().battles)
			salvage |= battle.type == TYPE.BATTLE_TYPE.SALVAGE.type && battle.target == 1;
		assertTrue(salvage);
	}

	@Test
	public void fullCargoTakesNoOtherProduct() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			ship(me, STATE.Node.IDLE.ordinal(), "", "");
			me.list("product").get(0).getAsJsonObject().addProperty("qty", 50);
			JsonObject other = new JsonObject();
			other.addProperty("id", 2);
			other.addProperty("productid", 206002);
			other.addProperty("qty", 5);
			me.list("product").add(other);
		});
		tapShip();
		Player.click("sailBtn");
		waitForScene(WorldScene.class);
		Player.tapOnSprite(port(200001));
		assertTrue(Player.state(), Player.find("product_1").isShown());
		// long presses fill the five cargo slots with ten units each of the first product
		Player.click("product_1");
		for (int i = 0; i < 5; i++) {
			Player.find("loadproductbtn").performLongClick();
			Player.waitFor(0.5);
		}
		// the first product is in demand at this port: 8 × 1.5 a unit
		assertEquals("600", ((TextView) Player.find("trade_coin")).getText().toString());
		// no slot is left for the second product: it is not loaded nor counted
		Player.click("product_2");
		Player.click("loadproductbtn");
		String shown = ((TextView) Player.find("trade_coin")).getText().toString();
		assertTrue(Player.clickShown("sailBtn"));
		waitForScene(MapScene.class);
		PULSE.pulse();
		assertEquals("600", shown);
		assertEquals("206001,50", serverShip().get("cargo").getAsString());
	}

	private static void tapShip() throws Exception {
		tapInView(GAME.mMapScene.mMapLayer.getShipNode(1).mBase);
	}

	/** Drags the map so that the sprite is in the middle of the screen, then taps it. */
	static void tapInView(Sprite ship) throws Exception {
		float[] at = ship.convertLocalToSceneCoordinates(ship.getWidth() / 2, ship.getHeight() / 2);
		float dx = (at[0] - GAME.mCamera.getCenterX()) * GAME.mCamera.getZoomFactor();
		float dy = (at[1] - GAME.mCamera.getCenterY()) * GAME.mCamera.getZoomFactor();
		Player.drag(400 + dx / 2, 240 + dy / 2, 400 - dx / 2, 240 - dy / 2);
		Player.tapOnSprite(ship);
	}

	/** Waits, at most 10 s, until the scene of that kind shows with its own HUD. */
	private static void waitForScene(Class<?> kind) throws Exception {
		for (int i = 0; i < 50 && !(kind.isInstance(GAME.getScene()) && sceneHud()); i++)
			Player.waitFor(0.2);
		Player.waitFor(0.5);
		assertTrue(Player.state(), kind.isInstance(GAME.getScene()) && sceneHud());
	}

	private static boolean sceneHud() {
		Object hud = GAME.mCamera.getHUD();
		return GAME.getScene() instanceof MapScene ? hud == GAME.mMapScene.mUiScene : GAME.mWorldScene != null && hud == GAME.mWorldScene.mUiScene;
	}

	private static String secondsAgo(int seconds) {
		return new SimpleDateFormat(GameServer.DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000L));
	}

	/** Goes from the island to the world map through the sailing ship's details. */
	private static void shipDetailsToWorld() throws Exception {
		tapShip();
		assertTrue(Player.state(), Player.topDialog() instanceof UserShipDetailsPopup);
		Player.click("pop_bt");
		waitForScene(WorldScene.class);
	}

	/** Back to the island and a tap on the returned ship. */
	private static void collect() throws Exception {
		assertTrue(Player.tapOn("icon_main_back.png"));
		waitForScene(MapScene.class);
		assertEquals(STATE.Node.COLLECT, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		tapShip();
		Player.waitFor(2);
		assertEquals(STATE.Node.IDLE, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		PULSE.pulse();
		assertEquals(STATE.Node.IDLE.ordinal(), serverShip().get("status").getAsInt());
		assertEquals("", serverShip().get("cargo").getAsString());
	}

	@Test
	public void followHurryAndCollectVoyage() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			ship(me, STATE.Node.WORKING.ordinal(), secondsAgo(10), "206001,5");
			me.balance = 50;
			// nine trades at the port so far: this voyage is the tenth, the last one within its quota of 10
			me.userdata().addProperty("trade", "200001,9");
		});
		int coin = USER.getCoin();
		int xp = USER.getXP();
		shipDetailsToWorld();
		assertTrue(Player.state(), Player.topDialog() instanceof ShipInTradePopup);
		Player.click("close");
		// browsing the map without choosing a ship: a port shows its information
		Player.tapOnSprite(port(200001));
		assertTrue(Player.state(), Player.topDialog() instanceof PortInfoPopup);
		Player.click("pop_close");
		// the sailing ship on the map shows its voyage
		tapInView(WorldScene.mWorldShips.get(0));
		assertTrue(Player.state(), Player.topDialog() instanceof ShipInTradePopup);
		Player.click("hurry_btn");
		Player.click("confirm");
		assertEquals(STATE.Node.COLLECT, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		assertTrue(CashService.balance() < 50);
		collect();
		// still within the quota: full coin and the port's full XP
		assertEquals(coin + 5 * 8, USER.getCoin());
		assertEquals(xp + 5, USER.getXP());
		Account me = GameServer.USERS.values().iterator().next();
		assertEquals(CashService.balance(), me.balance);
		assertEquals(coin + 5 * 8, me.userdata().get("coin").getAsInt());
	}

	@Test
	public void shipCapturedThenGivenUp() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			ship(me, STATE.Node.WORKING.ordinal(), secondsAgo(292), "206001,5");
			UserBattle salvage = new UserBattle();
			salvage.id = 99;
			salvage.type = TYPE.BATTLE_TYPE.SALVAGE.type;
			salvage.battleid = 100003;
			salvage.target = 1;
			salvage.createtime = GameServer.now();
			salvage.progress = "";
			salvage.ships = "";
			salvage.items = "";
			me.battles.add(salvage);
		});
		// the voyage ends with the ship captured by the pirates of its salvage battle
		Player.waitFor(6);
		assertEquals(STATE.Node.CAPTURE, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		int coin = USER.getCoin();
		int xp = USER.getXP();
		shipDetailsToWorld();
		assertTrue(Player.state(), Player.topDialog() instanceof SalvagePopup);
		// no idle ship to attack with
		Player.click("attack");
		assertTrue(Player.state(), Player.topDialog() instanceof TipPopup);
		Player.click("delegate_view");
		// the captured ship on the world map
		Player.tapOnSprite(WorldScene.mWorldShips.get(0));
		assertTrue(Player.state(), Player.topDialog() instanceof SalvagePopup);
		Player.click("retreat");
		assertEquals(STATE.Node.COLLECT, GAME.mMapScene.mMapLayer.getShipNode(1).getState());
		collect();
		// half the cargo is paid for, without XP
		assertEquals(coin + 2 * 8, USER.getCoin());
		assertEquals(xp, USER.getXP());
	}
}
