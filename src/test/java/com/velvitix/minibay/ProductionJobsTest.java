/*
 * Checks production buildings against the in-process server. Each test reaches the island and may
 * seed the server save with a building through Player.restartWith before the game reloads it. It
 * then taps the node and its popups and compares the node state, the local resources and the
 * server's stored building, resource string and cash balance. forgetEarlierTest runs first because
 * the static popup and view holders keep what an earlier test in the same JVM built. stopServer
 * frees the server so the next test's launch can start it again.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.game.sprite.building.BaseBuildingNode;
import com.velvitix.minibay.game.sprite.building.WorkShop;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.popup.ProductionPopup;
import com.velvitix.minibay.view.popup.Resource1WorkPopup;
import com.velvitix.minibay.view.popup.Resource2WorkPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Raw-resource sites, processing plants and workshops of the home island. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ProductionJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** A lumber camp yields while away, is switched off and on, and an hour of wood is bought. */
	@Test
	public void rawResourceSite() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			// Building 4 goes in already WORKING with a time 600 seconds back, so the reloaded
			// game has a stretch of away time to count for it.
			BuildingJobsTest.add(a, 4, 102001, 92, 84, STATE.Node.WORKING, "", BuildingJobsTest.secondsAgo(600));
			// A balance of 10 gives a known base for the one-unit cash check at the end.
			a.balance = 10;
		});
		BaseBuildingNode site = BuildingJobsTest.node(4);
		assertEquals(STATE.Node.WORKING, site.getState());
		// 110 is resource 1 after the away time is counted; the hurry below lifts it to 170, sixty
		// more.
		assertEquals(110, USER.getRes(1));
		BuildingJobsTest.tap(site);
		assertTrue(Player.state(), Player.topDialog() instanceof Resource1WorkPopup);
		Player.click("offline_img");
		assertEquals(STATE.Node.OFFLINE, site.getState());
		// Status is compared as the enum's ordinal, the form the stored building holds, so the
		// toggle must have reached the server and not just the node.
		assertEquals(STATE.Node.OFFLINE.ordinal(), BuildingJobsTest.saved(4).get("status").getAsInt());
		BuildingJobsTest.tap(site);
		Player.click("offline_img");
		assertEquals(STATE.Node.WORKING, site.getState());
		BuildingJobsTest.tap(site);
		// The hurry asks for confirmation before spending; after confirm the balance goes from 10
		// to 9.
		Player.click("hurryBtn");
		Player.click("confirm");
		assertEquals(170, USER.getRes(1));
		assertEquals(STATE.Node.WORKING.ordinal(), BuildingJobsTest.saved(4).get("status").getAsInt());
		assertEquals(9, BuildingJobsTest.account().balance);
	}

	/** A sawmill is given a job, hurried, and its lumber collected. */
	@Test
	public void processingPlant() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			// Added IDLE with empty work fields, so the first tap offers the job list instead of a
			// work popup.
			BuildingJobsTest.add(a, 4, 103001, 96, 90, STATE.Node.IDLE, "", "");
			a.balance = 10;
		});
		BaseBuildingNode plant = BuildingJobsTest.node(4);
		BuildingJobsTest.tap(plant);
		BuildingJobsTest.clickRow("resource_production2_List", 0);
		assertEquals(STATE.Node.WORKING, plant.getState());
		assertEquals(90, USER.getRes(1));
		assertEquals("5,120,5", BuildingJobsTest.saved(4).get("work").getAsString());
		BuildingJobsTest.tap(plant);
		assertTrue(Player.state(), Player.topDialog() instanceof Resource2WorkPopup);
		// Tapping the work layout and confirming hurries the job, so the node reaches COLLECT
		// without waiting; the one cash spent shows as the balance going from 10 to 9.
		Player.click("resource2_work_layout");
		Player.click("confirm");
		assertEquals(STATE.Node.COLLECT, plant.getState());
		// A tap on a node in COLLECT takes the goods and returns it to IDLE.
		BuildingJobsTest.tap(plant);
		assertEquals(STATE.Node.IDLE, plant.getState());
		assertEquals(5, USER.getRes(5));
		assertEquals(STATE.Node.IDLE.ordinal(), BuildingJobsTest.saved(4).get("status").getAsInt());
		// The stored resource string holds id,amount pairs separated by semicolons: "1,90" and
		// "5,5" match the local counts of resources 1 and 5 checked above.
		assertEquals("1,90;2,100;3,0;4,0;5,5;6,0;7,0;8,0;9,0", BuildingJobsTest.account().userdata().get("resource").getAsString());
		assertEquals(9, BuildingJobsTest.account().balance);
	}

	/** The workshop makes goods, a friend's help is accepted, and the goods are collected. */
	@Test
	public void workshop() throws Exception {
		Player.toIsland();
		// Building 3 is already on the starting island, so this test seeds nothing before opening
		// its production list.
		BuildingJobsTest.tap(BuildingJobsTest.node(3));
		BuildingJobsTest.clickRow("resource_production2_List", 0);
		assertTrue(Player.state(), Player.topDialog() instanceof ProductionPopup);
		Player.click("makebutton");
		assertEquals(STATE.Node.WORKING, BuildingJobsTest.node(3).getState());
		// 1095 is five below the 1100 coins LeaveGameTest sees on the server after the same start,
		// so making the item charged five coins.
		assertEquals(1095, USER.getCoin());
		assertEquals("206001,1", BuildingJobsTest.saved(3).get("work").getAsString());
		// Moves building 3's work time 50 seconds back and adds a type 1 interaction whose data
		// names building 3. The reloaded workshop is therefore still WORKING, with a friend's help
		// waiting.
		Player.restartWith(a -> {
			for (com.google.gson.JsonElement e : a.list("building"))
				if (e.getAsJsonObject().get("id").getAsInt() == 3)
					e.getAsJsonObject().addProperty("worktime", BuildingJobsTest.secondsAgo(50));
			Interaction help = new Interaction();
			help.id = 7;
			help.type = 1;
			help.createtime = GameServer.now();
			help.fromname = "Friend";
			help.fromuserid = "F1";
			help.data = "3";
			a.interactions.add(help);
		});
		WorkShop shop = (WorkShop) BuildingJobsTest.node(3);
		assertEquals(STATE.Node.WORKING, shop.getState());
		BuildingJobsTest.tap(shop);
		// The help offer is an engine sprite, not an Android view, so it is tapped by its image
		// name. The wait lets the accept reach the server, which must then hold no interactions.
		assertTrue(Player.tapOn("button_confirm.png"));
		Player.waitFor(2);
		assertEquals(0, BuildingJobsTest.account().interactions.size());
		assertEquals(STATE.Node.COLLECT, shop.getState());
		BuildingJobsTest.tap(shop);
		assertEquals(STATE.Node.IDLE, shop.getState());
		assertEquals(STATE.Node.IDLE.ordinal(), BuildingJobsTest.saved(3).get("status").getAsInt());
		// Collecting writes the goods into the server's product list and raises the stored xp,
		// both checked on the account itself.
		assertEquals("[{\"productid\":206001,\"qty\":2,\"id\":206001}]", BuildingJobsTest.account().save.get("product").toString());
		assertEquals(2, BuildingJobsTest.account().userdata().get("xp").getAsInt());
	}
}
