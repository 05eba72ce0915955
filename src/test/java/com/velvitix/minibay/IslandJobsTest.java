/*
 * Drives jobs on the player's own island through the real UI under Robolectric: research, item
 * crafting, edit mode, decorations and expansions. Each test first goes to the island and, where
 * needed, inserts a building with place or changes the server save through Player.restartWith. It
 * then taps map nodes at their projected screen positions, clicks rows in popups and checks the
 * results in three places: client state (USER, DATA, node status), the GameServer account reached
 * through onServer, and the CashService balance. Waiting is simulated by lowering DATA.timeOffset
 * and calling Player.waitFor. onServer calls PULSE.pulse itself, so a server check always sees the
 * changes made just before it.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.sprite.expansion.ExpansionSprite;
import com.velvitix.minibay.game.sprite.expansion.Type2ExpansionSprite;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.popup.AcademicPopup;
import com.velvitix.minibay.view.popup.AcademicWorkProgressPopup;
import com.velvitix.minibay.view.popup.ItemCraftPopup;

import java.util.List;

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

/** Jobs on the home island (academy, item workshop, edit, decorations, expansions). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class IslandJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** An idle building of that kind (its entity) on the island shown again, moved to the first free spot. */
	private static UserBuilding place(int buildingid) throws Exception {
		// Builds the record by hand, with its size copied from the building definition and its
		// value set to half the definition's coin cost, then saves it with DATA.create; the new
		// MapScene has to be loaded before a node exists for it.
		UserBuilding building = new UserBuilding();
		building.building = DATA.getBuilding(buildingid);
		building.buildingid = buildingid;
		building.side = 1;
		building.width = building.building.width;
		building.height = building.building.height;
		building.x = 90;
		building.y = 90;
		building.status = STATE.Node.IDLE.ordinal();
		building.work = "";
		building.worktime = "";
		building.buildtime = BasicUtil.nowStr();
		building.value = building.building.coincost / 2;
		DATA.create(building);
		GAME.loadScene(new MapScene(), null);
		Player.waitFor(4);
		MapNode<?> node = GAME.mMapScene.mMapLayer.getBuildingNodeById(building.id);
		// preMoveNode has to come before the collision checks, and unfocus plus moveNode after
		// them, so the layer treats the node as being moved rather than as already placed.
		GAME.mMapScene.mMapLayer.preMoveNode(node);
		// Scans a 20 by 20 block of cells from (80, 80): i runs across rows, so i = 21 gives (81,
		// 81). It stops at the first cell without collision, and the node's current cell is
		// checked before any move; if all 400 collide, the node is left at (99, 99).
		for (int i = 0; i < 400 && GAME.mMapScene.mMapLayer.checkNodeCollision(node); i++) {
			node.mNodeX = 80 + i % 20;
			node.mNodeY = 80 + i / 20;
		}
		node.unfocus(true);
		GAME.mMapScene.mMapLayer.moveNode(node);
		// Saves the cell the scan chose, because the record was created at (90, 90).
		DATA.update(building);
		return building;
	}

	/** Where on the game view the middle of the node's ground plate would be at that cell. */
	private static float[] screen(MapNode<?> node, int x, int y) {
		// Shifts the cell by 1 minus half the node's width and height so that the point lands on
		// the middle of the ground plate rather than its corner, then converts isometric to
		// orthogonal map coordinates.
		float[] p = MapLayer.isometricToOrthogonalTranslate(x + 1 - node.mNodeWidth / 2, y + 1 - node.mNodeHeight / 2);
		float[] at = node.mMap.convertLocalToSceneCoordinates(p[0], p[1]);
		Camera camera = GAME.mEngine.getCamera();
		View view = Player.activity.getRenderSurfaceView();
		// Maps scene to view pixels in one step: camera-relative position times view size over
		// camera size; e.g. camera centre 400, width 800, view 1600 wide: scene x 300 gives (300 -
		// 400 + 400) * 2 = 600.
		return new float[] { (at[0] - camera.getCenterX() + camera.getWidth() / 2) * view.getWidth() / camera.getWidth(),
				(at[1] - camera.getCenterY() + camera.getHeight() / 2) * view.getHeight() / camera.getHeight() };
	}

	/** Taps the middle of the node's ground plate. */
	private static void tapNode(MapNode<?> node) throws Exception {
		float[] at = screen(node, node.mNodeX, node.mNodeY);
		Player.tap(at[0], at[1]);
	}

	/** Drags the (focused) node by its ground plate to that cell. */
	private static void drag(MapNode<?> node, int x, int y) throws Exception {
		float[] from = screen(node, node.mNodeX, node.mNodeY);
		float[] to = screen(node, x, y);
		Player.drag(from[0], from[1], to[0], to[1]);
	}

	/** A free cell for the (focused) node other than its own, or null. */
	private static int[] freeCell(MapNode<?> node) {
		int x = node.mNodeX, y = node.mNodeY;
		int[] free = null;
		// Uses the same 20 by 20 scan from (80, 80) as place but skips the node's own cell; the
		// node's coordinates are borrowed for each check and restored afterwards, so the node
		// itself does not move.
		for (int i = 0; i < 400 && free == null; i++) {
			node.mNodeX = 80 + i % 20;
			node.mNodeY = 80 + i / 20;
			if ((node.mNodeX != x || node.mNodeY != y) && !node.mMap.checkNodeCollision(node))
				free = new int[] { node.mNodeX, node.mNodeY };
		}
		node.mNodeX = x;
		node.mNodeY = y;
		return free;
	}

	/** Clicks a row of a list (of the top dialog first). */
	private static void clickRow(String listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) Player.find(listId);
		// getChildAt counts only the rows on screen, so the adapter position is made relative to
		// the first visible one; e.g. first visible 3 and position 4 give child 1.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		Player.waitFor(0.5);
	}

	private static Account account() {
		// Takes the first account the server holds, which these tests treat as the player's;
		// iterator().next() throws NoSuchElementException when there is none.
		return GameServer.USERS.values().iterator().next();
	}

	/** The record with that id of the player's save list on the server, after the pending changes are sent. */
	private static JsonObject onServer(String key, int id) throws Exception {
		// Sends the pending client changes first so that the server list is current. The method
		// returns null when no record has that id, which the tests use to check a deletion.
		PULSE.pulse();
		for (JsonElement e : account().list(key)) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		return null;
	}

	/** Start a research, cancel it, start it again and let it finish. */
	@Test
	public void research() throws Exception {
		Player.toIsland();
		UserBuilding academy = place(110001);
		MapNode<?> node = GAME.mMapScene.mMapLayer.getBuildingNodeById(academy.id);
		tapNode(node);
		assertTrue(Player.topDialog() instanceof AcademicPopup);
		clickRow("research_listview", 0);
		assertEquals(STATE.Node.WORKING.ordinal(), academy.status);
		// Starting the research has to charge the player, so both the coin count and resource 1
		// have dropped.
		assertEquals(1000, USER.getCoin());
		assertEquals(80, USER.getRes(1));
		assertEquals("1000001,0", onServer("building", academy.id).get("work").getAsString());

		assertTrue(Player.tapOn("1000001.png"));
		assertTrue(Player.topDialog() instanceof AcademicWorkProgressPopup);
		Player.click("research_cancel");
		assertEquals(STATE.Node.IDLE.ordinal(), academy.status);
		// Cancelling removes the academy's research entry as well as setting the building back to
		// idle.
		assertEquals(null, DATA.getUserResearch().get(academy));

		tapNode(node);
		clickRow("research_listview", 0);
		assertEquals(STATE.Node.WORKING.ordinal(), academy.status);
		// Lowers the time offset by 3,601,000 ms, just over an hour, after which the test expects
		// the research to have finished and the building to be idle again.
		DATA.timeOffset -= 3601 * 1000;
		Player.waitFor(1);
		assertEquals(STATE.Node.IDLE.ordinal(), academy.status);
		assertEquals(900, USER.getCoin());
		JsonObject saved = onServer("building", academy.id);
		assertEquals(STATE.Node.IDLE.ordinal(), saved.get("status").getAsInt());
		assertEquals("", saved.get("work").getAsString());
	}

	/** Craft an item, wait for it and collect it into the backpack; then craft one more and hurry it with cash. */
	@Test
	public void craft() throws Exception {
		Player.toIsland();
		UserBuilding workshop = place(115001);
		MapNode<?> node = GAME.mMapScene.mMapLayer.getBuildingNodeById(workshop.id);
		tapNode(node);
		assertTrue(Player.topDialog() instanceof ItemCraftPopup);
		clickRow("research_listview", 0);
		assertEquals(STATE.Node.WORKING.ordinal(), workshop.status);
		assertEquals(900, USER.getCoin());
		assertEquals(90, USER.getRes(1));
		// The crafting work is saved on the server as the item id alone, while research work above
		// has a ",0" suffix.
		assertEquals("1401001", onServer("building", workshop.id).get("work").getAsString());

		tapNode(node);
		// A tap while crafting opens a popup, and back closes it again before time is moved on.
		Player.back();
		// 121 seconds taken off the offset is enough for the item to reach the collect state; a
		// further tap collects it into the backpack.
		DATA.timeOffset -= 121 * 1000;
		Player.waitFor(1);
		assertEquals(STATE.Node.COLLECT.ordinal(), workshop.status);
		tapNode(node);
		assertEquals(STATE.Node.IDLE.ordinal(), workshop.status);
		assertEquals(1, DATA.gameSave.save.item.size());
		PULSE.pulse();
		JsonArray items = account().list("item");
		assertEquals(1, items.size());
		assertEquals(1401001, items.get(0).getAsJsonObject().get("itemid").getAsInt());

		// The server balance and the client's CashService are set to the same 10 so that the final
		// equality means both sides spent the same amount.
		account().balance = 10;
		CashService.initBalance(10);
		tapNode(node);
		clickRow("research_listview", 0);
		tapNode(node);
		Player.click("resource2_work_layout");
		Player.click("confirm");
		assertEquals(STATE.Node.COLLECT.ordinal(), workshop.status);
		assertTrue(CashService.balance() < 10);
		// Called only for its pulse, which sends the hurry to the server before the balances are
		// compared.
		onServer("building", workshop.id);
		assertEquals(CashService.balance(), account().balance);
	}

	/** In edit mode move, turn and sell a building; turn a ship, put it into the shipyard and sell another. */
	@Test
	public void edit() throws Exception {
		Player.toIsland();
		UserBuilding academy = place(110001);
		MapNode<?> node = GAME.mMapScene.mMapLayer.getBuildingNodeById(academy.id);
		assertTrue(Player.tapOn("icon_main_folder_left.png"));
		Player.waitFor(1);
		assertTrue(Player.tapOn("icon_main_edit.png"));
		assertEquals(STATE.Game.EDIT, GAME.getState());
		tapNode(node);
		assertEquals(STATE.Game.FOCUS, GAME.getState());
		int[] to = freeCell(node);
		// freeCell returns null when no other cell is free, so this drag needs at least one free
		// cell in the scanned block.
		drag(node, to[0], to[1]);
		assertTrue(Player.tapOn("icon_nodemenu_rotate.png"));
		assertTrue(Player.tapOn("icon_nodemenu_ok.png"));
		assertEquals(STATE.Game.EDIT, GAME.getState());
		JsonObject saved = onServer("building", academy.id);

		tapNode(node);
		assertTrue(Player.tapOn("icon_nodemenu_sell.png"));
		Player.click("confirm");
		// Selling the academy adds its saved value to the player's coins, and the record
		// disappears from the server.
		assertEquals(1400, USER.getCoin());
		assertEquals(null, onServer("building", academy.id));
		assertTrue(Player.tapOn("icon_main_back.png"));
		assertEquals(STATE.Game.DEFAULT, GAME.getState());

		// Taken before the restart because the ship records are placed at these berths' positions;
		// ship id n goes to berth n - 1.
		final List<MapNode<?>> berths = GAME.mMapScene.mMapLayer.mDockNodes;
		Player.restartWith(a -> {
			for (int id = 1; id <= 2; id++) {
				JsonObject ship = new JsonObject();
				ship.addProperty("id", id);
				ship.addProperty("shipid", 901001);
				ship.addProperty("x", berths.get(id - 1).getEntity().x);
				ship.addProperty("y", berths.get(id - 1).getEntity().y);
				ship.addProperty("side", 1);
				ship.addProperty("status", STATE.Node.IDLE.ordinal());
				ship.addProperty("hitpoint", 100);
				ship.addProperty("value", 250);
				ship.addProperty("buildtime", BasicUtil.nowStr());
				for (String key : new String[] { "cargo", "slot", "repairtime", "sailtime" })
					ship.addProperty(key, "");
				a.list("ship").add(ship);
			}
		});
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(1);
		assertTrue(Player.tapOn("icon_main_edit.png"));
		MapNode<?> ship = GAME.mMapScene.mMapLayer.getShipNode(1);
		GAME.mMapScene.mMapLayer.moveCamera(ship.mNodeX, ship.mNodeY);
		Player.waitFor(1);
		tapNode(ship);
		assertTrue(Player.tapOn("icon_nodemenu_rotate.png"));
		assertEquals(STATE.Game.EDIT, GAME.getState());
		// Rotating turns side 1 into 2, and the change reaches the server without any further
		// step.
		assertEquals(2, ship.getEntity().side);
		assertEquals(2, onServer("ship", 1).get("side").getAsInt());
		tapNode(ship);
		assertTrue(Player.tapOn("icon_nodemenu_stock.png"));
		// Stocking a ship puts it into the shipyard: its saved x becomes 0 and its node leaves the
		// scene graph.
		assertEquals(0, onServer("ship", 1).get("x").getAsInt());
		assertEquals(null, ship.getParent());
		ship = GAME.mMapScene.mMapLayer.getShipNode(2);
		int coins = USER.getCoin();
		tapNode(ship);
		assertTrue(Player.tapOn("icon_nodemenu_sell.png"));
		Player.click("confirm");
		// Selling adds exactly the ship's saved value of 250.
		assertEquals(coins + 250, USER.getCoin());
		assertEquals(null, onServer("ship", 2));
	}

	/** The node being bought or edited. */
	private static MapNode<?> focused() {
		// Checks the direct children of the node layer and then of the sea layer, and returns the
		// first one that has focus; returns null when none does.
		for (IEntity layer : new IEntity[] { GAME.mMapScene.mMapLayer.mNodeLayer, GAME.mMapScene.mMapLayer.mSeaLayer }) {
			for (int i = 0; i < layer.getChildCount(); i++) {
				IEntity child = layer.getChild(i);
				if (child instanceof MapNode && ((MapNode<?>) child).isFocus())
					return (MapNode<?>) child;
			}
		}
		return null;
	}

	/** Opens this tab of the shop from the HUD menu; its icon unfolds under the bottom bar, so it is touched on the game view itself. */
	private static void shop(int tab) throws Exception {
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(1);
		for (int g = 0; g < GAME.mMapScene.mUiScene.mMenu.getChildCount(); g++) {
			IEntity group = GAME.mMapScene.mUiScene.mMenu.getChild(g);
			for (int k = 0; k < group.getChildCount(); k++) {
				// Every sprite in the menu groups whose texture source is icon_main_building.png
				// receives a down event and then an up event at its centre, scaled from camera to
				// view pixels.
				if (group.getChild(k) instanceof Sprite && "icon_main_building.png".equals(((Sprite) group.getChild(k)).getTextureRegion().getSourceName())) {
					Sprite icon = (Sprite) group.getChild(k);
					float[] at = icon.convertLocalToSceneCoordinates(icon.getWidth() / 2, icon.getHeight() / 2);
					View view = Player.activity.getRenderSurfaceView();
					MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] * view.getWidth() / GAME.mEngine.getCamera().getWidthRaw(),
							at[1] * view.getHeight() / GAME.mEngine.getCamera().getHeightRaw(), 0);
					view.dispatchTouchEvent(down);
					down.setAction(MotionEvent.ACTION_UP);
					view.dispatchTouchEvent(down);
				}
			}
		}
		Player.waitFor(1);
		((ViewGroup) Player.find("menu_container")).getChildAt(tab).performClick();
		Player.waitFor(0.5);
	}

	/** Buy a decoration in the shop, place it, then sell it in edit mode. */
	@Test
	public void decoration() throws Exception {
		Player.toIsland();
		// one decoration saved already, its id above its definition's id
		Player.restartWith(a -> a.list("decoration").add(JsonParser.parseString("{id:402002,decorationid:402001,x:0,y:0,side:1,status:0,value:25}")));
		shop(4);
		clickRow("listview", 0);
		MapNode<?> node = focused();
		assertEquals(STATE.Game.BUY, GAME.getState());
		UserDecoration decoration = (UserDecoration) node.getEntity();
		assertEquals(402001, decoration.decorationid);
		// Drags only when the spot chosen by the shop collides with something; otherwise confirm
		// places the decoration where it is.
		if (node.getCollide()) {
			int[] to = freeCell(node);
			drag(node, to[0], to[1]);
		}
		assertTrue(Player.tapOn("icon_nodemenu_ok.png"));
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertEquals(1050, USER.getCoin());
		assertEquals(2, USER.getXP());
		assertEquals(402003, decoration.id);
		JsonObject saved = onServer("decoration", decoration.id);
		assertEquals(402001, saved.get("decorationid").getAsInt());
		assertEquals(decoration.x, saved.get("x").getAsInt());
		assertEquals(25, saved.get("value").getAsInt());

		assertTrue(Player.tapOn("icon_main_edit.png"));
		tapNode(node);
		assertEquals(STATE.Game.FOCUS, GAME.getState());
		assertTrue(Player.tapOn("icon_nodemenu_sell.png"));
		Player.click("confirm");
		// Selling gives back the decoration's saved value of 25 coins, and only the record
		// inserted before the purchase remains.
		assertEquals(1075, USER.getCoin());
		assertEquals(null, onServer("decoration", decoration.id));
		assertEquals(1, DATA.getAllUserDecorations().size());
	}

	/** Buy a land expansion, let it be built and open it; then buy a dock expansion, hurry it with cash and open its berths. */
	@Test
	public void expand() throws Exception {
		Player.toIsland();
		int lands = DATA.getAllUserExpansions().size();
		shop(5);
		// Row 1 of the expansion tab is the land expansion and row 3 below is the dock; the coin
		// totals checked after each purchase depend on these rows.
		clickRow("listview", 1);
		ExpansionSprite land = (ExpansionSprite) focused();
		assertEquals(STATE.Game.BUY, GAME.getState());
		assertTrue(Player.tapOn("icon_nodemenu_ok.png"));
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertEquals(100, USER.getCoin());
		UserExpansion expansion = land.mExpansion;
		assertEquals(STATE.Node.BUILDING.ordinal(), onServer("expansion", expansion.id).get("status").getAsInt());

		// 61 seconds taken off the offset lets the land expansion finish building, and it reaches
		// READY; a tap opens it, and then it counts as one of the user's expansions.
		DATA.timeOffset -= 61 * 1000;
		Player.waitFor(1);
		assertEquals(STATE.Node.READY, land.getState());
		tapNode(land);
		assertEquals(STATE.Node.IDLE.ordinal(), expansion.status);
		assertEquals(lands + 1, DATA.getAllUserExpansions().size());
		assertEquals(STATE.Node.IDLE.ordinal(), onServer("expansion", expansion.id).get("status").getAsInt());

		// Restarts with 3000 coins so that the dock purchase can be afforded; the balance is 1000
		// after buying it.
		Player.restartWith(a -> a.userdata().addProperty("coin", 3000));
		int docks = DATA.getAllUserDocks().size();
		shop(5);
		clickRow("listview", 3);
		Type2ExpansionSprite dock = (Type2ExpansionSprite) focused();
		assertEquals(STATE.Game.BUY, GAME.getState());
		assertTrue(Player.tapOn("icon_nodemenu_ok.png"));
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertEquals(1000, USER.getCoin());
		expansion = dock.mExpansion;
		assertEquals(802003, onServer("expansion", expansion.id).get("expansionid").getAsInt());

		account().balance = 100;
		CashService.initBalance(100);
		tapNode(dock);
		Player.click("building_hurry_layout");
		Player.click("confirm");
		assertEquals(STATE.Node.READY, dock.getState());
		assertTrue(CashService.balance() < 100);
		tapNode(dock);
		assertEquals(STATE.Node.IDLE.ordinal(), expansion.status);
		// Opening the dock adds two berths.
		assertEquals(docks + 2, DATA.getAllUserDocks().size());
		assertEquals(STATE.Node.IDLE.ordinal(), onServer("expansion", expansion.id).get("status").getAsInt());
		assertEquals(CashService.balance(), account().balance);
	}
}
