/*
 * Exercises quests, the tutorial guide, the daily login reward and news against the in-process
 * server. Each test sets state either before the game loads or through Player.restartWith, then
 * drives HUD sprites and popups. It checks the game's own objects, such as the UserQuest fields
 * and the USER and CashService totals. It also checks the account on the server after PULSE.pulse
 * sends the pending changes. The before and after hooks reset static UI holders and stop the
 * server, so tests in one JVM do not see each other's state.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.service.CashService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.NewsPopup;
import com.velvitix.minibay.view.popup.QuestPopup;
import com.velvitix.minibay.view.popup.RewardPopup;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Quests and the guided tutorial; the daily login reward and news. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class QuestJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	/**
	 * The first account the server's map yields; these tests run a single player, so it is this
	 * player's.
	 */
	private static Account me() {
		return GameServer.USERS.values().iterator().next();
	}

	/**
	 * Linear scan of the loaded quests; returns null when the id is absent, which the callers do
	 * not check.
	 */
	private static UserQuest quest(int questid) {
		for (UserQuest quest : DATA.getAllUserQuest()) {
			if (quest.questid == questid)
				return quest;
		}
		return null;
	}

	@Test
	public void briefAndCollectQuests() throws Exception {
		// the first quest's brief is shown on arriving and read through
		Player.toIsland();
		// toIsland clicks through the brief's next buttons, so the first quest is already started
		// and briefed here.
		UserQuest first = quest(1210001);
		assertEquals(1, first.started);
		assertEquals(1, first.briefed);
		// a quest with a guide: an arrow over the button to use, until a tap elsewhere
		UserQuest move = quest(1220001);
		// The quest icon is an engine sprite on the HUD, so it is looked up through the quest UI
		// and tapped at its centre.
		Player.tapOnSprite(GAME.mMapScene.mUiScene.mQuestUI.getQuestItemSprite(move));
		assertTrue(Player.state(), ViewManager.mGuideView != null && ViewManager.mGuideView.getView().isShown());
		ViewGroup guide = (ViewGroup) Player.find("guide_bg");
		// A tap on the guide's first child stands for the tap elsewhere that dismisses the arrow.
		// It must also mark the quest briefed, so the next icon tap opens QuestPopup instead of
		// the guide.
		guide.getChildAt(0).performClick();
		Player.waitFor(0.5);
		assertFalse(ViewManager.mGuideView.getView().isShown());
		assertEquals(1, move.briefed);
		Player.tapOnSprite(GAME.mMapScene.mUiScene.mQuestUI.getQuestItemSprite(move));
		assertTrue(Player.state(), Player.topDialog() instanceof QuestPopup);
		Player.click("close");
		// the daily quest of the HUD list: its popup, then its reward
		UserQuest daily = quest(1230001);
		// Totals are read before committing, so the reward is checked as a difference: 50 coins
		// and 1 cash.
		int coin = USER.getCoin();
		int cash = CashService.balance();
		Player.tapOnSprite(GAME.mMapScene.mUiScene.mQuestUI.getQuestItemSprite(daily));
		assertTrue(Player.state(), Player.topDialog() instanceof QuestPopup);
		assertEquals(1, daily.complete);
		Player.click("commit");
		Player.waitFor(2);
		assertEquals(1, daily.reward);
		assertEquals(coin + 50, USER.getCoin());
		assertEquals(cash + 1, CashService.balance());
		// A rewarded daily quest leaves the HUD list, so no sprite is found for it.
		assertEquals(null, GAME.mMapScene.mUiScene.mQuestUI.getQuestItemSprite(daily));
		// Sends pending changes so the server account can be compared with the local totals.
		PULSE.pulse();
		assertEquals(cash + 1, me().balance);
		assertEquals(coin + 50, me().userdata().get("coin").getAsInt());
		// a day later the daily quest is to be collected again, on the server too
		Calendar day = Calendar.getInstance();
		// Yesterday's day of year; on 1 January Calendar rolls back into the previous year, giving
		// 365 or 366.
		day.add(Calendar.DAY_OF_YEAR, -1);
		// Setting the saved quest's day to yesterday makes the reloaded game see a new day; after
		// the pulse, the server's reward flag for that quest must be back to 0.
		Player.restartWith(me -> {
			for (JsonElement saved : me.list("quest")) {
				if (saved.getAsJsonObject().get("questid").getAsInt() == 1230001)
					saved.getAsJsonObject().addProperty("day", day.get(Calendar.DAY_OF_YEAR));
			}
		});
		PULSE.pulse();
		for (JsonElement saved : me().list("quest")) {
			if (saved.getAsJsonObject().get("questid").getAsInt() == 1230001)
				assertEquals(0, saved.getAsJsonObject().get("reward").getAsInt());
		}
	}

	@Test
	public void dailyRewardAndNews() throws Exception {
		// Sets the same brief flag toIsland sets, but the steps are done by hand so the news item
		// can be added after the server starts and before the title is left.
		RuntimeEnvironment.getApplication().getSharedPreferences("minibay", 0).edit().putBoolean("brief", true).commit();
		Player.launch();
		DynaNewsContract sale = new DynaNewsContract();
		sale.id = 2;
		sale.title = "Sale";
		sale.news = "Pearls half price";
		// With ispopup set, the test expects the item to open on its own once the daily reward is
		// received.
		sale.ispopup = true;
		GameServer.NEWS.add(sale);
		Player.waitFor(5);
		Player.tapOn("start_play.png");
		Player.waitFor(5);
		assertTrue(Player.state(), Player.topDialog() instanceof RewardPopup);
		Player.click("reward_receive");
		Player.waitFor(2);
		assertTrue(Player.state(), Player.topDialog() instanceof NewsPopup);
		assertEquals("Sale", ((TextView) Player.find("title")).getText().toString());
		// "don't ask again" turns the daily news off at the first tap, and on at the second
		Player.click("dont_ask");
		// getBooleanDeftTrue reads true while the key is unset; the first tap writes false and the
		// second writes true.
		assertFalse(Preference.getBooleanDeftTrue("show_news"));
		Player.click("dont_ask");
		assertTrue(Preference.getBooleanDeftTrue("show_news"));
		Player.click("close");
		PULSE.pulse();
		assertEquals(1, me().userdata().get("loginrewarded").getAsInt());
		// The server holds 1100 coins after the first day's reward is taken.
		assertEquals(1100, me().userdata().get("coin").getAsInt());

		// the seventh day in a row, signed up, in a new session: cash, then the news list
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, -1);
		int yesterday = day.get(Calendar.DAY_OF_YEAR);
		// Cleared by hand here because forgetEarlierTest does it only before each test, and the
		// restarted session must play the news again.
		GAME.playDailyNews = false;
		Player.restartWith(me -> {
			// A last login of yesterday with a streak of 6 makes today the seventh day in a row,
			// which the reward popup's text must show.
			me.userdata().addProperty("lastlogin", yesterday);
			me.userdata().addProperty("continuelogin", 6);
			me.user.type = 1;
		});
		assertTrue(Player.state(), Player.topDialog() instanceof RewardPopup);
		assertTrue(((TextView) Player.find("levelupgrade_mylevel")).getText().toString().contains("7"));
		int cash = me().balance;
		Player.click("reward_receive");
		Player.waitFor(2);
		// Day seven pays 5 cash, seen both on the server and in the local CashService.
		assertEquals(cash + 5, me().balance);
		assertEquals(cash + 5, CashService.balance());
		assertTrue(Player.state(), Player.topDialog() instanceof NewsPopup);
		// more opens the news list, which must be shown and hold two items.
		Player.click("more");
		Player.waitFor(2);
		ListView list = (ListView) Player.find("news_list");
		assertTrue(Player.state(), list != null && list.isShown());
		assertEquals(2, list.getAdapter().getCount());
	}
}
