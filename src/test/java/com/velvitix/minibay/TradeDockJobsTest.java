/*
 * Plays the trade dock from construction through a merchant's visits, on a server account seeded
 * with level 3, 300 ptl, 2000 coin, an expansion and 10 of each of four products. Time is moved by
 * lowering DATA.timeOffset rather than by waiting, so the merchant's time and duration values
 * decide when each step happens. Sales are checked on the client, by product count and coin, and
 * after PULSE.pulse on the server's product list.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.sprite.building.TradeDock;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.view.popup.TradeDockPopup;
import com.velvitix.minibay.view.popup.TradeShipPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Build the trade dock, read its trade guide, sell goods to the visiting merchant. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TradeDockJobsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void tradeDockAndMerchant() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			a.userdata().addProperty("level", 3);
			a.userdata().addProperty("ptl", 300);
			a.userdata().addProperty("coin", 2000);
			a.list("expansion").add(JsonParser.parseString("{id:3,expansionid:801001,x:48,y:48,status:4,buildtime:''}"));
			int[] products = { 206001, 206002, 207001, 201001 };
			for (int i = 0; i < products.length; i++)
				a.list("product").add(JsonParser.parseString("{id:" + (i + 1) + ",productid:" + products[i] + ",qty:10}"));
		});
		ShipJobsTest.openMenu();
		Player.tapOn("icon_main_building.png");
		Player.waitFor(1);
		((ViewGroup) Player.find("menu_container")).getChildAt(1).performClick();
		Player.waitFor(1);
		assertTrue(Player.clickRow("listview", 2));
		Player.tapOn("icon_nodemenu_ok.png");
		TradeDock dock = GAME.tradeDock;
		assertEquals(STATE.Node.READY, dock.getState());
		// Building the dock takes the coin display from the seeded 2000 down to 1000.
		assertEquals("1000", ShipJobsTest.text("bottom_left_cointext_1"));
		Player.tapOnPlate(dock);
		Player.waitFor(1);
		assertEquals(STATE.Node.IDLE, dock.getState());
		Merchant merchant = DATA.getAllMerchants().get(0);
		assertEquals(800001, merchant.npcid);

		Player.tapOnPlate(dock);
		assertTrue(Player.topDialog() instanceof TradeDockPopup);
		assertTrue(((AdapterView<?>) Player.find("list_port")).getCount() > 0);
		Player.click("close");

		// The merchant comes at the start of the next period: the player waits until then.
		DATA.timeOffset -= (merchant.time - BasicUtil.now().getTimeInMillis() / 1000) * 1000;
		Player.waitFor(1);
		Player.tapOn("t_flag_310001.png");
		assertTrue(Player.topDialog() instanceof TradeShipPopup);
		assertTrue(Player.find("sell").isShown());
		// The first comma-separated field of merchant.product is the id of the product being sold.
		int product = Integer.parseInt(merchant.product.split(",")[0]);
		Player.click("sell");
		assertEquals(9, DATA.getUserProduct(product).qty);
		// The sale pays the product's price times 1.15, truncated by the int cast: a price of 100
		// adds 115 on top of the 1000.
		assertEquals(1000 + (int) (DATA.getProduct(product).price * 1.15f), USER.getCoin());
		// After one sale, the merchant's product string must start with that id followed by 4.
		assertTrue(merchant.product.startsWith(product + ",4"));
		Player.click("close");
		// While the merchant's ship sails in, the dock still takes taps.
		Player.tapOnPlate(dock);
		assertTrue(Player.topDialog() instanceof TradeDockPopup);

		// Pushes the sale to the server, whose product list must then also hold 9 of the sold
		// product; other products are not checked.
		PULSE.pulse();
		for (JsonElement e : ShipJobsTest.account().list("product")) {
			if (e.getAsJsonObject().get("productid").getAsInt() == product)
				assertEquals(9, e.getAsJsonObject().get("qty").getAsInt());
		}
		Player.click("close");

		// At the end of its stay the merchant sails off, due again a period after this visit.
		long visit = merchant.time;
		// Jumps the clock to merchant.duration, taken here as the seconds value of the stay's end,
		// then waits 21 so the departure can run and set the next merchant.time.
		DATA.timeOffset -= (merchant.duration - BasicUtil.now().getTimeInMillis() / 1000) * 1000;
		Player.waitFor(21);
		// period is the gap between this visit's time and the newly scheduled one; for example, an
		// arrival an hour later gives 3600.
		long period = merchant.time - visit;
		// The player looks away over the whole of that next stay: its ship still comes at the one after.
		DATA.timeOffset -= (merchant.time + period - BasicUtil.now().getTimeInMillis() / 1000) * 1000;
		Player.waitFor(1);
		// After skipping one whole period, the merchant ship image must still be found and tapped.
		assertTrue(Player.tapOn("905006_A.png"));
	}
}
