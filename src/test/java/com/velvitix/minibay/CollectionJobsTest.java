package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.CollectionSence;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.popup.ColViewPagerPopup;
import com.velvitix.minibay.view.popup.DingPopup;
import com.velvitix.minibay.view.popup.SharePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Collections, level-up and achievements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CollectionJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
		// as in a new process: no changes of the earlier test left to send
		PULSE.pulse = null;
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	private static Account account() {
		return GameServer.USERS.values().iterator().next();
	}

	/** Opens a HUD menu entry: the folder button, then (after its 0.5 s unfolding) the entry's icon. */
	private static void menu(String icon, double loading) throws InterruptedException {
		Player.tapOn("icon_main_folder_left.png");
		Player.waitFor(0.5);
		assertTrue(icon, Player.tapOn(icon));
		Player.waitFor(loading);
	}

	/** The player's cash as the server and the game hold it (both read it from USER_SYNC on a start). */
	private static void cash(int balance) {
		account().balance = balance;
		CashService.initBalance(balance);
	}

	/** Taps a cell of a grid or a row of a list. */
	private static void pick(String idName, int position) throws InterruptedException {
		android.widget.AdapterView<?> view = (android.widget.AdapterView<?>) Player.find(idName);
		view.performItemClick(view.getChildAt(position), position, position);
		Player.waitFor(0.5);
	}

	/** The album's first collection, all five pieces bought with cash, then redeemed. */
	private static void buyAndRedeemFirstCollection() throws InterruptedException {
		menu("icon_main_almanac.png", 2);
		assertTrue(GAME.getScene() instanceof CollectionSence);
		assertTrue(Player.topDialog() instanceof ColViewPagerPopup);
		for (int i = 0; i < 5; i++) {
			pick("collectablegridview", i);
			Player.click("confirm");
		}
		assertEquals(View.VISIBLE, Player.find("redeembutton_1").getVisibility());
		Player.click("redeembutton_1");
		Player.waitFor(2);
	}

	/** The album shows the collections; missing pieces are bought with cash and the set is redeemed. */
	@Test
	public void collections() throws Exception {
		Player.toIsland();
		cash(20);
		buyAndRedeemFirstCollection();
		ListView rows = (ListView) Player.find("collection_listview");
		assertEquals(3, rows.getCount());
		assertEquals(View.GONE, Player.find("redeembutton_1").getVisibility());
		assertEquals(10, CashService.balance());
		assertEquals(1200, USER.getCoin());
		assertEquals(10, USER.getXP());
		assertEquals(1401001, DATA.getUserItems().get(0).itemid);
		UserCollection collection = DATA.getUserCollection(1500001);
		assertEquals(1, collection.redeemcount);
		assertEquals("1501001,0;1501002,0;1501003,0;1501004,0;1501005,0", collection.collectable);
		Player.click("close");
		Player.waitFor(2);
		assertTrue(GAME.getScene() instanceof MapScene);
		PULSE.pulse();
		assertEquals(10, account().balance);
		assertEquals(1, account().list("collection").get(0).getAsJsonObject().get("redeemcount").getAsInt());
		assertEquals(1200, account().userdata().get("coin").getAsInt());
	}

	/** A registered player 5 XP short of level 2 redeems a set: level-up (cash reward, ding, share bonus); the finished achievement is claimed. */
	@Test
	public void levelUpAndAchievement() throws Exception {
		Player.toIsland();
		account().user.type = DATA.gameSave.user.type = 1;
		DATA.gameSave.save.userdata.xp = 95;
		cash(10);
		buyAndRedeemFirstCollection();
		assertTrue(Player.topDialog() instanceof DingPopup);
		assertEquals(2, USER.getLevel());
		assertEquals(5, account().balance);
		Player.click("levelupgrade_share");
		assertTrue(Player.topDialog() instanceof SharePopup);
		Player.click("share_first");
		Player.waitFor(1);
		Player.click("share_first");
		Player.waitFor(1);
		assertEquals(6, account().balance);
		Player.click("close");
		Player.click("close");
		Player.waitFor(3);

		Player.tapOn("dashboard_main.png");
		Player.waitFor(2);
		((ViewGroup) ((ViewGroup) Player.find("menu_container")).getChildAt(0)).getChildAt(0).performClick();
		Player.waitFor(2);
		GridView achievements = (GridView) Player.find("main_ach_list");
		int at = 0;
		while (DATA.getAchievements().get(at).id != 1300008)
			at++;
		assertEquals(-1, (int) DATA.getUserAchievement().get(1300008));
		// a drag back up hands the finished row's view to an unfinished one, whose grey button claims nothing
		achievements.setSelection(at);
		Player.waitFor(1);
		achievements.scrollListBy(-achievements.getHeight());
		Player.waitFor(1);
		for (int i = 0; i < achievements.getChildCount(); i++)
			achievements.getChildAt(i).findViewById(R.id.fetch).performClick();
		Player.waitFor(1);
		assertEquals(-1, (int) DATA.getUserAchievement().get(1300008));
		assertEquals(6, CashService.balance());
		achievements.setSelection(at);
		Player.waitFor(1);
		achievements.getChildAt(at - achievements.getFirstVisiblePosition()).findViewById(R.id.fetch).performClick();
		Player.waitFor(2);
		assertEquals(-2, (int) DATA.getUserAchievement().get(1300008));
		assertEquals(9, account().balance);
		assertEquals(9, CashService.balance());
		assertTrue(Player.topDialog() instanceof SharePopup);
	}
}
