package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.game.scene.WorldScene;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A campaign from the world map fought battle after battle to its victory, then its cooldown hurried. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleCampaignJobsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void campaignFoughtToVictoryThenCooldownHurried() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			for (int id = 1; id <= 2; id++)
				me.list("ship").add(ShipJobsTest.ship(id, 904001, 0, 0, STATE.Node.IDLE));
			me.userdata().addProperty("level", 5);
			me.balance = 10;
		});
		Account me = GameServer.USERS.values().iterator().next();
		toCampaign();
		assertTrue(Player.state(), Player.click("fight"));
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
		assertEquals(100004, BATTLE.mUserBattle.battle.id);
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickRow("shiplist", 0));
		// the first ship moved over to the enemies' columns, as their guns fire straight ahead
		FirstLaunchTest.tapNode(GAME.mBattleScene.getBattleNode(0, 0, 1));
		FirstLaunchTest.tapNode(GAME.mBattleScene.getBattleNode(0, 2, 1));
		assertTrue(Player.clickShown("fight"));
		Player.waitFor(3);
		FirstLaunchTest.fight(60);
		// won: the fleet goes on with the campaign's second battle
		Player.waitFor(8);
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
		assertEquals(100005, BATTLE.mUserBattle.battle.id);
		assertEquals(2, FirstLaunchTest.ships(1));
		FirstLaunchTest.fight(60);
		Player.waitFor(4);
		assertEquals(0, FirstLaunchTest.ships(2));
		assertTrue(Player.state(), Player.click("ok"));
		Player.waitFor(6);
		assertTrue(me.battles.isEmpty());
		// cooling down: the hurry for pearls makes it ready again
		toCampaign();
		int pearls = com.velvitix.minibay.core.service.CashService.balance();
		assertTrue(Player.state(), Player.click("building_hurry_layout"));
		assertTrue(Player.state(), Player.click("confirm"));
		assertTrue(DATA.getAllUserCampaing() == null || DATA.getAllUserCampaing().isEmpty());
		com.velvitix.minibay.data.PULSE.pulse();
		// the pearls the popup asked for the hour left
		assertEquals(pearls - com.velvitix.minibay.core.enumeration.TYPE.XRATE.TIME.xchange(3600), me.balance, 1);
		Player.tapOnSprite(GAME.mWorldScene.mWorldLayer.mCampaignShips.get(0));
		assertTrue(Player.state(), Player.topDialog() instanceof com.velvitix.minibay.view.popup.BattleCampaignPopup);
	}

	/** The world map from the HUD menu, then a tap on the campaign. */
	private static void toCampaign() throws Exception {
		ShipJobsTest.openMenu();
		assertTrue(Player.tapOn("icon_main_worldmap.png"));
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof WorldScene);
		// campaigns show on the hostile side of the map
		assertTrue(Player.tapOn("icon_worldmap hostile.png"));
		WorldJobsTest.tapInView(GAME.mWorldScene.mWorldLayer.mCampaignShips.get(0));
	}
}
