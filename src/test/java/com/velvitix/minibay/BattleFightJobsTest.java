package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J27: a battle fought through, the NPC invasion of BattleJobsTest: deploy, fight, win, complete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleFightJobsTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void J27_deployFightAndComplete() throws Exception {
		UserBattle invasion = BattleJobsTest.invaded();
		Account me = GameServer.USERS.values().iterator().next();
		BattleJobsTest.toInvasion();
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickRow("shiplist", 0));
		assertEquals(2, FirstLaunchTest.ships(1));
		// the ships moved over to the enemies' columns, as their guns fire straight ahead
		FirstLaunchTest.tapNode(GAME.mBattleScene.getBattleNode(0, 0, 1));
		FirstLaunchTest.tapNode(GAME.mBattleScene.getBattleNode(0, 2, 1));
		assertTrue(Player.clickShown("fight"));
		Player.waitFor(3);
		assertEquals(STATE.BATTLE_STATE.INPROGRESS.ordinal(), me.battle(invasion.id).status);
		FirstLaunchTest.fight(60);
		Player.waitFor(4);
		assertTrue(Player.state(), Player.click("ok"));
		Player.waitFor(6);
		assertTrue(Player.state(), GAME.getScene() instanceof com.velvitix.minibay.game.scene.MapScene);
		assertTrue(me.battle(invasion.id) == null);
	}
}
