/*
 * Tests the backpack and the pearl store under Robolectric. Each test starts from a reset player,
 * and PULSE.pulse is cleared so that no changes from an earlier test are sent. The tests open the
 * UI through the HUD menu or a bottom-bar button and pick grid cells or list rows. They check the
 * shown texts, the USER and DATA state and the server account after a PULSE.pulse. Payment results
 * come from the static paid field on AliPay, set by reflection in setPaid and cleared again in the
 * @After method, so a payment counts only inside the test that enabled it.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.AliPay;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.StorePopup;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The backpack and the store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ItemJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
		// as in a new process: no changes of the earlier test left to send
		PULSE.pulse = null;
	}

	@After
	public void stopServer() throws Exception {
		setPaid(false);
		GameServer.stop();
	}

	private static Account account() {
		return GameServer.USERS.values().iterator().next();
	}

	/** The Alipay stand-in answers paid only when test code says so. */
	private static void setPaid(boolean paid) throws Exception {
		// paid is a static field, so it is set with a null instance after setAccessible lets
		// reflection write it.
		java.lang.reflect.Field field = AliPay.class.getDeclaredField("paid");
		field.setAccessible(true);
		field.setBoolean(null, paid);
	}

	/** Opens a HUD menu entry: the folder button, then (after its 0.5 s unfolding) the entry's icon. */
	private static void menu(String icon) throws InterruptedException {
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(1);
		// The icon unfolds under the bottom bar, which takes the touch: it is touched on the game view itself.
		IEntity menu = GAME.mMapScene.mUiScene.mMenu;
		Sprite sprite = null;
		for (int g = 0; g < menu.getChildCount(); g++) {
			for (int k = 0; k < menu.getChild(g).getChildCount(); k++) {
				IEntity item = menu.getChild(g).getChild(k);
				// Keeps the last sprite with that texture source; if none matches, sprite stays
				// null and the lines below throw.
				if (item instanceof Sprite && icon.equals(((Sprite) item).getTextureRegion().getSourceName()))
					sprite = (Sprite) item;
			}
		}
		float[] at = sprite.convertLocalToSceneCoordinates(sprite.getWidth() / 2, sprite.getHeight() / 2);
		View view = Player.activity.getRenderSurfaceView();
		at[0] = at[0] * view.getWidth() / GAME.mEngine.getCamera().getWidthRaw();
		at[1] = at[1] * view.getHeight() / GAME.mEngine.getCamera().getHeightRaw();
		long now = SystemClock.uptimeMillis();
		// The down and up events share one position and are 100 ms apart, so they form a single
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0], at[1], 0));
		Player.waitFor(1);
	}

	/** Taps a cell of a grid or a row of a list. */
	private static void pick(String idName, int position) throws InterruptedException {
		android.widget.AdapterView<?> view = (android.widget.AdapterView<?>) Player.find(idName);
		// Uses the adapter position as the child index, so the grid or list must be scrolled to
		// its top for the right cell to be clicked.
		view.performItemClick(view.getChildAt(position), position, position);
		Player.waitFor(0.5);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The backpack shows the unequipped items; one is sold for its price. */
	@Test
	public void backpack() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			for (int itemid : new int[] { 1401001, 1404001 }) {
				JsonObject item = new JsonObject();
				// Ids follow the list size, so the two items get ids 1 and 2.
				item.addProperty("id", a.list("item").size() + 1);
				item.addProperty("itemid", itemid);
				item.addProperty("charge", 3);
				a.list("item").add(item);
			}
		});
		menu("icon_main_backpack.png");
		assertTrue(Player.state(), Player.topDialog() instanceof BackPackPopup);
		assertTrue(text(Player.find("bp_bpleft_title")), text(Player.find("bp_bpleft_title")).contains("2/100"));
		pick("bp_gridview", 1);
		// Picking the second cell shows its sale price; selling it raises coins to 1110 and drops
		// the count from 2/100 to 1/100.
		assertEquals("10", text(Player.find("bp_mycoinleft")));
		Player.click("bp_sellbtn");
		Player.click("confirm");
		assertTrue(text(Player.find("bp_bpleft_title")).contains("1/100"));
		assertEquals(1110, USER.getCoin());
		PULSE.pulse();
		assertEquals(1, account().list("item").size());
		assertEquals(1401001, account().list("item").get(0).getAsJsonObject().get("itemid").getAsInt());
	}

	/** Pearls are credited only for a paid order; an item is bought with them. */
	@Test
	public void store() throws Exception {
		Player.toIsland();
		Player.click("bottom_left_cash");
		Player.waitFor(2);
		assertTrue(Player.topDialog() instanceof StorePopup);
		assertEquals(1, ((GridView) Player.find("pearls_gridview")).getCount());
		// The first purchase happens while paid is false and must credit nothing, either on the
		// client or on the server.
		pick("pearls_gridview", 0);
		Player.waitFor(1);
		assertEquals(0, CashService.balance());
		assertEquals(0, account().balance);
		setPaid(true);
		pick("pearls_gridview", 0);
		Player.waitFor(1);
		// Once paid is set, the same pick credits 100 pearls on both sides.
		assertEquals(100, CashService.balance());
		assertEquals(100, account().balance);

		Player.click("tab_item");
		assertEquals(2, ((ListView) Player.find("item_list")).getCount());
		pick("item_list", 1);
		Player.click("btn_buy");
		Player.click("confirm");
		// The item bought from row 1 costs 5 pearls: the client balance drops from 100 to 95 at
		// once, and the server balance after the next pulse.
		assertEquals(95, CashService.balance());
		assertEquals(1404001, DATA.getUserItems().get(0).itemid);
		PULSE.pulse();
		assertEquals(95, account().balance);
		boolean saved = false;
		// OR-ing over all records checks that the item is saved somewhere in the list, whatever
		// its position.
		for (JsonElement item : account().list("item"))
			saved |= item.getAsJsonObject().get("itemid").getAsInt() == 1404001;
		assertTrue(saved);
	}
}
