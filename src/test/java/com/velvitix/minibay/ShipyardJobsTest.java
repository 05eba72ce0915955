/*
 * Exercises the shipyard: equipping an item into a ship's slot, buying an extra slot, and
 * repairing a damaged ship. Each test seeds the server account through Player.restartWith and
 * ShipJobsTest's helpers. It then compares the shown damage and coin texts with the server's saved
 * ship, item and balance, which ShipJobsTest.saved reads after pushing the pending changes.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.GameServer;

import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Equip a ship item and buy a slot; repair a damaged ship. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShipyardJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/** Taps the equipment slot with this number on the shipyard's ship picture. */
	static void tapSlot(int slot) throws Exception {
		// The slot sprites are private fields named mItemSprite plus the slot number, so they are
		// read by reflection. getDeclaredField only looks in the background's own class, and a
		// slot number with no such field throws NoSuchFieldException.
		java.lang.reflect.Field field = GAME.mShipYardScene.mBg.getClass().getDeclaredField("mItemSprite" + slot);
		field.setAccessible(true);
		Player.tapOnSprite((Sprite) field.get(GAME.mShipYardScene.mBg));
	}

	@Test
	public void equipItemAndBuySlot() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			a.list("ship").add(ShipJobsTest.ship(1, 902001, 58, 40, STATE.Node.IDLE));
			a.list("item").add(JsonParser.parseString("{id:1,itemid:1401001,charge:-1,equip:0,round:0}"));
			a.balance = 10;
		});
		ShipJobsTest.toShipyard();
		assertTrue(Player.clickRow("listview", 0));
		// The total comes first and the item bonus follows in brackets: 40(0) becomes 45(5) once
		// the item adds 5.
		assertEquals("40(0)", ShipJobsTest.text("damage"));
		tapSlot(2);
		assertTrue(Player.clickRow("listview", 0));
		assertEquals("Iron Plating", ShipJobsTest.text("bp_itemname"));
		assertTrue(Player.clickShown("equip"));
		assertEquals("45(5)", ShipJobsTest.text("damage"));
		// the slot picked, the picture tapped beside the slots, the slot picked again: the item stays on
		tapSlot(2);
		Player.tapOn("shipyard_bg.png");
		tapSlot(2);
		assertEquals("45(5)", ShipJobsTest.text("damage"));
		// Each saved slot entry is slot number then item id: slot 2 holds item 1, and after buying
		// slot 4 the entries are joined by ';' with the empty new slot holding 0.
		assertEquals("2,1", ShipJobsTest.saved(1).get("slot").getAsString());

		tapSlot(4);
		Player.click("buy_layout");
		Player.click("confirm");
		JsonObject saved = ShipJobsTest.saved(1);
		assertEquals("2,1;4,0", saved.get("slot").getAsString());
		// Equipping raised the saved damage to 45 and set the item's equip flag from 0 to 1, and
		// buying the slot spent the whole balance of 10.
		assertEquals(45, saved.get("damage").getAsInt());
		assertEquals(1, ShipJobsTest.account().list("item").get(0).getAsJsonObject().get("equip").getAsInt());
		assertEquals(0, ShipJobsTest.account().balance);
	}

	@Test
	public void repairDamagedShip() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			// The ship is seeded DAMAGED at 0,0 with a balance of 10; the hurry costs 1 of it, as
			// the final balance of 9 shows.
			a.list("ship").add(ShipJobsTest.ship(1, 901001, 0, 0, STATE.Node.DAMAGED));
			a.balance = 10;
		});
		ShipJobsTest.toShipyard();
		Player.tapOn("icon_menu_repaire.png");
		assertTrue(Player.clickRow("listview", 0));
		assertTrue(Player.clickShown("repairbtn"));
		assertEquals(STATE.Node.REPAIRING, ShipJobsTest.shipNode(1).getState());
		// Starting the repair charges coins, and the display must then read 1050.
		assertEquals("1050", ShipJobsTest.text("bottom_left_cointext_1"));
		Player.clickShown("hurryBtn");
		Player.click("confirm");
		// Once the repair has been hurried, donebtn finishes it and returns the node to IDLE,
		// which the server then stores as that ordinal.
		assertTrue(Player.clickShown("donebtn"));
		assertEquals(STATE.Node.IDLE, ShipJobsTest.shipNode(1).getState());

		assertEquals(STATE.Node.IDLE.ordinal(), ShipJobsTest.saved(1).get("status").getAsInt());
		assertEquals(9, ShipJobsTest.account().balance);
	}
}
