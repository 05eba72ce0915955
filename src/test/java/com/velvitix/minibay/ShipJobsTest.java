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

/** J18, J19: build a ship at a dock; take a stored ship out of the shipyard. */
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

	static Account account() {
		return GameServer.USERS.values().iterator().next();
	}

	/** A ship of the user's as the server keeps it. */
	static JsonObject ship(int id, int shipid, int x, int y, STATE.Node status) {
		return JsonParser.parseString("{id:" + id + ",shipid:" + shipid + ",x:" + x + ",y:" + y + ",side:1,status:" + status.ordinal()
				+ ",slot:'',cargo:'',sailtime:'',repairtime:'',buildtime:'',value:250}").getAsJsonObject();
	}

	/** The server's record of the user's ship with this id, after the pending changes are sent. */
	static JsonObject saved(int id) throws Exception {
		PULSE.pulse();
		for (JsonElement e : account().list("ship")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		return null;
	}

	static String text(String id) {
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
		System.out.println("S0 " + GAME.mMapScene);
		Player.restartWith(a -> a.balance = 10);
		System.out.println("S1 " + GAME.mMapScene);
		Player.waitFor(5);
		System.out.println("S2 " + GAME.mMapScene + " " + Player.state());
		openMenu();
		for (org.andengine.entity.scene.Scene.ITouchArea a : GAME.mEngine.getCamera().getHUD().getTouchAreas())
			if (a.contains(593, 430)) System.out.println("AREA " + a + " " + ((org.andengine.entity.Entity) a).isVisible());
		System.out.println("HUDW " + GAME.mEngine.getCamera().getWidthRaw() + " " + Player.activity.getRenderSurfaceView().getWidth());
		for (org.andengine.entity.scene.Scene.ITouchArea a : GAME.mEngine.getCamera().getHUD().getTouchAreas())
			if (a.contains(593, 430)) {
				long now = android.os.SystemClock.uptimeMillis();
				android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, 0, 593, 430, 0);
				java.lang.reflect.Field ef = org.andengine.opengl.view.RenderSurfaceView.class.getDeclaredField("mEngine"); ef.setAccessible(true);
				System.out.println("ENG " + ef.get(Player.activity.getRenderSurfaceView()) + " " + GAME.mEngine + " " + Player.activity.getRenderSurfaceView().isEnabled() + " " + Player.activity.getRenderSurfaceView().getVisibility()+ " " + Player.activity.getRenderSurfaceView().isAttachedToWindow());
				System.out.println("EDOWN " + GAME.mEngine.onTouch(down, 800, 480) + " " + Player.activity.getRenderSurfaceView().getHeight());
				System.out.println("DOWN " + a.onAreaTouched(new org.andengine.input.touch.TouchEvent(0, 593, 430, down), 0, 0));
				android.view.MotionEvent up = android.view.MotionEvent.obtain(now, now, 1, 593, 430, 0);
				try {
				System.out.println("UP " + a.onAreaTouched(new org.andengine.input.touch.TouchEvent(1, 593, 430, up), 0, 0));
				} catch (Throwable t) { t.printStackTrace(System.out); }
				Player.waitFor(1);
				System.out.println("AFTER " + com.velvitix.minibay.view.ViewManager.mShipsView);
			}
		System.out.println("T2 " + Player.tapOn("icon_main_ship.png"));
		Player.waitFor(1);
		System.out.println("DBG " + Player.state() + " " + com.velvitix.minibay.view.ViewManager.mShipsView + " " + com.velvitix.minibay.view.PopupManager.locked + " " + Player.find("listview"));
		com.velvitix.minibay.view.ViewManager.showShipsView();
		Player.waitFor(1);
		System.out.println("DBG2 " + Player.state() + " " + com.velvitix.minibay.view.ViewManager.mShipsView + " " + com.velvitix.minibay.view.PopupManager.locked + " " + Player.find("listview"));
		assertTrue(Player.clickRow("listview", 0));
		assertEquals(STATE.Game.BUY, GAME.getState());
		Player.tapOn("icon_nodemenu_ok.png");
		ShipNode ship = (ShipNode) GAME.mMapScene.mMapLayer.mShipNodes.get(0);
		assertEquals(STATE.Node.BUILDING, ship.getState());
		assertEquals("600", text("bottom_left_cointext_1"));

		Player.tapOnPlate(ship);
		Player.click("building_hurry_layout");
		Player.click("confirm");
		assertEquals(STATE.Node.READY, ship.getState());
		Player.tapOn("bubble_bg.png");
		Player.waitFor(1);
		assertEquals(STATE.Node.IDLE, ship.getState());

		JsonObject saved = saved(ship.getEntity().id);
		assertEquals(901001, saved.get("shipid").getAsInt());
		assertEquals(STATE.Node.IDLE.ordinal(), saved.get("status").getAsInt());
		assertEquals(58, saved.get("x").getAsInt());
		assertEquals(40, saved.get("y").getAsInt());
		assertEquals(9, account().balance);
	}

	@Test
	public void withdrawShipFromShipyard() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> a.list("ship").add(ship(1, 901001, 0, 0, STATE.Node.IDLE)));
		toShipyard();
		Player.clickShown("dock");
		assertTrue(Player.clickRow("listview", 0));
		assertEquals("Sloop", text("ship_name"));
		assertTrue(Player.clickShown("withdraw"));
		assertTrue(GAME.getScene() instanceof MapScene);
		Player.tapOn("icon_main_back.png");
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertTrue(shipNode(1).isVisible());
		assertEquals(58, shipNode(1).getEntity().x);

		JsonObject saved = saved(1);
		assertEquals(58, saved.get("x").getAsInt());
		assertEquals(40, saved.get("y").getAsInt());
	}
}
