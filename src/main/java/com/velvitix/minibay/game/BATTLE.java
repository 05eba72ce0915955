/*
 * Runs a turn-based ship battle through static state shared by every method: mUserBattle, its
 * decoded progress mCachedUserBattle (round, drop string and deployed ships), and the XP, coin and
 * collection tallies for the round. The enter methods, init, enterNext, enterPlunder and
 * enterFristBattle fill that state and load a BattleScene. Most other methods read
 * GAME.mBattleScene, so they need a loaded scene. A turn runs from getSelectNodes, which finds
 * ships with a ready ability or item, to getTargetNodes, then fire, which spends the move and
 * hands the targets to an animation delegate, and damage applies the hit. round moves surviving
 * ships forward, lets the side-2 fleet act or gives the player a turn, and saves progress.
 * popComplete ends the battle, and updateBattleShip writes ship status and item charges back to
 * the save.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.R;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.APPException;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.STATE.BATTLE_NODE_STATE;
import com.velvitix.minibay.core.enumeration.STATE.BATTLE_STATE;
import com.velvitix.minibay.core.enumeration.STATE.Node;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.ABILITY_TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.BATTLE_TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.DROP_TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.DamageType;
import com.velvitix.minibay.core.enumeration.TYPE.ITEM_TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.Droptable;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.animation.BattleAnimationManager.AnimationDelegate;
import com.velvitix.minibay.game.animation.battle.DamageOrRecoverNumAnimation;
import com.velvitix.minibay.game.animation.battle.YourTurnAnimation;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.BattleScene;
import com.velvitix.minibay.game.scene.GameScene.OnLoadCompleteListener;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ViewManager;
import com.velvitix.minibay.view.popup.BackPackPopup;
import com.velvitix.minibay.view.popup.ConfirmPopup.ConfirmDelegate;
import com.velvitix.minibay.view.popup.TipPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.andengine.util.math.MathUtils;

public class BATTLE {
	/**
	 * Set by enter and enterPlunder.
	 */
	public static String userId;
	public static Friend friend;
	/**
	 * The battle being fought. init, the enter methods and enterPlunder replace it.
	 */
	public static UserBattle mUserBattle;
	/**
	 * Progress decoded from mUserBattle.progress: the round counter, the comma-terminated drop
	 * item ids and every deployed BattleShip.
	 */
	public static CachedUserBattle mCachedUserBattle;
	/**
	 * Added to in damage when a side-2 ship is destroyed. Reset by enter and after a progress save
	 * succeeds in round, so they cover only the time since the last save.
	 */
	public static int roundXP;
	public static int roundCoin;
	/**
	 * Collection drop ids, each followed by a comma, for example "12,30,".
	 */
	public static String roundCollection;
	/**
	 * When true, round and popComplete hand control to FIRESTBATTLE, and round skips the progress
	 * save.
	 */
	public static boolean isFirstBattle;
	public static Campaign campaign;
	public static boolean reset;
	public static boolean complete;

	public static void init() {
		// Every battle whose status is INPROGRESS overwrites the fields, so if there are several,
		// the last in DATA.battle wins. If none matches, the previous values stay.
		for (UserBattle ub : DATA.battle) {
			if (ub.status == BATTLE_STATE.INPROGRESS.ordinal()) {
				mUserBattle = ub;
				// Progress is stored as Base64-encoded JSON, the same form round sends to
				// BattleService.progress.
				String json = new String(Base64.decode(ub.progress));
				mCachedUserBattle = DataUtil.fromJson(json,
						CachedUserBattle.class);

				// Each ship gets its ship data from shipid, then its ability from that ship's
				// abilityid, so the ship lookup must come first.
				for (BattleShip ship : mCachedUserBattle.battleship) {
					ship.ship = DATA.getShip(ship.shipid);
					ship.ability = DATA.getAbility(ship.ship.abilityid);
				}
			}
		}
		// Runs on every init, even when no battle is in progress.
		expire();
	}

	public static int getRound() {
		return mCachedUserBattle.round;
	}

	/**
	 * Adds at most one salvage battle. The player's level must be above 4, at least 3,600,000 ms
	 * (one hour) must have passed since tradebattletimer, and there must be fewer salvage battles
	 * than the level's maxbattle. An empty timer leaves lastBattle at 0, so the hour check passes.
	 */
	public static void makeBattle(int userShipId) {
		String addBattle = "";
		long now = BasicUtil.now().getTimeInMillis();
		long lastBattle = 0;
		if (!DATA.gameSave.save.userdata.tradebattletimer.equals("")) {
			lastBattle = BasicUtil.getDateFromString(
					DATA.gameSave.save.userdata.tradebattletimer).getTime();
		}
		Level level = DATA.getLevel(DATA.gameSave.save.userdata.level);
		if (DATA.gameSave.save.userdata.level > 4) {
			if (now - lastBattle >= 1000 * 60 * 60) {
				List<UserBattle> salvages = DATA
						.getUserBattleByType(BATTLE_TYPE.SALVAGE.type);
				if (salvages == null || salvages.size() < level.maxbattle) {
					List<Battle> battles = DATA
							.getBattleByTypeAndLevel(BATTLE_TYPE.SALVAGE.type);
					if (battles != null && battles.size() > 0) {
						// Math.random is below 1, so the index stays in [0, size). For example,
						// size 3 and 0.9 give index 2.
						int index = (int) (Math.random() * battles.size());
						Battle toAdd = battles.get(index);
						// The entry is ";type,battleId,userShipId". For example, battle 12 with
						// ship 7 appends ";<salvage type>,12,7".
						addBattle += ";" + BATTLE_TYPE.SALVAGE.type + ","
								+ toAdd.id + "," + userShipId;
					}
					if (!addBattle.equals("")) {
						BattleService.add(addBattle, BATTLE_TYPE.SALVAGE.type);
					}
				}
			}
		}
	}
			
	/**
	 * Queues one invasion and one march battle, under the same level, hourly battletimer and
	 * maxbattle rules as the salvage version. Both the invasion count and the march count must be
	 * below maxbattle.
	 */
	public static void makeBattle() {
		String addBattle = "";
		long now = BasicUtil.now().getTimeInMillis();
		long lastBattle = 0;
		if (!DATA.gameSave.save.userdata.battletimer.equals("")) {
			lastBattle = BasicUtil.getDateFromString(
					DATA.gameSave.save.userdata.battletimer).getTime();
		}
		Level level = DATA.getLevel(DATA.gameSave.save.userdata.level);
		//// add 入侵+行军
		if (DATA.gameSave.save.userdata.level > 4) {
			if (now - lastBattle >= 1000 * 60 * 60) {
				
				List<UserBattle> invations = DATA
						.getUserBattleByType(BATTLE_TYPE.INVASON.type);
				List<UserBattle> marchs = DATA
						.getUserBattleByType(BATTLE_TYPE.MARCH.type);
				if (invations == null || invations.size() < level.maxbattle) {
					if(marchs == null || marchs.size() < level.maxbattle){
					List<Battle> battles = DATA
							.getBattleByTypeAndLevel(BATTLE_TYPE.INVASON.type);
					if (battles != null && battles.size() > 0) {
						int index = (int) (Math.random() * battles.size());
						Battle toAdd = battles.get(index);
						// An invasion entry always has target 0.
						addBattle += ";" + BATTLE_TYPE.INVASON.type + ","
								+ toAdd.id + "," + 0;
					}

					battles = DATA
							.getBattleByTypeAndLevel(BATTLE_TYPE.MARCH.type);
					if (battles != null && battles.size() > 0) {
						int index = (int) (Math.random() * battles.size());
						Battle toAdd = battles.get(index);

						// Collects ports whose faction has hostile == 1 and that no existing MARCH
						// battle targets yet, so two marches never share a port.
						ArrayList<Port> hPorts = new ArrayList<Port>();
						List<Port> ports = DATA.getPorts();
						for (Port port : ports) {
							Faction faction = DATA.getFaction(port.factionid);
							if (faction.hostile == 1) {
								boolean hasShip = false;
								if (DATA.battle != null
										&& DATA.battle.size() > 0) {
									for (UserBattle ub : DATA.battle) {
										if (TYPE.BATTLE_TYPE.getType(ub.type) == BATTLE_TYPE.MARCH  
												&& ub.target == port.id) {
											hasShip = true;
											break;
										}
									}
								}
								if (!hasShip) {
									hPorts.add(port);
								}
							}
						}
						// With no free hostile port, only the invasion entry is sent.
						if (hPorts.size() > 0) {
							index = (int) (Math.random() * hPorts.size());
							addBattle += ";" + BATTLE_TYPE.MARCH.type + ","
									+ toAdd.id + "," + hPorts.get(index).id;
						}
					}
					// Both entries go in one call, for example ";inv,5,0;march,9,3", sent under
					// the invasion type.
					if (!addBattle.equals("")) {
						BattleService.add(addBattle, BATTLE_TYPE.INVASON.type);
					}
				}

			}
		}
		}

	}

	// applies the ability's damage or recovery to the target
	static void damage(BattleNode target, BattleNode mSelectedNode,
			Ability ability, int round) {
		// A node with no ship takes no effect, no animation and no HP update.
		if (target.mShip == null) {
			return;
		}
		if(target.mShip != null){
		    if (target.mShip.damaged == 0) {
		    	// tempMaxhp is the HP left before this hit. Hitpoint 100 with damaged 30 gives 70.
		    	// Both branches give the same value, and it is passed to updateHP.
		    	target.tempMaxhp = target.mShip.hitpoint;
		    } else {
		    	target.tempMaxhp = target.mShip.hitpoint
		     			- target.mShip.damaged;
		    }
		}

		// Without a matching item, the ship's own ability counts as a damage ability. If several
		// items carry this ability id, the last one's type wins. Charge is not checked here.
		ITEM_TYPE itemType = ITEM_TYPE.DAMAGE_ABILITY;
		if (mSelectedNode.mShip.item != null
				&& mSelectedNode.mShip.item.size() > 0) {
			for (UserItem item : mSelectedNode.mShip.item) {
				if (item.item.abilityid == ability.id) {
					itemType = ITEM_TYPE.get(item.item.type);
				}
			}
		}
		DamageType damageType = DamageType.Damage;
		int damage = 0;
		switch (itemType) {
		case DAMAGE_ABILITY:
			// A bonus from 0 to 5, almost always 1 to 5, since Math.ceil(0) is 0 only when the
			// random value is exactly 0.
			int rand = (int) Math.ceil(Math.random() * 5);
			// ability.damage == 1 means "use the attacker's damage stat". Any other value is a
			// flat amount. Resist and critical are out of 2000, so resist 400 gives a 0.2 chance.
			// Critical is rolled only after resist fails, with a fresh random number.
			if (ability.damage == 1) {
				damage = mSelectedNode.mShip.damage;
				float critical = mSelectedNode.mShip.critical / 2000.0f;
				float resist = target.mShip.resist / 2000.0f;
				if (Math.random() <= resist) {
					damageType = DamageType.Resist;
					// Example: stat 50, armor 10, rand 3. Resist gives (50-10)/2+3 = 23, critical
					// gives 100-10+3 = 93, and a normal hit gives 43.
					damage = (damage - target.mShip.armor) / 2 + rand;
				} else if (Math.random() <= critical) {
					damageType = DamageType.Critical;
					damage = damage * 2 - target.mShip.armor + rand;
				} else {
					damage = damage - target.mShip.armor + rand;
				}
			} else {
				damage = ability.damage + rand;
			}
			// A negative result becomes 1, but 0 stays 0, and then no number animation plays.
			if (damage < 0)
				damage = 1;
			target.mShip.damaged += damage;
			break;
		case RECOVER_ABILITY:
			damageType = DamageType.Recover;
			// hitpoint -1 heals the full hitpoint. The clamp below then brings damaged back to 0.
			if (ability.hitpoint == -1) {
				damage = target.mShip.hitpoint;
			} else {
				damage = ability.hitpoint + (int) Math.ceil(Math.random() * 5);
			}
			target.mShip.damaged -= damage;
			break;
		case DAMAGE_ENHANCER:
			// Enhancers ignore armor. Attacker damage 60 with ability.damage 150 gives 90 plus 1
			// to 5.
			damage = (int) (((float) mSelectedNode.mShip.damage * ability.damage / 100.0f) + (int) Math
					.ceil(Math.random() * 5));
			target.mShip.damaged += damage;
			break;
		}
		// Keeps recovery from pushing damaged below 0, so HP never exceeds hitpoint.
		if (target.mShip.damaged < 0)
			target.mShip.damaged = 0;
		// Rewards and a collection drop are added only when the destroyed ship is on side 2 (the
		// enemy, as the drops BattleNode.destoryShip shows), scaled by the battle's rewardrate.
		if (target.mShip.damaged >= target.mShip.hitpoint) {
			if (target.mSide == 2) {
				roundXP += target.mShip.ship.xp * mUserBattle.battle.rewardrate;
				roundCoin += target.mShip.ship.coin
						* mUserBattle.battle.rewardrate;
				// A result of 0 means no collection dropped.
				int drop = COLLECTION.collectionDrop(DROP_TYPE.BATTLE.type,
						mUserBattle.battle.type + "");
				if (drop != 0) {
					BATTLE.roundCollection += drop + ",";
				}
			}
		}

		if (damage != 0) {
			DamageOrRecoverNumAnimation mAnimation = new DamageOrRecoverNumAnimation(
					target.mShipNode, damageType, damage);
			mAnimation.start();
		}
		// The HP bar updates even when damage is 0.
		target.mShipNode.mShipSprite.updateHP(target.mShip.ship, damage,
				target.tempMaxhp, itemType, target.mShip.hitpoint, round);
		
		
	}

	public static void target(UserItem userItem) {
		// With no center, T and CROSS abilities pick their own center through setEffect(-1, -1).
		target(userItem, null);
	}

	//选择UserItem H、散射圈+中心范围
	public static void target(UserItem userItem, BattleNode center) {
		// Stores the selection that setRange and setEffect read, then clears every node's
		// highlight.
		GAME.mBattleScene.mSelectedUserItem = userItem;
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			node.mState = BATTLE_NODE_STATE.DEFAULT;
		}
		if (userItem != null) {
			ITEM_TYPE itemType = ITEM_TYPE.DAMAGE_ABILITY;
			// An item id of 0 marks the ship's built-in ability, which fire also treats this way.
			// It is targeted like a damage ability.
			if (userItem.id != 0) {
				itemType = ITEM_TYPE.get(userItem.item.type);
			}
			// Sides are absolute here: side 2 for attacks and side 1 for heals, so this highlight
			// is for the side-1 player.
			switch (itemType) {
			case DAMAGE_ABILITY:
			case DAMAGE_ENHANCER:
				setRange(2);// Enemy position
				break;
			case RECOVER_ABILITY:
				setRange(1);// Self position
				break;
			}
			//散射圈
			ABILITY_TYPE abilityType = ABILITY_TYPE.get(userItem.ability.type);
			// SINGLE and MULTIPLE show only the range highlight.
			switch (abilityType) {
			case SINGLE:
				break;
			case MULTIPLE:
				break;
			case T:
			case CROSS:
				if (center == null) {
					setEffect(-1, -1);
				} else {
					setEffect(center.mRow, center.mCol);
				}
				break;
			}
		}
	}

	//选中激光影响的节点
	private static void setEffect(int row, int col) {
		BattleNode center = null;
		// -1/-1 takes the first RANGE node holding a ship, in mNodes order. Otherwise the center
		// is looked up on side 2 at the given cell.
		if (row == -1 && col == -1) {// ai
			for (BattleNode node : GAME.mBattleScene.mNodes) {
				if (node.mState == BATTLE_NODE_STATE.RANGE) {
					if (node.mShip != null) {
						center = node;
						break;
					}
				}
			}
		} else {
			center = GAME.mBattleScene.getBattleNode(row, col, 2);
		}
		// Runs after setRange, so only RANGE nodes can become EFFECT. Row and column -1 mean the
		// first in-range node with a ship becomes the center; with none, only the range shows.
		if (center == null) {
			return;
		}
		// The center is marked TARGET, so the loops below, which look only at RANGE nodes, never
		// change it to EFFECT.
		center.mState = BATTLE_NODE_STATE.TARGET;
		center.showTargetCenter();
		switch (TYPE.ABILITY_TYPE.get(GAME.mBattleScene.mSelectedUserItem.ability.type)) {
		case SINGLE:
			break;
		case MULTIPLE:
			break;
		case T:
			// The T shape is the cell one row higher in number plus the cells left and right. With
			// center (1,2) it marks (2,2), (1,1) and (1,3) when those are in range.
			for (BattleNode node : GAME.mBattleScene.mNodes) {
				if (node.mSide != 1 && node.mState == BATTLE_NODE_STATE.RANGE) {
					if (node.mRow - center.mRow == 1 && node.mCol == center.mCol) {
						node.mState = BATTLE_NODE_STATE.EFFECT;
					}
					if (node.mRow == center.mRow && Math.abs(node.mCol - center.mCol) == 1) {
						node.mState = BATTLE_NODE_STATE.EFFECT;// left,right
					}
				}
			}
			break;
		case CROSS:
			// The cross adds the cells one row above and below, so center (1,2) also marks (0,2).
			for (BattleNode node : GAME.mBattleScene.mNodes) {
				if (node.mSide != 1 && node.mState == BATTLE_NODE_STATE.RANGE) {
					if (Math.abs(node.mRow - center.mRow) == 1 && node.mCol == center.mCol) {// up,down
						node.mState = BATTLE_NODE_STATE.EFFECT;
					}
					if (node.mRow == center.mRow && Math.abs(node.mCol - center.mCol) == 1) {
						node.mState = BATTLE_NODE_STATE.EFFECT;// left,right
					}
				}
			}
			break;
		}
	}

	
	public static void deploy(UserShip ship) {
		// Item ids are joined with commas and the trailing comma is cut: ids 4 and 9 give "4,9".
		// With no items the string stays empty.
		String items = "";
		if (ship.item != null && ship.item.size() > 0) {
			for (int i = 0; i < ship.item.size(); i++) {
				items += ship.item.get(i).itemid + ",";
			}
			items = items.substring(0, items.length() - 1);
		}
		BattleNode target = null;
		// Picks the empty side-1 node with the lowest row, and on a tie the lowest column. For
		// example, with free cells (1,0), (0,2) and (0,1), it picks (0,1).
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mSide == 1) {// friend
				if (node.mShip == null) {
					if (target != null) {
						if (target.mRow > node.mRow) {
							target = node;
						} else if (target.mRow == node.mRow) {
							if (target.mCol > node.mCol) {
								target = node;
							}
						}
					} else {
						target = node;
					}
				}
			}
		}
		// If every side-1 node is occupied, nothing is deployed.
		if (target != null) {
			deploy(ship.id, ship.shipid, target.mRow, target.mCol, 1, items);
		} 
	}

	public static void deploy(int usershipid, int shipid, int row, int col,
			int side, String items) {
		BattleShip ship = BattleShip.makeBattleShip(usershipid, shipid, row,
				col, items);
		// Adding the ship to the cached list means round saves it with the progress, and
		// updateBattleShip later writes it back.
		mCachedUserBattle.battleship.add(ship);
		GAME.mBattleScene.addShip(ship, side);
	}

	public static void remove(BattleShip ship) {
		// Removes the ship only from the saved progress. The scene is not touched.
		mCachedUserBattle.battleship.remove(ship);
	}

	static void forward(int side) {
		// Collects the living ships of one side: those with damaged below hitpoint. Destroyed
		// ships are not moved.
		List<BattleNode> list = new ArrayList<BattleNode>();
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mSide == side) {
				if (node.mShip != null) {
					if (node.mShip.damaged < node.mShip.hitpoint) {
						// If any living ship already sits in row 0, this side does not move at
						// all.
						if (node.mRow == 0)
							return;
						list.add(node);
					}
				}
			}
		}
		if (list.size() > 0) {
			// Sorting by row ascending means each destination is emptied before it is filled. Rows
			// 2 and 4 with moveR 2 move to 0 and 2, and row 2 is vacated first.
			Collections.sort(list, new Comparator<BattleNode>() {
				@Override
				public int compare(BattleNode object1, BattleNode object2) {
					return object1.mRow - object2.mRow;
				}
			});
			// Every ship shifts up by the smallest row, so rows 2 and 3 become 0 and 1 while
			// keeping their gaps and columns.
			int moveR = list.get(0).mRow;
			for (int i = 0; i < list.size(); i++) {
				GAME.mBattleScene.getBattleNode(
						list.get(i).mRow - moveR, list.get(i).mCol, side)
						.addShip(list.get(i).mShipNode, list.get(i).mShip,list.get(i).mSprite);
				list.get(i).mShip = null;
			}
		}
	}

	public static HashMap<String, UserItem> getSelectNodes(int side) {
		// Keys are "row,col,side" for each living ship on the side that has a ready move. The
		// value is the item, or a wrapper for the ship's own ability.
		HashMap<String, UserItem> nodeHashMap = new HashMap<String, UserItem>();
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mShip != null) {
				if (node.mSide == side) {
					if (node.mShip.damaged < node.mShip.hitpoint) {
						int c = 0;
						if (node.mShip.item != null
								&& node.mShip.item.size() != 0) {
							for (UserItem userItem : node.mShip.item) {
								// Items with no charge left are skipped.
								if (userItem.charge <= 0) {
									continue;
								}
								// A stored round of 0 means never used, so the move is ready.
								// Otherwise c = cooldown - (round - (usedRound + 1)). With
								// cooldown 2 and used in round 3, c is 1 in round 5 and 0 in round
								// 6, when it is ready.
								if (userItem.round == 0) {
									c = 0;
								} else {
									c = userItem.ability.cooldown
											- (mCachedUserBattle.round - (userItem.round + 1));
								}
								if (c <= 0) {
									if (side == 2) {
										// Side-2 healing items count only while some living side-2
										// ship has damage. The key is still the node of the ship
										// that holds the item.
										ITEM_TYPE itemType = ITEM_TYPE.get(userItem.item.type);
										switch (itemType) {
										case RECOVER_ABILITY:
											for (BattleNode battleNode : GAME.mBattleScene.mNodes) {
												if (battleNode.mShip != null) {
													if (battleNode.mSide == 2) {
														if (battleNode.mShip.damaged < battleNode.mShip.hitpoint) {
															// 优先判断是否需要恢复
															if (battleNode.mShip.damaged != 0) {
																nodeHashMap.put(node.mRow+ ","+ node.mCol+ ","+ node.mSide,userItem);
																break;
															}
														}
													}
												}
											}
											break;
										// These breaks leave only the switch or the inner node
										// loop, so for side 2 a later ready item replaces an
										// earlier one under the same key. For side 1 the break
										// below ends the item scan at the first ready item with
										// targets.
										default:
											// 全部线路判断
											if (getTargetNodes(node, userItem,null) != null) {
												nodeHashMap.put(node.mRow + ","+ node.mCol + ","+ node.mSide,userItem);
												break;
											}
											break;
										}
									} else {
										if (getTargetNodes(node, userItem,null) != null) {
											nodeHashMap.put(node.mRow + ","+ node.mCol + ","+ node.mSide,userItem);
											break;
										}
									}
								}
							}
						}
						if (node.mShip.round == 0) {
							c = 0;
						} else {
							// The ship's own ability follows the same cooldown formula, measured
							// from the round that fire records on the ship.
							c = node.mShip.ability.cooldown
									- (mCachedUserBattle.round - (node.mShip.round + 1));
						}
						// A new UserItem carries the ship's ability and round. fire treats its id
						// as 0 and records the round on the ship.
						UserItem item = new UserItem();
						item.ability = node.mShip.ability;
						item.round  = node.mShip.round;
						if (c <= 0) {
							if (getTargetNodes(node, item,null) != null) {
								// A ready item already stored for this node takes precedence over
								// the built-in ability.
								if(!nodeHashMap.containsKey(node.mRow + ","
										+ node.mCol + "," + node.mSide)){
									nodeHashMap.put(node.mRow + ","+ node.mCol + ","+ node.mSide,item);
								}
							}
						}
					}
				}
			}
		}
		return nodeHashMap;
	}

	private static void setRange(int side) {
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			node.mState = BATTLE_NODE_STATE.DEFAULT;
		}
		int startRow = 0;
		Ability ability = GAME.mBattleScene.mSelectedUserItem.ability;
		if (side == 2) {

			// For enemies the window is measured from the attacker's row. With rangy 3, skip 0 and
			// the attacker in row 1, startRow is -1 and endRow is 1, so an attacker further back
			// reaches fewer enemy rows.
			startRow = ability.rangyskip - GAME.mBattleScene.mSelectedNode.mRow;
		} else if (side == 1) {
			// For one's own side the window starts at row rangyskip, whatever the selected row.
			startRow = 0 + ability.rangyskip;
		}
		int endRow = startRow
				+ (Math.max(0, GAME.mBattleScene.mSelectedUserItem.ability.rangy - 1) - ability.rangyskip);
		// Columns span the selected column ± (rangx - 1). rangx 1 allows only the same column, and
		// rangx 2 allows one column either way.
		int startCol = GAME.mBattleScene.mSelectedNode.mCol
				- (ability.rangx - 1);
		int endCol = GAME.mBattleScene.mSelectedNode.mCol
				+ (ability.rangx - 1);

		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mRow >= startRow && node.mRow <= endRow) {
				if (node.mCol >= startCol && node.mCol <= endCol) {
					if (node.mSide == side) {
						boolean r =true;
						// With block == 1, a side-2 cell is left out if any side-2 ship sits in
						// the same column in a lower-numbered row. With ships at (0,2) and (1,2),
						// only (0,2) can be in range. Side-1 ranges are never blocked.
						if (GAME.mBattleScene.mSelectedUserItem.ability.block == 1) {
							for (BattleNode battleNode : GAME.mBattleScene.mNodes) {
								if(side == 2 && battleNode.mSide == 2 ){
									if(battleNode.mShip != null){
										if (node.mCol == battleNode.mCol) {
											//determine if node are block by other current side ship
											for( int j = 1; j <= node.mRow; j ++){
												if(battleNode.mRow == node.mRow -j){
													r =false;
													break;
												}
											}
										}
									}
								}
							}
						}
						if(r){
							node.mState = BATTLE_NODE_STATE.RANGE	;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null when no ship is in range, or when every candidate is blocked and no center is
	 * given.
	 */
	public static List<BattleNode> getTargetNodes(BattleNode selected, UserItem userItem, BattleNode center) {
		// Stays null until a ship lies in the window. It can then end empty if every candidate is
		// blocked.
		List<BattleNode> list = null;
		if(userItem.ability != null){			
			ITEM_TYPE itemType = ITEM_TYPE.DAMAGE_ABILITY;
			// Only a charged item whose ability matches changes the type. Otherwise the move
			// targets like a damage ability.
			if (selected.mShip.item != null && selected.mShip.item.size() > 0) {
				for (UserItem item : selected.mShip.item) {
					if (item.charge > 0 && item.item.abilityid == userItem.ability.id) {
						itemType = ITEM_TYPE.get(item.item.type);
					}
				}
			}
			int side = 1;
			int startRow = 0;
			switch (itemType) {
			case DAMAGE_ABILITY:
			case DAMAGE_ENHANCER:
				// Sides are relative to the attacker. Damage goes to the other side and healing to
				// the attacker's own side, so the same code serves both fleets.
				side = selected.mSide == 1 ? 2 : 1;// 1 player 2 npc
				startRow = userItem.ability.rangyskip - selected.mRow;
				break;
			case RECOVER_ABILITY:
				side = selected.mSide == 1 ? 1 : 2;// 1 player 2 npc
				startRow = 0 + userItem.ability.rangyskip;
				break;
			}
	
			// Uses the same row and column window as setRange, computed from the attacker passed
			// in rather than from the scene's selection.
			int endRow = startRow + (Math.max(0, userItem.ability.rangy - 1)- userItem.ability.rangyskip);
			int startCol = selected.mCol - (userItem.ability.rangx - 1);
			int endCol = selected.mCol + (userItem.ability.rangx - 1);
			for (BattleNode hNode : GAME.mBattleScene.mNodes) {
				if (hNode.mSide == side && hNode.mShip != null) {
					if (hNode.mRow >= startRow && hNode.mRow <= endRow) {
						if (hNode.mCol >= startCol && hNode.mCol <= endCol) {
							if(list == null)
							list=new ArrayList<BattleNode>();
							
							boolean r =true;
							// Blocking applies only when the target side differs from the
							// attacker's, so heals are never blocked.
							if (userItem.ability.block == 1) {
								for (BattleNode battleNode : GAME.mBattleScene.mNodes) {
									if(side != selected.mSide && battleNode.mSide == side){
										if(battleNode.mShip != null){
											if (hNode.mCol == battleNode.mCol) {
												//determine if node are block by other current side ship
												for( int j = 1; j <= hNode.mRow; j ++){
													if(battleNode.mRow == hNode.mRow -j){
														r =false;
														break;
													}
												}
											}
										}
									}
								}
							}
							if(r){
								list.add(hNode);
							}
							
						}
					}
				}
			}
			if(list == null || (list.isEmpty() && center == null)){
				return null;
			}
			switch (TYPE.ABILITY_TYPE.get(userItem.ability.type)) {
			case SINGLE:
				BattleNode battleNode = null;
				//平射且切换为回血，回血为非平射,排除己方血量为满的
				if(side == 2 && itemType == ITEM_TYPE.RECOVER_ABILITY ){
					for(BattleNode nodeE:list){
						if(nodeE.mShip != null){
							if (nodeE.mSide == 2 ){
								if(nodeE.mShip.damaged < nodeE.mShip.hitpoint){
									if(nodeE.mShip.damaged != 0){
										battleNode = nodeE;
										break;
									}
								}
							}
						}
					}
				}else{
					// Index from 0 to size - 1. The list is then cut to that single node.
					battleNode = list.get(MathUtils.random(0, list.size() - 1));
				}
				if(battleNode == null){
					battleNode= list.get(MathUtils.random(0, list.size() - 1)); 
				}
				list.clear();
				list.add(battleNode);
				break;
			case MULTIPLE:
				break;
			case T:
				// With a center, the result is the center, even if it was not listed, plus the
				// listed cells of the T shape. Without one, every listed target stays, as with
				// MULTIPLE.
				if (center != null) {
					ArrayList<BattleNode> tlist = new ArrayList<BattleNode>();
					tlist.add(center);
					for (BattleNode node : list) {
						if (node.mRow - center.mRow == 1 && node.mCol == center.mCol) {
							tlist.add(node);
						}
						if (node.mRow == center.mRow && Math.abs(node.mCol - center.mCol) == 1) {// left,right
							tlist.add(node);
						}
					}
					list.clear();
					list.addAll(tlist);
				}
				break;
			case CROSS:
				if (center != null) {
					ArrayList<BattleNode> tlist = new ArrayList<BattleNode>();
					tlist.add(center);
					for (BattleNode node : list) {
						if (Math.abs(node.mRow - center.mRow) == 1 && node.mCol == center.mCol) {// up,down
							tlist.add(node);
						}
						if (node.mRow == center.mRow && Math.abs(node.mCol - center.mCol) == 1) {// left,right
							tlist.add(node);
						}
					}
					list.clear();
					list.addAll(tlist);
				}
				break;
			}
			return list;
		}
		return null;
	}

	public static void fire(BattleNode target) {
		// Handles a tap on a node while a move is selected.
		if (TYPE.ABILITY_TYPE.get(GAME.mBattleScene.mSelectedUserItem.ability.type) == TYPE.ABILITY_TYPE.SINGLE) {
			if (target.mShip == null) {
				// cancel
				GAME.mBattleScene.mSelectedNode = null;
				GAME.mBattleScene.mSelectedUserItem = null;

			} else {
				ArrayList<BattleNode> list = new ArrayList<BattleNode>();
				list.add(target);
				fire(GAME.mBattleScene.mSelectedNode, list, GAME.mBattleScene.mSelectedUserItem, false);
			}
		} else {
			// For other shapes the tapped node is the center. A null or empty result cancels.
			List<BattleNode> mList = BATTLE.getTargetNodes(GAME.mBattleScene.mSelectedNode, GAME.mBattleScene.mSelectedUserItem, target);
			if (mList == null || mList.size() == 0) {
				GAME.mBattleScene.mSelectedNode = null;
				GAME.mBattleScene.mSelectedUserItem = null;

			} else {
				fire(GAME.mBattleScene.mSelectedNode, mList, GAME.mBattleScene.mSelectedUserItem, false);
			}
		}
		// clear
		GAME.mBattleScene.mSelectedNode = null;
		GAME.mBattleScene.mSelectedUserItem = null;
	}

	public static void fire(final BattleNode selected, final List<BattleNode> targets, final UserItem userItem, final boolean isRound) {
		// Clears highlights and puts the scene in FIRE state before the animation starts.
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			node.mState = BATTLE_NODE_STATE.DEFAULT;
		}
		GAME.mBattleScene.setBattleState(STATE.Battle.FIRE);
		// id 0 is the ship's own ability, so its cooldown round is recorded on the ship. Items
		// lose one charge, never below 0 while still on the ship, and record the round themselves.
		if (userItem.id == 0) {
			selected.mShip.round  = mCachedUserBattle.round;
		} else {
			userItem.charge--;
			if (userItem.charge <= 0) {
				if (selected.mShip.item.contains(userItem)) {
					userItem.charge = 0;
				}
			}
			userItem.round = mCachedUserBattle.round;
		}
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.FIRSTBATTLEGUIDE, null);
		// The animation gets the same targets, attacker, item and isRound flag through a
		// DamageItemDelegate. round passes isRound true for side-2 moves.
		BattleAnimationManager.start(selected, targets, userItem.ability,
				new DamageItemDelegate(targets, selected, userItem, isRound));
		ViewManager.mBattleUIView.hideBottomPanel();
	}

	public static void round(boolean isNotNpc) {
		// Both sides move up before the win check, so the positions are final before targets are
		// chosen.
		forward(1);
		forward(2);
		boolean hasComplete = true;
		// The battle is over once no side-2 node holds a ship.
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			if (node.mShip != null && node.mSide == 2) {
				hasComplete = false;
				break;
			}
		}
		if (hasComplete) {
			popComplete();
		} else {
			// With isNotNpc false, side 2 takes one random ready move and returns before the round
			// counter goes up. If it has no ready move, control falls through to the player's
			// turn.
			if (!isNotNpc) {
				HashMap<String, UserItem> nodes = getSelectNodes(2);
				if (nodes.size() != 0) {
					BattleNode selected = null;
					UserItem userItem = null;
					// Walks keySet until the random index, then turns the "row,col,side" key back
					// into a node. For example, "1,2,2" is row 1, column 2, side 2.
					int index = MathUtils.random(0, nodes.size() - 1);
					int i = 0;
					for (String key : nodes.keySet()) {
						if (i == index) {
							selected = GAME.mBattleScene.getBattleNode(Integer.parseInt(key.split(",")[0]), Integer.parseInt(key.split(",")[1]), Integer.parseInt(key.split(",")[2]));
							userItem = nodes.get(key);
							break;
						}
						i++;
					}
					// If the ship has items, the first charged item with the same ability gets the
					// round marker. Otherwise the ship does. fire records the round again
					// afterward.
					if (selected.mShip.item != null && selected.mShip.item.size() != 0) {
						for (UserItem uItem : selected.mShip.item) {
							if (uItem.charge > 0 && uItem.ability.equals(userItem.ability)) {
								uItem.round = mCachedUserBattle.round;
								break;
							}
						}
					} else {
						selected.mShip.round = mCachedUserBattle.round;
					}
					List<BattleNode> mList = getTargetNodes(selected, userItem,null);
					fire(selected, mList, userItem, true);
					return;
				}
			}
			YourTurnAnimation mAnimation = new YourTurnAnimation();
			mAnimation.start(new AnimationDelegate() {

				@Override
				public void finsh() {
					if (isFirstBattle) {
						FIRESTBATTLE.round();
					}
				}
			});
			// The counter goes up only when the player's turn begins.
			mCachedUserBattle.round++;
			GAME.mBattleScene.setBattleState(STATE.Battle.BATTLE);
			// If the player has no ready move, the pass animation plays.
			if(getSelectNodes(1).size() == 0){		
				ViewManager.mBattleUIView.animatePass();
			}
			// Progress is saved only after the player's own round, never in the first battle. The
			// Base64 JSON sent here is what init decodes.
			if (!isFirstBattle && isNotNpc) {
				GAME.execute(new AsyncWork<BaseResponse>(false) {

					@Override
					public BaseResponse start() {
						String json = DataUtil.toJson(mCachedUserBattle);
						BaseResponse response = BattleService.progress(BATTLE.mUserBattle, Base64.encode(json.getBytes()));
						return response;
					}

					@Override
					public boolean done(BaseResponse response) {
						// The tallies are cleared only when the save returns data. On failure they
						// keep building until a later save succeeds.
						if (response == null||response.data == null) {
							return false;
						} else {
							roundXP = 0;
							roundCoin = 0;
							roundCollection = "";
							return true;
						}
					}
				});
			}
		}
	}

	public static void surrender() {
	}

	public static void expire() {
		if(DATA.battle == null){
			return;
		}
		List<UserBattle> toRemoveBattles = new ArrayList<UserBattle>();
		for (UserBattle ub : DATA.battle) {
			// Only battles in EXPIRE state are handled.
			if (BATTLE_STATE.get(ub.status) == BATTLE_STATE.EXPIRE) {
				if (BATTLE_TYPE.getType(ub.type) == BATTLE_TYPE.PLUNDER) {
					if (ub.result == STATE.BATTLE_RESULT.VICTORY.ordinal()) {
						for (UserShip ship : DATA.gameSave.save.ship) {
							// ub.ships is split on runs of non-digits, so "3,17" matches ships 3
							// and 17. Those ships return to IDLE after a won plunder, and that
							// battle is queued for reset.
							if (Arrays.asList(ub.ships.split("\\D+")).contains("" + ship.id)) {
								ship.status = STATE.Node.IDLE.ordinal();
								DATA.update(ship);
							}
						}
						toRemoveBattles.add(ub);
					}
				}
				// Every expired battle with saved progress writes its ships back with isComplete
				// false, so plunder ships become IDLE, not RETURN.
				if (!ub.progress.equals("")) {
					CachedUserBattle cache = DataUtil.fromJson(new String(Base64.decode(ub.progress)),
							CachedUserBattle.class);
					for (BattleShip ship : cache.battleship) {
						updateBattleShip(ship, ub.type, false);
					}
				}
			}
		}
		if (toRemoveBattles.size() > 0) {
			BattleService.reset(toRemoveBattles);
		}
	}

	public static void popReset() {
		PopupManager.showBattleDefeatPopup(mCachedUserBattle);
	}

	public static void reset() {
		// Runs BattleResetWork with the loading flag on.
		GAME.execute(new com.velvitix.minibay.game.BattleResetWork(true));
	}

	public static List<UserShip> getDamagedShips() {
		// Returns null, not an empty list, when no player ship was destroyed, so callers must
		// check for null.
		List<UserShip> list = null;
		for (BattleShip battleship : mCachedUserBattle.battleship) {
			// Ships with usershipid 0, and ids no longer in the save, are left out.
			if (battleship.usershipid != 0) {
				if (DATA.getUserShip(battleship.usershipid) != null) {
					if (battleship.damaged >= battleship.hitpoint) {
						if (list == null) {
							list = new ArrayList<UserShip>();
						}
						list.add(DATA.getUserShip(battleship.usershipid));
					}
				}
			}
		}
		return list;
	}

	public static void popComplete() {
		if (isFirstBattle) {
			FIRESTBATTLE.complete();
		} else {
			// For a campaign, the next battle comes from the campaign's comma-separated battle
			// list. With "4,7,9" and current battle 7, battle 9 is loaded and the method returns.
			// With 9, the victory popup shows instead.
			switch (TYPE.BATTLE_TYPE.getType(mUserBattle.type)) {
			case CAMPAIGN:
				for (Campaign campaign : DATA.gameData.campaign) {
					if (campaign.id == mUserBattle.target) {
						String[] battles = campaign.battle.split(",");
						for (int i =0; i<battles.length; i++ ) {
							if (Integer.parseInt(battles[i]) == mUserBattle.battleid) {
								if (i != battles.length - 1) {
									Battle battle = DATA.getBattle(Integer.parseInt(battles[i + 1]));
									GAME.execute(new com.velvitix.minibay.game.CampaignBattleWork(true,campaign,battle));
									return;
								}
							}
						}
					}
				}
				PopupManager.showBattleVictoryPopup();
				break;
			default:
				PopupManager.showBattleVictoryPopup();
				break;
			}
		}
	}

	public static void complete() {
		// Runs BattleCompleteWork with the loading flag on.
		GAME.execute(new BattleCompleteWork(true));
	}

	public static void updateBattleShip(BattleShip battleShip, int battleType, boolean isComplete) {
		// Ships with no user ship (usershipid 0) and ids missing from the save are ignored.
		if (battleShip.usershipid == 0) return;
		if (DATA.getUserShip(battleShip.usershipid) == null) return;
		UserShip userShip = DATA.getUserShip(battleShip.usershipid);
		// A destroyed ship goes back to (0,0) as DAMAGED. A surviving ship becomes IDLE, except
		// that a completed plunder sends it into RETURN.
		if (battleShip.damaged >= battleShip.hitpoint) {
			userShip.x = 0;
			userShip.y = 0; 
			userShip.status = Node.DAMAGED.ordinal();
		} else {
			switch (BATTLE_TYPE.getType(battleType)) {
			case PLUNDER:
				if (isComplete) {
					userShip.status = Node.RETURN.ordinal();
				} else {
					userShip.status = Node.IDLE.ordinal();
				}
				break;
			case SALVAGE:
				userShip.status = Node.IDLE.ordinal();
				break;
			default:
				userShip.status = Node.IDLE.ordinal();
				break;
			}
		}

		if (battleShip.item != null) {
			// The slot string is read into a slot-to-item-id map. Below it is rebuilt as
			// "slot,item;slot,item", so {1:40, 2:41} becomes "1,40;2,41". If the map is null, no
			// item is updated.
			HashMap<Integer, Integer> slotHashMap = BasicUtil.getTypeAndValue(userShip.slot);
			if (slotHashMap != null) {
				for (UserItem uItem : battleShip.item) {
					UserItem userItem = DATA.getUserItem(uItem.id);
					// Items missing from the save, or stored with charge -1, are left untouched.
					if (userItem == null || userItem.charge == -1) continue;
					// A spent item is taken off the ship's item list and its slot, then deleted
					// from the save.
					if (uItem.charge <= 0) {
						uItem.charge = 0;
						if (userShip.item != null) {
							for (UserItem sItem : userShip.item) {
								if (sItem.id == userItem.id) {
									userShip.item.remove(sItem);
									break;
								}
							}
						}
						for (Integer slotKey : slotHashMap.keySet()) {
							if (slotHashMap.get(slotKey) == userItem.id) {
								slotHashMap.remove(slotKey);
								break;
							}
						}
						DATA.delete(userItem);
					} else {
						// Otherwise the remaining charge is copied back, and round resets to 0 so
						// the item starts the next battle ready.
						userItem.charge = uItem.charge;
						userItem.round = 0;
						DATA.update(userItem);
					}
				}
				// With every slot emptied, the string becomes "" rather than a cut empty string.
				if (slotHashMap.size() == 0) {
					userShip.slot = "";
				} else {
					String slot = "";
					for (Integer slotKey : slotHashMap.keySet()) {
						slot += slotKey + "," + slotHashMap.get(slotKey) + ";";
					}
					userShip.slot = slot.substring(0, slot.length() - 1);
				}
			}
		}
		DATA.update(userShip);
	}

	public static void error(BaseResponse response) {
		// Shows the message tied to the response code, then reloads the in-progress battle through
		// init as a background task.
		PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(APPException.get(response.code).mMsg), ResUtil.getString(R.string.ui_game_label_ok), null);
		GAME.execute(new AsyncWork<Boolean>(true) {
			@Override
			public Boolean start() {
				init();
				return true;
			}

			@Override
			public boolean done(Boolean response) {
				return true;
			}
		});
	}
	
	public static void enterPlunder(final Friend friend,final FriendVisitContract friendVisitContract) {
		
		// Every plunder uses battle 1 as its template in a fresh UserBattle, so nothing is read
		// from the saved battle list.
		final Battle battle = DATA.getBattle(1);
		mUserBattle = new UserBattle();
		mUserBattle.type = BATTLE_TYPE.PLUNDER.type;
		mUserBattle.battle = battle;
		userId = friend.userid;
		BATTLE.friend = friend;
		mCachedUserBattle = new CachedUserBattle();
		mCachedUserBattle.round = 1;
		// Drops are rolled up front. Entries with item id 0 are skipped, so items 5, 0 and 8 give
		// "5,8,".
		List<Droptable> drops = drop(battle.dropgroup, battle.drop);
		String drop = "";
		for (Droptable t : drops) {
			if (t.itemid != 0) {
				drop += t.itemid + ",";
			}
		}
		mCachedUserBattle.drop = drop;
		mCachedUserBattle.battleship = new ArrayList<BattleShip>();
		// Fleet setup for the visit is left to FriendBattleLoadListener once the scene loads.
		GAME.loadScene(new BattleScene(), new FriendBattleLoadListener(friendVisitContract));
	}

	public static void enterNext(UserBattle battle) {
		mUserBattle = battle;
		OnLoadCompleteListener listener = new OnLoadCompleteListener() {

			@Override
			public void OnLoadComplete() {
				GAME.execute(new AsyncWork<Boolean>(false) {
					@Override
					public Boolean start() {
						return true;
					}

					@Override
					public boolean done(Boolean response) {
						// init reloads the in-progress battle; the round, drops and enemy ships are
						// then reset for the next fight, which the player's fleet goes on with.
						init();
						List<Droptable> drops = drop(mUserBattle.battle.dropgroup,mUserBattle.battle.drop);
						String drop = "";
						for (Droptable t : drops) {
							if (t.itemid != 0) {
								drop += t.itemid + ",";
							}
						}
						mCachedUserBattle.round = 1;
						mCachedUserBattle.drop = drop;
						// Ships with usershipid 0 are removed, so only the player's fleet carries
						// over.
						mCachedUserBattle.battleship.removeIf(ship -> ship.usershipid == 0);
						GAME.execute(new AsyncWork<Boolean>(false) {

							@Override
							public Boolean start() {
								// A fresh scene is made in start. Its state is set to NONE in
								// done, before it loads.
								GAME.mBattleScene = new BattleScene();
								return true;
							}

							@Override
							public boolean done(Boolean response) {
								GAME.mBattleScene.setBattleState(STATE.Battle.NONE);
								// After loading, ContinueRestoreTask is queued before
								// BattleLoadListener runs.
								GAME.loadScene(GAME.mBattleScene, () -> {
									GAME.runQueue(new ContinueRestoreTask(null));
									new BattleLoadListener().OnLoadComplete();
								});
								PopupManager.release();
								return true;
							}
						});
						return true;
					}
				});
			}
		};
		// The listener is called at once; no scene load happens before this step.
		listener.OnLoadComplete();
	}

	public static void enter(final UserBattle battle, final String userId) {
		// With a full backpack the player must confirm first, and nothing happens unless ok is
		// pressed. Drops are rolled only when entering.
		if (BackPackPopup.isBackPackFull()) {
			PopupManager.showConfirmPopup(new ConfirmDelegate() {

				@Override
				public void ok() {
						enter(battle, userId,drop(battle.battle.dropgroup, battle.battle.drop));
				}
			}, ResUtil.getString(R.string.ui_game_label_nospace));
		}else{
				enter(battle, userId, drop(battle.battle.dropgroup,battle.battle.drop));
		}
		
	}

	public static void enter(UserBattle battle, String userId,List<Droptable> d) {
		BATTLE.userId = userId;
		mUserBattle = battle;
		mCachedUserBattle = new CachedUserBattle();
		// With a full backpack the drop string is never set.
		if(!BackPackPopup.isBackPackFull()){
			List<Droptable> drops =d;
			String drop = "";
			for (Droptable t : drops) {
				if (t.itemid != 0) {
					drop += t.itemid + ",";
				}
			}
			mCachedUserBattle.drop = drop;
		}
		mCachedUserBattle.round = 1;
		mCachedUserBattle.battleship = new ArrayList<BattleShip>();
		OnLoadCompleteListener listener = new OnLoadCompleteListener() {
			@Override
			public void OnLoadComplete() {
				// DeployLoadListener runs first, then the battle UI is shown.
				new DeployLoadListener().OnLoadComplete();
				ViewManager.showBattleUIView(new ViewManager.ViewDelegate() {
					public void show() {
						// The player deploys from the ship list; the enemy fleet is deployed above.
						ViewManager.mBattleUIView.reload();
						PopupManager.release();
						BattleDropClearCallback mCallback = new BattleDropClearCallback();
						if (BackPackPopup.isBackPackFull()) {
							PopupManager.showTipPopup(
									ResUtil.getString(R.string.ui_game_tip_title_prompt),
									ResUtil.getString(R.string.ui_game_tip_text_maxitem),
									ResUtil.getString(R.string.ui_account_button_done),
									mCallback);
						}else{
							mCallback.callback();
						}
					}

					public void hide() {
					}
				});
			}
		};
		GAME.loadScene(new BattleScene(), listener);
		// Tallies start from zero for the new battle.
		roundXP = 0;
		roundCoin = 0;
		roundCollection = "";
	}

	public static void enterFristBattle(final UserBattle userBattle,final CachedUserBattle mCachedUserBattle,final OnLoadCompleteListener listener) {
		isFirstBattle = true;
		mUserBattle = userBattle;
		// The parameter has the same name as the field, so the field is set through the class
		// name. The cached battle is used as given, not rebuilt.
		BATTLE.mCachedUserBattle = mCachedUserBattle;
		GAME.mBattleScene = new BattleScene();
		OnLoadCompleteListener mCompleteListener = new OnLoadCompleteListener() {

			@Override
			public void OnLoadComplete() {
				new CachedBattleLoadListener(mCachedUserBattle, listener).OnLoadComplete();
			}

		};
		GAME.loadScene(GAME.mBattleScene, mCompleteListener);
	}

	public static void continu() {
		// Runs BattleContinueWork with the loading flag on.
		GAME.execute(new BattleContinueWork(true));
	}

	public static void start() {
		// With a full backpack, the drops are cleared once the tip is dismissed. Otherwise they
		// are cleared at once only if the backpack is full by then.
		TipPopup.TipDelegate mCallback= new com.velvitix.minibay.game.BattleDropClearCallback();
		if(BackPackPopup.isBackPackFull()){
			PopupManager.showTipPopup(
					ResUtil.getString(R.string.ui_game_tip_title_prompt),
					ResUtil.getString(R.string.ui_game_tip_text_maxitem),
					ResUtil.getString(R.string.ui_account_button_done),
					mCallback);
		}else{
			mCallback.callback();
		}
		GAME.mBattleScene.setBattleState(STATE.Battle.BATTLE);
		// When suppress is 0 and the player has no ready move, the pass animation plays.
		// Otherwise, if side 2 has no ready move either, round(false) finds none again and moves
		// straight to the player's turn, adding one to the round counter.
		if (mUserBattle.battle.suppress == 0 && getSelectNodes(1).size() == 0) {
			ViewManager.mBattleUIView.animatePass();
		} else {
			if (getSelectNodes(2).size() == 0) {
				round(false);
			}
		}
	}

	public static List<UserShip> getShips() {
		// A new list of IDLE ships. It may be empty but is never null.
		List<UserShip> ships = new ArrayList<UserShip>();
		for (UserShip ship : DATA.gameSave.save.ship) {
			if (ship.status == STATE.Node.IDLE.ordinal()) {
				ships.add(ship);
			}
		}
		return ships;
	}
	
	public static List<Droptable> drop(int dropgroup , int drop) {
		List<Droptable> group = DATA.getDropGroup(dropgroup);
		List<Droptable> drops = new ArrayList<Droptable>();
		// Guaranteed entries come first: each table with min other than -1 is added min times, and
		// adding stops as soon as the count reaches drop.
		for (Droptable table : group) {
			if (table.min != -1) {
				for (int i = 0; i < table.min; i++) {
					drops.add(table);
					if (drops.size() == drop) {
						return drops;
					}
				}
			}
		}

		// The remaining places are filled at random from the group. For example, with drop 3, A
		// (min 1, max 1) and B (no limits): A is added first. If A is picked again, its count 2
		// exceeds max, so A leaves the group, the extra copy is removed and the place is rolled
		// again.
		for (int i = drops.size(); i < drop; i++) {
			int random = (int) (Math.random() * group.size());
			Droptable d = group.get(random);
			drops.add(d);
			if (d.max != -1) {
				int count = 0;
				for (Droptable t : drops) {
					if (t.id == d.id) {
						count++;
					}
				}
				// Guaranteed copies count toward max too, since the count scans every entry picked
				// so far.
				if (d.max <= count) {
					group.remove(random);
					if (count > d.max) {
						drops.remove(drops.size() - 1);
						i--;
					}
				}
			}
			// Returns early once the target is met or nothing is left to pick from.
			if (drops.size() == drop || group.size() == 0) {
				return drops;
			}
		}
		return drops;
	}

	// releases the ships of the current battle after a reset
	private static class BattleResetWork extends AsyncWork<Boolean> {

		BattleResetWork(boolean loading) {
			super(loading);
		}

		@Override
		public Boolean start() {
			// Every cached ship is written back with isComplete false, so plunder ships become
			// IDLE.
			for (BattleShip ship : mCachedUserBattle.battleship) {
				updateBattleShip(ship, mUserBattle.type, false);
			}
			return true;
		}

		@Override
		public boolean done(Boolean response) {
			return true;
		}
	}

	// continues a campaign with its next battle
	private static class CampaignBattleWork extends AsyncWork<Boolean> {
		private final Campaign campaign;
		private final Battle battle;

		CampaignBattleWork(boolean loading, Campaign campaign, Battle battle) {
			super(loading);
			this.campaign = campaign;
			this.battle = battle;
		}

		@Override
		public Boolean start() {
			// Reports only whether a next battle exists. done ignores that result, sets the
			// campaign and shows the victory popup.
			return battle != null;
		}

		@Override
		public boolean done(Boolean response) {
			BATTLE.campaign = campaign;
			PopupManager.showBattleVictoryPopup();
			return true;
		}
	}

	// drops nothing when the backpack has no room left
	private static class BattleDropClearCallback implements TipPopup.TipDelegate {

		@Override
		public void callback() {
			// The check runs again when the callback fires, because the backpack may have changed
			// since the tip was shown.
			if (BackPackPopup.isBackPackFull()) {
				mCachedUserBattle.drop = "";
			}
		}
	}
	
}
