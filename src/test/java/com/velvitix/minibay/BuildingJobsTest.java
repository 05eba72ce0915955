/*
 * Robolectric tests buy and place a shop building, hurry its construction with cash, and collect
 * coins and resources from home-island buildings. Each result is checked on the client (USER, node
 * states) and in the server's JSON save. Helpers seed buildings into the server's save with add(),
 * which takes effect when Player.restartWith starts the game again. They find map nodes by entity
 * id and turn scene or map coordinates into view pixels so taps land like a player's. saved()
 * reads a record only after PULSE.pulse(), so the server sees what the game has changed.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.popup.BuildingProgressPopup;
import com.velvitix.minibay.view.popup.BuildingWorkProgressPopup;
import com.velvitix.minibay.view.popup.GovernorPalacePopup;
import com.velvitix.minibay.view.popup.StoragePopup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Buying, building and the coin buildings of the home island (production in ProductionJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BuildingJobsTest {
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

	/** The server's record of the user's building with this id. */
	static JsonObject saved(int id) throws InterruptedException {
		// The pulse comes first so changes the game holds are sent before the server's list is
		// searched.
		PULSE.pulse();
		for (com.google.gson.JsonElement e : account().list("building")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		// Null when the save has no building with this id; callers that read fields from it then
		// fail.
		return null;
	}

	/** Clicks a row of a list of the top dialog. */
	static void clickRow(String listId, int position) throws InterruptedException {
		ListView list = (ListView) Player.find(listId);
		// Row and id are both the position, as the list's click listener receives them.
		list.performItemClick(list.getChildAt(position), position, position);
		Player.waitFor(1);
	}

	static String text(String id) {
		View view = Player.find(id);
		// Null when no view has this id, so callers can show it as an assertion message.
		return view == null ? null : ((android.widget.TextView) view).getText().toString();
	}

	static String secondsAgo(int seconds) {
		// The millisecond offset is computed as a long so large second counts cannot overflow int.
		// For example, 700 gives 700,000 ms before now, formatted in the server's date pattern
		// with a US locale.
		return new SimpleDateFormat(GameServer.DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() - seconds * 1000L));
	}

	/** Adds a building of the user's to the server's save. */
	static void add(Account a, int id, int buildingid, int x, int y, STATE.Node status, String work, String worktime) {
		// Side 1, value 0 and a buildtime an hour back are fixed. hurryAndOpenBuilding overwrites
		// buildtime with now to keep a building under construction.
		JsonObject b = new JsonObject();
		b.addProperty("id", id);
		b.addProperty("side", 1);
		b.addProperty("x", x);
		b.addProperty("y", y);
		b.addProperty("status", status.ordinal());
		b.addProperty("buildingid", buildingid);
		b.addProperty("value", 0);
		b.addProperty("work", work);
		b.addProperty("worktime", worktime);
		b.addProperty("buildtime", secondsAgo(3600));
		// The record only joins the account's list; the game sees it after the next start.
		a.list("building").add(b);
	}

	/** Where the middle of this node shows on the game view. */
	private static float[] screen(MapNode<?> node) {
		Camera camera = GAME.mEngine.getCamera();
		float[] at = node.convertLocalToSceneCoordinates(node.getWidth() / 2, node.getHeight() / 2);
		View view = Player.activity.getRenderSurfaceView();
		// Scene to view: subtract the camera's left edge (centre minus half width), then scale by
		// view width over camera width. With an 800-wide camera centred at 400 and a 1600-pixel
		// view, scene x 500 maps to (500 − 400 + 400) × 1600 / 800 = 1000.
		at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * view.getWidth() / camera.getWidth();
		at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * view.getHeight() / camera.getHeight();
		return at;
	}

	/** Taps the middle of the node's ground plate. */
	static void tap(MapNode<?> node) throws InterruptedException {
		// The node's map cell is moved by one and back by half the entity's width and height, then
		// turned from isometric to orthogonal coordinates. That point is then mapped through the
		// map's own scene transform.
		float[] p = MapLayer.isometricToOrthogonalTranslate(node.mNodeX + 1 - node.getEntity().width / 2, node.mNodeY + 1 - node.getEntity().height / 2);
		float[] at = node.mMap.convertLocalToSceneCoordinates(p[0], p[1]);
		Camera camera = GAME.mEngine.getCamera();
		View view = Player.activity.getRenderSurfaceView();
		// The same camera-to-view conversion as screen().
		Player.tap((at[0] - camera.getCenterX() + camera.getWidth() / 2) * view.getWidth() / camera.getWidth(),
				(at[1] - camera.getCenterY() + camera.getHeight() / 2) * view.getHeight() / camera.getHeight());
	}

	static BaseBuildingNode node(int id) {
		// A linear search of the map layer's nodes; null when no building carries this id.
		for (MapNode<?> node : GAME.mMapScene.mMapLayer.mNodes) {
			if (node instanceof BaseBuildingNode && node.getEntity().id == id)
				return (BaseBuildingNode) node;
		}
		return null;
	}

	/** Buys the building in this place of the shop's first tab, drags it to free land and places it. */
	private static BaseBuildingNode buy(int position) throws Exception {
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(0.5);
		// The shop's icon unfolds under the bottom bar, which takes the touch: it is touched on the game view itself.
		Sprite icon = null;
		for (int g = 0; g < GAME.mMapScene.mUiScene.mMenu.getChildCount(); g++) {
			IEntity group = GAME.mMapScene.mUiScene.mMenu.getChild(g);
			for (int k = 0; k < group.getChildCount(); k++)
				if (group.getChild(k) instanceof Sprite && "icon_main_building.png".equals(((Sprite) group.getChild(k)).getTextureRegion().getSourceName()))
					icon = (Sprite) group.getChild(k);
		}
		// Unlike screen(), no camera centre is subtracted: the icon's scene point is only scaled
		// from the raw camera size to the view.
		float[] at = icon.convertLocalToSceneCoordinates(icon.getWidth() / 2, icon.getHeight() / 2);
		View view = Player.activity.getRenderSurfaceView();
		at[0] = at[0] * view.getWidth() / GAME.mEngine.getCamera().getWidthRaw();
		at[1] = at[1] * view.getHeight() / GAME.mEngine.getCamera().getHeightRaw();
		// Down and up are sent straight to the render surface, the up 100 ms after the down, so
		// the touch bypasses the Android bar above it.
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0], at[1], 0));
		Player.waitFor(1);
		AdapterView<?> list = (AdapterView<?>) Player.find("listview");
		// The shop row is clicked with id 0, whatever the position.
		list.performItemClick(list.getChildAt(position), position, 0);
		Player.waitFor(1);
		MapNode<?> node = null;
		// The bought building is the node that has focus. If several had focus, the last one in
		// the layer would win.
		for (int i = 0; i < GAME.mMapScene.mMapLayer.mNodeLayer.getChildCount(); i++) {
			IEntity child = GAME.mMapScene.mMapLayer.mNodeLayer.getChild(i);
			if (child instanceof MapNode && ((MapNode<?>) child).isFocus())
				node = (MapNode<?>) child;
		}
		// While the placed node overlaps others it is dragged 60 px left and 30 px down from its
		// current middle, at most six times.
		for (int k = 0; k < 6 && node.mCollide; k++) {
			float[] from = screen(node);
			Player.drag(from[0], from[1], from[0] - 60, from[1] + 30);
		}
		// The OK icon of the node menu places the building.
		Player.tapOn("icon_nodemenu_ok.png");
		return (BaseBuildingNode) node;
	}

	/** The shop's cottage is placed on free land and paid for. */
	@Test
	public void buyAndPlaceBuilding() throws Exception {
		Player.toIsland();
		BaseBuildingNode house = buy(0);
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertEquals(STATE.Node.BUILDING, house.getState());
		assertEquals(1000, USER.getCoin());
		JsonObject saved = saved(house.getEntity().id);
		assertEquals(101001, saved.get("buildingid").getAsInt());
		assertEquals(STATE.Node.BUILDING.ordinal(), saved.get("status").getAsInt());
		// The server's coin must match the client's 1000 after the purchase.
		assertEquals(1000, account().userdata().get("coin").getAsInt());
	}

	/** Construction counts down, is hurried for cash, and the finished cottage is opened. */
	@Test
	public void hurryAndOpenBuilding() throws Exception {
		Player.toIsland();
		int id = 4;
		Player.restartWith(a -> {
			add(a, id, 101001, 90, 96, STATE.Node.BUILDING, "", "");
			// get(3) is the building just added only because the save holds three buildings before
			// it. A buildtime of now keeps its construction running.
			a.list("building").get(3).getAsJsonObject().addProperty("buildtime", GameServer.now());
			// Cash of 10 makes the cost of hurrying visible: 10 − 9 = 1 at the end of the test.
			a.balance = 10;
		});
		BaseBuildingNode house = node(id);
		assertEquals(STATE.Node.BUILDING, house.getState());
		tap(house);
		Player.waitFor(1.5);
		assertTrue(Player.state(), Player.topDialog() instanceof BuildingProgressPopup);
		assertTrue(text("building_time"), text("building_time").length() > 0);
		Player.click("building_hurry_layout");
		Player.click("confirm");
		// Hurrying and confirming finish construction at once, with no wait.
		assertEquals(STATE.Node.READY, house.getState());
		// A second tap on the ready building opens it, and the server's record turns WORKING too.
		tap(house);
		assertEquals(STATE.Node.WORKING, house.getState());
		assertEquals(STATE.Node.WORKING.ordinal(), saved(id).get("status").getAsInt());
		assertEquals(9, account().balance);
	}

	/** The house, welfare building and palace pay out; their popups and the storage view show. */
	@Test
	public void collectCoins() throws Exception {
		Player.toIsland();
		tap(node(2));
		assertTrue(Player.state(), Player.topDialog() instanceof BuildingWorkProgressPopup);
		Player.click("close");
		tap(node(1));
		assertTrue(Player.state(), Player.topDialog() instanceof GovernorPalacePopup);
		Player.click("close");
		Player.restartWith(a -> {
			for (com.google.gson.JsonElement e : a.list("building"))
				e.getAsJsonObject().addProperty("worktime", secondsAgo(700));
			add(a, 4, 113001, 96, 90, STATE.Node.WORKING, "", secondsAgo(700));
			// Building 5 is added IDLE; tapping it later opens the storage view rather than
			// collecting.
			add(a, 5, 104001, 90, 96, STATE.Node.IDLE, "", "");
			// wood 5 short of the storage (town house 300, house 200, storehouse 500)
			a.userdata().addProperty("resource", "1,995;2,100;3,0;4,0;5,0;6,0;7,0;8,0;9,0");
		});
		assertEquals(STATE.Node.COLLECT, node(2).getState());
		tap(node(2));
		assertEquals(STATE.Node.WORKING, node(2).getState());
		// Client coins are checked after each collection. The welfare building then adds 30, from
		// 1120 to 1150.
		assertEquals(1120, USER.getCoin());
		tap(node(4));
		assertEquals(STATE.Node.WORKING, node(4).getState());
		// the welfare building pays its rent once
		assertEquals(1150, USER.getCoin());
		tap(node(1));
		assertEquals(STATE.Node.WORKING, node(1).getState());
		// the town house's rent fills the wood to the storage and still brings its stone
		assertEquals(1000, USER.getRes(1));
		assertEquals(110, USER.getRes(2));
		tap(node(5));
		assertTrue(Player.state(), Player.topDialog() instanceof StoragePopup);
		int coin = USER.getCoin();
		assertEquals(STATE.Node.WORKING.ordinal(), saved(1).get("status").getAsInt());
		// The server's coin must equal whatever the client shows after all the collections.
		assertEquals(coin, account().userdata().get("coin").getAsInt());
	}
}
