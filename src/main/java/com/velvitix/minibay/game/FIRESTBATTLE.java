/*
 * init() decodes the built-in first battle and enters it. Once the battle has loaded and the
 * opening NPC dialogue is confirmed, it opens the guide view with steps that getSteps() derives
 * from the scene. round() signals the guide through APP.OBSERVABLE. complete() clears
 * BATTLE.isFirstBattle, records the brief preference and leaves the battle UI, then loads
 * StartScene after the closing dialogue.
 */
package com.velvitix.minibay.game;

import android.graphics.Point;
import android.view.View;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.GameScene.OnLoadCompleteListener;
import com.velvitix.minibay.game.scene.StartScene;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ViewUtil;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.ConfirmPopup.ConfirmDelegate;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The scripted first battle after the intro movie: the tutorial battle of GameConst, the NPC
 * dialogues and the first-battle guide. At the end the game starts as on a later launch.
 */
public class FIRESTBATTLE {

	public static void init() {
		// MovieScene calls this from its timer thread.
		GAME.runQueue(new Runnable() {
			@Override
			public void run() {
				UserBattle userBattle = DataUtil.fromJson(new String(Base64.decode(GameConst.FIRST_BATTLE_STRING)), UserBattle.class);
				// After parsing, the battle definition is attached from DATA by battleid.
				userBattle.battle = DATA.getBattle(userBattle.battleid);
				// progress is itself Base64-encoded JSON, decoded as a second layer into the
				// cached battle state.
				CachedUserBattle cachedUserBattle = DataUtil.fromJson(new String(Base64.decode(userBattle.progress)),
						CachedUserBattle.class);
				BATTLE.enterFristBattle(userBattle, cachedUserBattle, new OnLoadCompleteListener() {
					@Override
					public void OnLoadComplete() {
						QUEST.showNPC(GameConst.FIRST_BATTLE_DIALOG, new ConfirmDelegate() {
							@Override
							public void ok() {
								// getSteps() runs only here, after the scene has loaded, because
								// it reads mBattleScene.mNodes and the current camera.
								ViewManager.showFirstBattleGuideView(getSteps());
							}
						});
					}
				});
			}
		});
	}

	public static void round() {
		// With a null payload, observers receive only the key.
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.FIRSTBATTLEGUIDE, null);
	}

	public static void complete() {
		BATTLE.isFirstBattle = false;
		Preference.setBoolean("brief", true);
		ViewManager.mBattleUIView.exit();
		GAME.runQueue(new Runnable() {
			@Override
			public void run() {
				// This is null when no guide view was created, and then the hide is skipped.
				if (ViewManager.mFirstBattleGuideView != null) {
					ViewManager.mFirstBattleGuideView.setVisibility(View.GONE);
				}
			}
		});
		QUEST.showNPC(GameConst.FIRST_BATTLE_END_DOALOG, new ConfirmDelegate() {
			@Override
			public void ok() {
				GAME.loadScene(new StartScene(), new OnLoadCompleteListener() {
					@Override
					public void OnLoadComplete() {
						GAME.startGame();
					}
				});
			}
		});
	}

	// one player turn: a ship, its own ability (first in the ability list), an enemy in range
	private static Queue<Point> getSteps() {
		// The queue stays empty when no side-1 ship has a target, so the guide then gets no steps.
		Queue<Point> steps = new LinkedList<Point>();
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mSide == 1 && node.mShip != null) {
				// A throwaway UserItem carries only the ship's ability, so getTargetNodes works
				// out that ability's targets.
				UserItem item = new UserItem();
				item.ability = node.mShip.ability;
				List<BattleNode> targets = BATTLE.getTargetNodes(node, item, null);
				if (targets != null && targets.size() > 0) {
					steps.add(getPoint(node));
					// A fixed screen point 12 scaled pixels from the left and 60 above the bottom,
					// used as the step between ship and target.
					steps.add(new Point((int) BasicUtil.scalePixel(12), (int) (GAME.mScreenHeight - BasicUtil.scalePixel(60))));
					steps.add(getPoint(targets.get(0)));
					break;
				}
			}
		}
		return steps;
	}

	// top-left of the guide hole over the centre of the node's tile, in screen pixels
	private static Point getPoint(BattleNode node) {
		// Example: with the view top at scene (100, 50), the tile centre at (300, 250) and zoom 2,
		// the result is (400, 400) minus 20 scaled pixels on each axis.
		float[] scene = node.convertLocalToSceneCoordinates(node.mTileWidth * 2, node.mTileHeight * 2);
		float[] top = ViewUtil.getTopToScreen(0, 0, GAME.mCamera);
		float zoom = GAME.mCamera.getZoomFactor();
		return new Point((int) ((scene[0] - top[0]) * zoom - BasicUtil.scalePixel(20)),
				(int) ((scene[1] - top[1]) * zoom - BasicUtil.scalePixel(20)));
	}
}
