package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.MapBattle;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.BattleNode;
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

import java.util.List;

/** The battle jobs: defending the island against an NPC invasion (fought through in BattleFightJobsTest). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class BattleJobsTest {
	@Before
	public void forget() throws Exception {
		Player.forgetEarlierTest();
	}

	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void invasionBubbleOpensThePopupAndTheBattle() throws Exception {
		UserBattle invasion = invaded();
		toInvasion();
		// The battle the client opened must be the seeded invasion, id 99.
		assertEquals(invasion.id, com.velvitix.minibay.game.BATTLE.mUserBattle.id);
	}

	@Test
	public void battleReportsRefreshFromTheServer() throws Exception {
		Player.toIsland();
		Account me = GameServer.USERS.values().iterator().next();
		// Like the records from battle(), the march has empty progress, ships and items strings,
		// but it has no friend and no position.
		UserBattle march = new UserBattle();
		march.id = 97;
		march.type = TYPE.BATTLE_TYPE.MARCH.type;
		march.battleid = 100001;
		march.createtime = GameServer.now();
		march.progress = "";
		march.ships = "";
		march.items = "";
		me.battles.add(march);
		// a march against the player, known to the server only
		assertTrue(Player.tapOn("icon_expedtion.png"));
		assertTrue(Player.state(), Player.topDialog() instanceof com.velvitix.minibay.view.popup.BattleReportPopup);
		// The row count is taken before the refresh, so the assertion can check for exactly one
		// more row.
		int rows = ((android.widget.ListView) Player.find("reportlist")).getAdapter().getCount();
		assertTrue(Player.click("refresh"));
		Player.waitFor(2);
		assertEquals(rows + 1, ((android.widget.ListView) Player.find("reportlist")).getAdapter().getCount());
		// The fetched march must be the last MARCH battle in the client's data.
		assertEquals(97, com.velvitix.minibay.data.DATA.getUserBattleByType(TYPE.BATTLE_TYPE.MARCH.type)
				.get(com.velvitix.minibay.data.DATA.getUserBattleByType(TYPE.BATTLE_TYPE.MARCH.type).size() - 1).id);
	}

	@Test
	public void reportsBringAReturnedFleetHomeAndAttackAMarch() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			for (int id = 1; id <= 2; id++)
				me.list("ship").add(ShipJobsTest.ship(id, 904001, 0, 0, id == 1 ? STATE.Node.IDLE : STATE.Node.RETURN));
			me.userdata().addProperty("level", 5);
			me.battles.add(battle(96, TYPE.BATTLE_TYPE.PLUNDER.type, 1));
			me.battles.add(battle(97, TYPE.BATTLE_TYPE.MARCH.type, 100001));
			// the plunder fleet home since its return time (600 s) ran out
			me.battles.get(0).status = STATE.BATTLE_STATE.DONE.ordinal();
			// Worked number: the return time lies 700000 ms, that is 700 s, in the past. This
			// exceeds the 600 s return time, so the fleet counts as home.
			me.battles.get(0).returntime = new java.text.SimpleDateFormat(GameServer.DATE_FORMAT, java.util.Locale.US)
					.format(new java.util.Date(System.currentTimeMillis() - 700000));
			me.battles.get(0).ships = "2";
		});
		Account me = GameServer.USERS.values().iterator().next();
		assertTrue(Player.tapOn("icon_expedtion.png"));
		// The button in row 0, the plunder report, settles that report. The server drops battle 96
		// and ship 2 turns idle.
		SocialJobsTest.clickInRow("reportlist", 0, "bt");
		assertTrue(me.battle(96) == null);
		assertEquals(STATE.Node.IDLE.ordinal(), com.velvitix.minibay.data.DATA.getUserShip(2).status);
		// the march, now the only report, attacked
		assertTrue(Player.tapOn("icon_expedtion.png"));
		// With the plunder gone, row 0 is the march, and its button opens the battle scene for
		// battle 97.
		SocialJobsTest.clickInRow("reportlist", 0, "bt");
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
		assertEquals(97, com.velvitix.minibay.game.BATTLE.mUserBattle.id);
	}

	@Test
	public void retreatAPlunderFleetAttackedOnItsWayHome() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			me.list("ship").add(ShipJobsTest.ship(1, 904001, 0, 0, STATE.Node.RETURN));
			me.userdata().addProperty("level", 5);
			UserBattle plunder = battle(96, TYPE.BATTLE_TYPE.PLUNDER.type, 1);
			plunder.status = STATE.BATTLE_STATE.DONE.ordinal();
			// The return time is set to the server's present time, so the fleet is due home right
			// away.
			plunder.returntime = GameServer.now();
			plunder.ships = "1";
			// Ann won the pursuit of this fleet
			plunder.result = STATE.BATTLE_RESULT.ATTACKED.ordinal();
			me.battles.add(plunder);
		});
		assertTrue(Player.tapOn("icon_expedtion.png"));
		View row = ((android.widget.ListView) Player.find("reportlist")).getChildAt(0);
		// The row text comes from the friend set in battle() together with the ATTACKED result.
		assertEquals("Ann attacked your fleet on its way home.", ((TextView) row.findViewById(R.id.details)).getText().toString());
		SocialJobsTest.clickInRow("reportlist", 0, "bt");
		// Settling an attacked return leaves the ship DAMAGED instead of IDLE.
		assertEquals(STATE.Node.DAMAGED.ordinal(), com.velvitix.minibay.data.DATA.getUserShip(1).status);
	}

	@Test
	public void warBannerToBattleAndBackToTruce() throws Exception {
		Player.toIsland();
		Player.restartWith(a -> {
			// Seeds building 4, whose tap opens FlagPopup, together with a level and 10 pearls for
			// the hurry below.
			BuildingJobsTest.add(a, 4, 109001, 92, 84, STATE.Node.IDLE, "", "");
			a.userdata().addProperty("level", 5);
			a.balance = 10;
		});
		BuildingJobsTest.tap(BuildingJobsTest.node(4));
		assertTrue(Player.state(), Player.topDialog() instanceof com.velvitix.minibay.view.popup.FlagPopup);
		// Setting the flag puts the client in battle mode, shows the hurry control, saves a
		// worktime on building 4 and stores battle 1 in the server's userdata.
		assertTrue(Player.click("set"));
		assertTrue(com.velvitix.minibay.data.DATA.isBattle());
		assertTrue(Player.find("hurry_layout").isShown());
		assertTrue(BuildingJobsTest.saved(4).get("worktime").getAsString().length() > 0);
		assertEquals(1, BuildingJobsTest.account().userdata().get("battle").getAsInt());
		// the banner's hour hurried for pearls, then back to truce
		assertTrue(Player.click("hurry_layout"));
		assertTrue(Player.click("confirm"));
		assertTrue(Player.state(), Player.find("open").isShown());
		assertTrue(Player.click("open"));
		assertTrue(!com.velvitix.minibay.data.DATA.isBattle());
		BuildingJobsTest.saved(4);
		assertEquals(0, BuildingJobsTest.account().userdata().get("battle").getAsInt());
		// the pearls the popup asked for the hour left
		assertEquals(10 - com.velvitix.minibay.core.enumeration.TYPE.XRATE.TIME.xchange(3600), BuildingJobsTest.account().balance, 1);
	}

	@Test
	public void settleAnInvasionAFriendCleared() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			me.userdata().addProperty("level", 5);
			UserBattle battle = battle(98, TYPE.BATTLE_TYPE.INVASON.type, 100001);
			battle.status = STATE.BATTLE_STATE.DONE.ordinal();
			// a friend whose nickname has a '$', which the help bubble on the map shows
			battle.friendname = "Ca$h";
			me.battles.add(battle);
		});
		Account me = GameServer.USERS.values().iterator().next();
		// The node of battle 98 is brought into view. Tapping its plate and then confirm settles
		// the battle.
		com.velvitix.minibay.game.node.MapNode<?> node = invasionInView(98);
		Player.tapOnPlate(node);
		Player.waitFor(2);
		assertTrue(Player.tapOn("button_confirm.png"));
		Player.waitFor(2);
		// The settled battle must be gone both from the server account and from the client's
		// DATA.battle list.
		assertTrue(me.battle(98) == null);
		for (UserBattle left : com.velvitix.minibay.data.DATA.battle)
			assertTrue(left.id != 98);
	}

	@Test
	public void pursueAFriendWhoPlunderedTheIsland() throws Exception {
		// enterPursuit seeds pursuit 95 with this one-entry fleet string. The test then expects
		// FirstLaunchTest.ships(2) to be 1.
		enterPursuit("905004,0,1;");
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
		assertEquals(95, com.velvitix.minibay.game.BATTLE.mUserBattle.id);
		assertEquals(1, FirstLaunchTest.ships(2));
	}

	@Test
	public void pursuerBehindTheFrontRowIsInReachOfTheShipInItsColumn() throws Exception {
		// the plunderer's fleet as it came home: the front ship of the first column sunk, the one behind it afloat
		enterPursuit("905004,0,1;905004,1,0;");
		// the one ship deployed to the first column, in front of the pursuer behind
		assertTrue(Player.clickRow("shiplist", 0));
		assertTrue(Player.clickShown("fight"));
		// Polls until the scene reaches STATE.Battle.BATTLE, with 5 as the wait bound.
		Player.waitUntil(() -> GAME.mBattleScene.mBattleState == STATE.Battle.BATTLE, 5);
		// These are the nodes the test treats as the deployed ship and the pursuer behind it. Both
		// must hold a ship before targeting is checked.
		BattleNode ship = GAME.mBattleScene.getBattleNode(0, 0, 1);
		BattleNode behind = GAME.mBattleScene.getBattleNode(1, 0, 2);
		assertTrue(ship.mShip != null && behind.mShip != null);
		// its own ship is no block to its gun: Pass is not urged, and the pursuer behind is in reach
		assertTrue("Pass urged", Player.find("battle_pass").getAnimation() == null);
		// Only this UserItem's ability is set, copied from the ship, before BATTLE.getTargetNodes
		// is asked which nodes it reaches.
		UserItem gun = new UserItem();
		gun.ability = ship.mShip.ability;
		List<BattleNode> targets = BATTLE.getTargetNodes(ship, gun, null);
		// The target list doubles as the failure message, so a failing run shows what was in
		// reach.
		assertTrue(String.valueOf(targets), targets != null && targets.contains(behind));
	}

	/** One idle ship at level 5 and a pursuit (battle 95) of the given fleet, opened from its bubble into the battle. */
	private static void enterPursuit(String ships) throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			// Seeds one idle ship, level 5, and pursuit 95 of type PURSUE with battleid 2 and the
			// given fleet string.
			me.list("ship").add(ShipJobsTest.ship(1, 904001, 0, 0, STATE.Node.IDLE));
			me.userdata().addProperty("level", 5);
			UserBattle pursue = battle(95, TYPE.BATTLE_TYPE.PURSUE.type, 2);
			pursue.ships = ships;
			me.battles.add(pursue);
		});
		// The pursuit's bubble is brought into view and tapped, and the battle button then opens
		// the fight.
		Player.tapOnPlate(invasionInView(95));
		Player.waitFor(2);
		assertTrue(Player.state(), Player.tapOn("button_battle.png"));
		Player.waitFor(5);
	}

	/** A battle of that type from Ann, at the map's battle place 2. */
	static UserBattle battle(int id, int type, int battleid) {
		UserBattle battle = new UserBattle();
		// Every record built here has position 2 and the same friend id and name, so reports and
		// bubbles name one friend.
		battle.id = id;
		battle.type = type;
		battle.battleid = battleid;
		battle.position = 2;
		// The creation time comes from the server's clock.
		battle.createtime = GameServer.now();
		battle.friendid = "friend-1";
		battle.friendname = "Ann";
		battle.progress = "";
		battle.ships = "";
		battle.items = "";
		return battle;
	}

	/** Brings the invaders' place into view, taps their bubble and attacks. */
	static void toInvasion() throws Exception {
		invasionInView(99);
		// The tap finds the invasion bubble by its image name.
		assertTrue(Player.tapOn("800005.png"));
		Player.waitFor(1);
		// The invasion popup must exist and show its attack button before the button is clicked.
		assertTrue(Player.state(), com.velvitix.minibay.view.ViewManager.mInvasionPopup != null && Player.find("attack").isShown());
		assertTrue(Player.clickShown("attack"));
		Player.waitFor(5);
		assertTrue(Player.state(), GAME.getScene() instanceof BattleScene);
	}

	/** Drags the place on the sea of the battle with that id into view. */
	static com.velvitix.minibay.game.node.MapNode<?> invasionInView(int id) throws Exception {
		// mInvations is private, so the list is read by reflection, and setAccessible lifts the
		// access check.
		java.lang.reflect.Field field = com.velvitix.minibay.game.scene.MapScene.class.getDeclaredField("mInvations");
		field.setAccessible(true);
		com.velvitix.minibay.game.node.MapNode<?> node = null;
		// Keeps the node whose MapBattle holds a user battle with this id. If no node matches,
		// node stays null and the coordinate lookup below throws a NullPointerException.
		for (Object each : (java.util.List<?>) field.get(GAME.mMapScene))
			if (((MapBattle) ((com.velvitix.minibay.game.node.MapNode<?>) each).getEntity()).userBattle.id == id)
				node = (com.velvitix.minibay.game.node.MapNode<?>) each;
		// The node's isometric map position becomes orthogonal map coordinates and then scene
		// coordinates.
		float[] at = node.mMap.convertLocalToSceneCoordinates(com.velvitix.minibay.game.layer.MapLayer.isometricToOrthogonalTranslate(node.mNodeX, node.mNodeY)[0],
				com.velvitix.minibay.game.layer.MapLayer.isometricToOrthogonalTranslate(node.mNodeX, node.mNodeY)[1]);
		// The node's offset from the camera centre, scaled by the zoom factor into screen units.
		float dx = (at[0] - GAME.mCamera.getCenterX()) * GAME.mCamera.getZoomFactor();
		float dy = (at[1] - GAME.mCamera.getCenterY()) * GAME.mCamera.getZoomFactor();
		// The drag is centred on (400, 240), the middle of the configured 800x480 screen, and runs
		// against the offset. Worked number: with dx = 100 the drag goes from x 450 to 350, which
		// pulls the node toward the centre.
		Player.drag(400 + dx / 2, 240 + dy / 2, 400 - dx / 2, 240 - dy / 2);
		return node;
	}

	/** Level 5, two idle ships, and an NPC invasion off the island at the map's battle place 1 (as BATTLE_ADD makes them). */
	static UserBattle invaded() throws Exception {
		Player.toIsland();
		Player.restartWith(me -> {
			for (int id = 1; id <= 2; id++)
				me.list("ship").add(ShipJobsTest.ship(id, 904001, 0, 0, STATE.Node.IDLE));
			me.userdata().addProperty("level", 5);
			UserBattle battle = new UserBattle();
			// Invasion 99 at place 1 with battleid 100001. It carries no friend, unlike the
			// records from battle().
			battle.id = 99;
			battle.type = TYPE.BATTLE_TYPE.INVASON.type;
			battle.battleid = 100001;
			battle.position = 1;
			battle.createtime = GameServer.now();
			battle.progress = "";
			battle.ships = "";
			battle.items = "";
			me.battles.add(battle);
		});
		Account me = GameServer.USERS.values().iterator().next();
		// Returns the server account's copy of the battle, not the client's.
		return me.battle(99);
	}
}
