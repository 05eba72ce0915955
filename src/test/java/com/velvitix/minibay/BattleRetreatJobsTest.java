/*
 * Robolectric tests drive the game through Player's UI helpers against the in-process GameServer
 * to check leaving an invasion battle midway and picking it up again after a restart. Both tests
 * start the same way. BattleJobsTest.invaded() seeds an invasion and toInvasion() opens it, then
 * the first ship row is chosen and the fight begins. The battle's status is read from the server's
 * Account, not from the client. Each test clears what an earlier test left before it runs and
 * stops the server afterwards.
 */
package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Retreat from a battle under way: the battle is reset, the ships come home and the invaders stay; a battle under way continued after a restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleRetreatJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void retreatResetsTheBattle() throws Exception {
		UserBattle invasion = BattleJobsTest.invaded();
		// The server's first account is taken as the player's, so the battle status below is the
		// server's view.
		Account me = GameServer.USERS.values().iterator().next();
		BattleJobsTest.toInvasion();
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickShown("fight"));
		// Three seconds let the fight start reach the server before its status must read
		// INPROGRESS.
		Player.waitFor(3);
		assertEquals(STATE.BATTLE_STATE.INPROGRESS.ordinal(), me.battle(invasion.id).status);
		assertTrue(Player.clickShown("battle_cancel"));
		// Player.state() is the assertion message, so a failed click reports what the game was
		// showing.
		assertTrue(Player.state(), Player.click("confirm"));
		Player.waitFor(6);
		assertTrue(Player.state(), GAME.getScene() instanceof MapScene);
		// After the retreat the server's battle is back at DEFAULT, and user ship 1 is IDLE again
		// rather than away fighting.
		assertEquals(STATE.BATTLE_STATE.DEFAULT.ordinal(), me.battle(invasion.id).status);
		assertEquals(STATE.Node.IDLE.ordinal(), DATA.getUserShip(1).status);
	}

	@Test
	public void continueABattleLeftUnfinishedAfterARestart() throws Exception {
		UserBattle invasion = BattleJobsTest.invaded();
		Account me = GameServer.USERS.values().iterator().next();
		BattleJobsTest.toInvasion();
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickShown("fight"));
		Player.waitFor(3);
		assertEquals(STATE.BATTLE_STATE.INPROGRESS.ordinal(), me.battle(invasion.id).status);
		// the game started again: the invaders' bubble offers the battle under way
		Player.restartWith(a -> {
		});
		BattleJobsTest.invasionInView(invasion.id);
		assertTrue(Player.tapOn("800005.png"));
		Player.waitFor(1);
		// A battle still under way is offered through BattleContinuePopup rather than a fresh
		// start.
		assertTrue(Player.state(), Player.topDialog() instanceof com.velvitix.minibay.view.popup.BattleContinuePopup);
		assertTrue(Player.click("fight_btn"));
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof com.velvitix.minibay.game.scene.BattleScene);
		assertEquals(STATE.Battle.BATTLE, GAME.mBattleScene.mBattleState);
		// FirstLaunchTest.ships counts occupied nodes per side: one player ship and two invaders
		// are restored into the battle.
		assertEquals(1, FirstLaunchTest.ships(1));
		assertEquals(2, FirstLaunchTest.ships(2));
	}
}
