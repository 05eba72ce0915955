package com.velvitix.minibay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.scene.MovieScene;
import com.velvitix.minibay.server.GameServer;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.ViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.List;

/** The first launch, the intro, the tutorial battle with its guide, then the title and the island. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FirstLaunchTest {
	@After
	public void stopServer() {
		GameServer.stop();
	}

	@Test
	public void introTutorialBattleThenIsland() throws Exception {
		Player.launch();
		Player.waitFor(2);
		assertTrue(GAME.getScene() instanceof MovieScene);
		Player.tap(400, 240);
		Player.tapOn("skip.png");
		Player.waitFor(4);
		assertTrue(GAME.getScene() instanceof BattleScene);
		assertTrue(BATTLE.isFirstBattle);
		for (int i = 0; i < 3; i++) {
			Player.click("next");
		}
		// the guide's three steps: the ship, its ability, the enemy
		for (int i = 0; i < 3; i++) {
			java.lang.reflect.Field hole = ViewManager.mFirstBattleGuideView.getClass().getDeclaredField("mHole");
			hole.setAccessible(true);
			View view = (View) hole.get(ViewManager.mFirstBattleGuideView);
			int[] at = new int[2];
			view.getLocationInWindow(at);
			Player.tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
			Player.waitFor(1);
		}
		Player.waitFor(5);
		crossOutOfReach();
		fight(150);
		Player.waitFor(4);
		assertFalse(BATTLE.isFirstBattle);
		assertTrue(Preference.getBoolean("brief"));
		for (int i = 0; i < 3; i++) {
			Player.click("next");
		}
		Player.waitFor(6);
		Player.tapOn("start_play.png");
		Player.waitFor(5);
		assertTrue(GAME.getScene() instanceof MapScene);
		assertEquals(1, GameServer.USERS.size());
	}

	/** Plays the player's turns as a person would until one side has no ships left: a ship, a ready ability, a target, or Pass. */
	static void fight(int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end && GAME.getScene() == GAME.mBattleScene && ships(1) > 0 && ships(2) > 0) {
			if (GAME.mBattleScene.mBattleState != STATE.Battle.BATTLE) {
				Player.waitFor(0.3);
				continue;
			}
			HashMap<String, UserItem> ready = BATTLE.getSelectNodes(1);
			if (ready.isEmpty()) {
				Player.clickShown("battle_pass");
				Player.waitFor(1);
				continue;
			}
			// the ship's own ability first (one strong shot), else the ready item
			BattleNode ship = null;
			UserItem item = null;
			for (String key : ready.keySet()) {
				String[] at = key.split(",");
				ship = GAME.mBattleScene.getBattleNode(Integer.parseInt(at[0]), Integer.parseInt(at[1]), 1);
				item = new UserItem();
				item.ability = ship.mShip.ability;
				item.round = ship.mShip.round;
				List<BattleNode> targets = BATTLE.getTargetNodes(ship, item, null);
				if (targets != null && targets.size() > 0) {
					break;
				}
				item = ready.get(key);
			}
			tapNode(ship);
			chooseAbility(item);
			Player.waitFor(0.5);
			tapNode(BATTLE.getTargetNodes(ship, item, null).get(0));
			Player.waitFor(1);
		}
	}

	/** Taps the selected ship's row in the ability list that holds this item's ability. */
	static void chooseAbility(UserItem item) {
		AdapterView<?> abilities = (AdapterView<?>) ViewManager.mBattleUIView.findViewById(R.id.listview);
		for (int i = 0; i < abilities.getAdapter().getCount(); i++) {
			UserItem row = (UserItem) abilities.getAdapter().getItem(i);
			if (row.id == item.id && row.ability == item.ability) {
				abilities.performItemClick(abilities.getAdapter().getView(i, null, abilities), i, i);
				break;
			}
		}
	}

	/** A Cross ability chosen with no enemy in its reach shows its range and no target; the battle goes on. */
	static void crossOutOfReach() throws Exception {
		while (GAME.mBattleScene.mBattleState != STATE.Battle.BATTLE) {
			Player.waitFor(0.3);
		}
		// the only enemy in the back-row ship's reach leaves the grid
		GAME.mBattleScene.getBattleNode(0, 1, 2).removeShip();
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mSide != 1 || node.mShip == null || node.mShip.item == null) {
				continue;
			}
			for (UserItem item : node.mShip.item) {
				if (item.ability.type == TYPE.ABILITY_TYPE.CROSS.type && BATTLE.getTargetNodes(node, item, null) == null) {
					tapNode(node);
					chooseAbility(item);
					assertTrue(GAME.mBattleScene.mSelectedUserItem == item);
					BattleNode cell = null;
					for (BattleNode each : GAME.mBattleScene.mNodes) {
						assertTrue(each.mState != STATE.BATTLE_NODE_STATE.TARGET && each.mState != STATE.BATTLE_NODE_STATE.EFFECT);
						cell = each.mState == STATE.BATTLE_NODE_STATE.RANGE ? each : cell;
					}
					assertTrue(cell != null);
					// a cell of the range marked and tapped again: no ship in reach, so the shot is cancelled
					tapNode(cell);
					tapNode(cell);
					assertNull(GAME.mBattleScene.mSelectedUserItem);
					assertEquals(STATE.Battle.BATTLE, GAME.mBattleScene.mBattleState);
					// the choice is gone: a tap on the ship selects it again, as a player would go on
					tapNode(node);
					return;
				}
			}
		}
		throw new AssertionError("no Cross ability out of reach");
	}

	static int ships(int side) {
		int count = 0;
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mSide == side && node.mShip != null) {
				count++;
			}
		}
		return count;
	}

	/** Taps the middle of a battle tile, as the first-battle guide points at it. */
	static void tapNode(BattleNode node) throws InterruptedException {
		float[] scene = node.convertLocalToSceneCoordinates(node.mTileWidth * 2, node.mTileHeight * 2);
		float[] top = ViewUtil.getTopToScreen(0, 0, GAME.mCamera);
		float zoom = GAME.mCamera.getZoomFactor();
		Player.tap((scene[0] - top[0]) * zoom, (scene[1] - top[1]) * zoom);
	}
}
