package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.server.Account;
import com.velvitix.minibay.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A battle fought through, the NPC invasion of BattleJobsTest: deploy, fight, win, complete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BattleFightJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void deployFightAndComplete() throws Exception {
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

	@Test
	public void plunderAFriendThenHurryTheFleetHome() throws Exception {
		String[] bob = new String[1];
		FriendIslandJobsTest.withFriend(bob);
		GameServer.USERS.get(bob[0]).userdata().addProperty("battle", 1);
		// the friend's one idle ship stands guard in the first column (with none, the same ship stands in a random column)
		GameServer.USERS.get(bob[0]).list("ship").add(ShipJobsTest.ship(1, 901001, 0, 0, STATE.Node.IDLE));
		Player.restartWith(me -> {
			me.list("ship").add(ShipJobsTest.ship(1, 904001, 0, 0, STATE.Node.IDLE));
			// the second ship carries a charged item, the first none
			JsonObject armed = ShipJobsTest.ship(2, 904001, 0, 0, STATE.Node.IDLE);
			armed.addProperty("slot", "1,1");
			me.list("ship").add(armed);
			me.list("item").add(JsonParser.parseString("{id:1,itemid:1403015,charge:10,equip:1,round:0}"));
			me.userdata().addProperty("level", 5);
			me.userdata().addProperty("battle", 1);
			me.balance = 10;
		});
		Account me = GameServer.USERS.values().iterator().next();
		SocialJobsTest.tapFriends();
		Player.click("tab_friendlist");
		SocialJobsTest.clickInRow("list_layout", 0, "confirmBtn");
		Player.waitFor(4);
		assertTrue(Player.state(), Player.tapOn("icon_menu_plunder.png"));
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickShown("fight"));
		Player.waitFor(3);
		UserBattle plunder = me.battles.get(0);
		assertEquals(TYPE.BATTLE_TYPE.PLUNDER.type, plunder.type);
		FirstLaunchTest.fight(60);
		Player.waitFor(4);
		assertTrue(Player.state(), Player.click("ok"));
		Player.waitFor(6);
		assertEquals(STATE.BATTLE_STATE.DONE.ordinal(), plunder.status);
		assertEquals(STATE.Node.RETURN.ordinal(), DATA.getUserShip(1).status);
		// the friend's pursuit deploys the fleet with one item group a ship, so the item stays with its ship
		UserBattle pursuit = GameServer.USERS.get(bob[0]).battles.stream().filter(b -> b.type == TYPE.BATTLE_TYPE.PURSUE.type).findFirst().get();
		assertEquals(pursuit.items, 2, pursuit.items.split(";", -1).length);
		// home, where the battle reports show the fleet on its way: its hurry brings it home
		assertTrue(Player.tapOn("icon_main_back.png"));
		Player.waitFor(5);
		assertTrue(Player.tapOn("icon_expedtion.png"));
		SocialJobsTest.clickInRow("reportlist", 0, "bt");
		assertTrue(Player.state(), Player.click("hurry"));
		assertTrue(Player.state(), Player.click("confirm"));
		Player.waitFor(2);
		assertEquals(STATE.Node.IDLE.ordinal(), DATA.getUserShip(1).status);
		assertTrue(me.battle(plunder.id) == null);
		com.velvitix.minibay.data.PULSE.pulse();
		assertTrue(me.balance < 10);
	}
}
