package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import java.io.File;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J6-J11: buildings on the home island. */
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

	private static Account account() {
		return GameServer.USERS.values().iterator().next();
	}

	/** The server's record of the user's building with this id. */
	private static JsonObject saved(int id) throws InterruptedException {
		PULSE.pulseAsync();
		Player.waitFor(2);
		for (com.google.gson.JsonElement e : account().list("building")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		return null;
	}

	/** Where the middle of this node shows on the game view. */
	private static float[] screen(MapNode<?> node) {
		Camera camera = GAME.mEngine.getCamera();
		float[] at = node.convertLocalToSceneCoordinates(node.getWidth() / 2, node.getHeight() / 2);
		View view = Player.activity.getRenderSurfaceView();
		at[0] = (at[0] - camera.getCenterX() + camera.getWidth() / 2) * view.getWidth() / camera.getWidth();
		at[1] = (at[1] - camera.getCenterY() + camera.getHeight() / 2) * view.getHeight() / camera.getHeight();
		return at;
	}

	private static void tap(MapNode<?> node) throws InterruptedException {
		float[] at = screen(node);
		Player.tap(at[0], at[1]);
	}

	private static BaseBuildingNode node(int id) {
		for (MapNode<?> node : GAME.mMapScene.mMapLayer.mNodes) {
			if (node instanceof BaseBuildingNode && node.getEntity().id == id)
				return (BaseBuildingNode) node;
		}
		return null;
	}

	/** Buys the building in this place of the shop's first tab, drags it to free land and places it. */
	private static BaseBuildingNode buy(int position) throws InterruptedException {
		Player.tapOn("icon_main_folder_left.png");
		Player.tapOn("icon_main_building.png");
		Player.waitFor(1);
		AdapterView<?> list = (AdapterView<?>) Player.find("listview");
		list.performItemClick(list.getChildAt(position), position, 0);
		Player.waitFor(1);
		MapNode<?> node = null;
		for (int i = 0; i < GAME.mMapScene.mMapLayer.mNodeLayer.getChildCount(); i++) {
			IEntity child = GAME.mMapScene.mMapLayer.mNodeLayer.getChild(i);
			if (child instanceof MapNode && ((MapNode<?>) child).isFocus())
				node = (MapNode<?>) child;
		}
		for (int k = 0; k < 6 && node.mCollide; k++) {
			float[] at = screen(node);
			Player.drag(at[0], at[1], at[0] - 60, at[1] + 30);
		}
		Player.tapOn("icon_nodemenu_ok.png");
		return (BaseBuildingNode) node;
	}

	public void buyAndPlaceBuildingX() throws Exception {
		Player.toIsland();
		BaseBuildingNode house = buy(0);
		assertEquals(STATE.Game.DEFAULT, GAME.getState());
		assertEquals(STATE.Node.BUILDING, house.getState());
		assertEquals(1000, USER.getCoin());
		JsonObject saved = saved(house.getEntity().id);
		assertEquals(101001, saved.get("buildingid").getAsInt());
		assertEquals(STATE.Node.BUILDING.ordinal(), saved.get("status").getAsInt());
		assertEquals(1000, account().userdata().get("coin").getAsInt());
	}

	@Test
	public void hurryAndOpenBuilding() throws Exception {
		Player.toIsland();
		int id = buy(0).getEntity().id;
		Player.restartWith(a -> a.balance = 10);
		BaseBuildingNode house = node(id);
		assertEquals(STATE.Node.BUILDING, house.getState());
		tap(house);
		System.out.println("A " + Player.state());
		Player.shot(new File("/tmp/jb/5.png"));
		Player.click("building_hurry_layout");
		System.out.println("B " + Player.state());
		Player.click("confirm");
		System.out.println("C " + Player.state() + " " + house.getState());
		tap(house);
		System.out.println("D " + Player.state() + " " + house.getState());
		Player.shot(new File("/tmp/jb/6.png"));
		System.out.println("server " + saved(id) + " " + account().balance);
	}
}
