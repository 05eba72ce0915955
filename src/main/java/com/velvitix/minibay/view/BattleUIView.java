/*
 * Drives the on-screen battle interface: player and enemy headers, a deployable ship list, ship
 * and enemy stat panels, an ability list with cooldown display, and the fight, pass and cancel
 * buttons. The game calls enter, setShips, setShip, setEnemyShip and the other setters, while taps
 * on the lists and buttons call into BATTLE to deploy ships, start the fight, pass a round, pick a
 * target or leave. Most view changes are handed to GAME.runQueue in small runnables rather than
 * applied directly, and each show or hide helper toggles one panel. Two fields carry state across
 * calls: mDeployedShipSize counts ships deployed this battle against the battle's unit limit, and
 * mState switches panel behaviour between deployment and fighting.
 */
package com.velvitix.minibay.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.PhotoLoader;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;
import com.velvitix.minibay.view.adapter.AbilityItemAdapter;
import com.velvitix.minibay.view.adapter.BattleShipListAdapter;
import com.velvitix.minibay.view.popup.ConfirmPopup;

import java.util.List;

public class BattleUIView extends LinearLayout implements View.OnClickListener {

	/**
	 * DEFAULT is the deployment phase where the ship list can be shown; FIGHTING is set by
	 * enter(false) and makes showShipListViewPanel hide the bottom panel instead of listing ships.
	 */
	public enum State {
		DEFAULT, FIGHTING
	};

	private ImageView mPlayerPhoto;
	private ResourceTextView mPlayerName;
	private TextView mPlayerLevel;
	private ProgressBar mProgressPlayerPoints;
	private TextView mPlayerPoints;

	private ImageView mEnemyPhoto;
	private ResourceTextView mEnemyName;
	private TextView mEnemyLevel;

	private ResourceTextView mPlayerShipName;
	private ProgressBar mProgressShipHp;
	private TextView mPlayerShipHp;
	private TextView mShipArmor;
	private TextView mShipCritical;
	private TextView mShipDamage;
	private TextView mShipResist;
	private TextView mAbilityAttack;
	private TextView mTextAbilityType;
	private HorizontalListView mAbilityList;
	private HorizontalListView mBattleShipList;

	private ResourceTextView mEnemyShipName;
	private ProgressBar mProgressEnemyShipHp;
	private TextView mEnemyShipHp;

	private LinearLayout mAbilityDetailPanel;
	private RelativeLayout mShipListPanel;
	private RelativeLayout mBottomleftPanel;
	private LinearLayout mBottomRightPanel;
	private RelativeLayout mTopLeftPanel;
	private RelativeLayout mTopRightPanel;
	private RelativeLayout mBottomPanel;
	private RelativeLayout mshipDetailPanel;
	private RelativeLayout mShipNumberPanel;
	private RelativeLayout mShip_AbilityPanel;

	private TextView mShipNumber;
	private Button mFight;
	private Button mPass;
	private Button mCancel;
	private ResourceTextView mAblityName;
	private ImageView mIconAbilityType;
	private ImageView mAbilityCoolDown;
	private LinearLayout mCooldownPanel;

	private AbilityItemAdapter mAdapter;
	private BattleShipListAdapter mBattleShipListAdapter;

	/**
	 * Number of ships deployed so far, compared against BATTLE.mUserBattle.battle.units. It goes
	 * up on each ship-list tap, down in addShip, and back to zero in reload.
	 */
	private int mDeployedShipSize = 0;

	private State mState = State.DEFAULT;

	public State getState() {
		return mState;
	}

	/**
	 * Resets only the deployed-ship counter; exit calls this so the next battle starts counting
	 * from zero.
	 */
	public void reload() {
		mDeployedShipSize = 0;
	}

	/**
	 * Inflating in the constructor means every view field is looked up here, so the setters can be
	 * called as soon as the view exists.
	 */
	public BattleUIView() {
		super(APP.CONTEXT);
		initView();
	}

	private void initView() {
		GAME.LAYOUT_INFLATER.inflate(R.layout.battle_ui_view, this);

		mPlayerPhoto = (ImageView) findViewById(R.id.playerPhoto);
		mEnemyPhoto = (ImageView) findViewById(R.id.enemyPhoto);
		mAbilityCoolDown = (ImageView) findViewById(R.id.ablility_cooldown);
		mIconAbilityType = (ImageView) findViewById(R.id.icon_ablilityType);

		mPlayerName = (ResourceTextView) findViewById(R.id.playerName);
		mEnemyName = (ResourceTextView) findViewById(R.id.enemyName);
		mAblityName = (ResourceTextView) findViewById(R.id.ablilityName);
		mPlayerShipName = (ResourceTextView) findViewById(R.id.playerShipName);
		mEnemyShipName = (ResourceTextView) findViewById(R.id.enemyShipName);
		mPlayerLevel = (TextView) findViewById(R.id.playerLevel);
		mPlayerPoints = (TextView) findViewById(R.id.playerPoints);
		mEnemyLevel = (TextView) findViewById(R.id.enemyLevel);
		mAbilityAttack = (TextView) findViewById(R.id.abilityAttack);
		mPlayerShipHp = (TextView) findViewById(R.id.textPlayerShipHP);
		mEnemyShipHp = (TextView) findViewById(R.id.enemyShipHP);
		mShipDamage = (TextView) findViewById(R.id.shipDamage);
		mShipArmor = (TextView) findViewById(R.id.shipArmor);
		mShipCritical = (TextView) findViewById(R.id.shipCritical);
		mShipResist = (TextView) findViewById(R.id.shipResist);
		mTextAbilityType = (TextView) findViewById(R.id.text_abilityType);

		mProgressPlayerPoints = (ProgressBar) findViewById(R.id.progress_playerLevel);
		mProgressShipHp = (ProgressBar) findViewById(R.id.progress_PlayerHp);
		mProgressEnemyShipHp = (ProgressBar) findViewById(R.id.progressEnemyShipHp);

		mAbilityList = (HorizontalListView) findViewById(R.id.listview);
		// Ability taps toggle the adapter's selection: tapping the selected position clears it to
		// -1, and tapping any other position selects that one.
		mAbilityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Items whose content description is not the string "true" ignore the tap. When it
				// is "true", setAbility runs whether the tap selected or deselected, and the
				// first-battle guide observers are told.
				if (view.getContentDescription().equals("true")) {
					if (mAdapter.getSelected() == position) {
						mAdapter.setSelected(-1);
					} else {
						mAdapter.setSelected(position);
					}
					setAbility(mAdapter.getItem(position));
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.FIRSTBATTLEGUIDE, null);
				}
			}
		});

		mBattleShipList = (HorizontalListView) findViewById(R.id.shiplist);
		// A ship tap deploys that ship, drops it from the list and bumps the counter, but only
		// while fewer ships are deployed than the battle allows. With units 3 and two deployed,
		// the tap deploys and shows 3/3; the next tap shows the maximum-reached tip instead.
		mBattleShipList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mDeployedShipSize < BATTLE.mUserBattle.battle.units) {
					UserShip ship = mBattleShipListAdapter.getItem(position);
					BATTLE.deploy(ship);
					mBattleShipListAdapter.remove(position);
					setShipQty(++mDeployedShipSize, BATTLE.mUserBattle.battle.units);
				} else {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_game_label_maxshipreached),
							ResUtil.getString(R.string.ui_game_label_ok), null);
				}
			}
		});

		mshipDetailPanel = (RelativeLayout) findViewById(R.id.ship_detail_panel);
		mAbilityDetailPanel = (LinearLayout) findViewById(R.id.ability_detail_panel);
		mCooldownPanel = (LinearLayout) findViewById(R.id.cooldown_panel);
		mTopLeftPanel = (RelativeLayout) findViewById(R.id.top_left);
		mTopRightPanel = (RelativeLayout) findViewById(R.id.top_right);
		mBottomleftPanel = (RelativeLayout) findViewById(R.id.bottom_left_panel);
		mBottomRightPanel = (LinearLayout) findViewById(R.id.bottom_right_panel);
		mBottomPanel = (RelativeLayout) findViewById(R.id.bottom);
		mShipListPanel = (RelativeLayout) findViewById(R.id.ship_list_panel);
		mFight = (Button) findViewById(R.id.fight);
		mFight.setOnClickListener(this);

		mShipNumberPanel = (RelativeLayout) findViewById(R.id.ship_num_vs);
		mShipNumber = (TextView) findViewById(R.id.ship_qty);
		mPass = (Button) findViewById(R.id.battle_pass);
		mCancel = (Button) findViewById(R.id.battle_cancel);

		mPass.setOnClickListener(this);
		mCancel.setOnClickListener(this);

		mShip_AbilityPanel = (RelativeLayout) findViewById(R.id.ship_ability_panel);
	}

	public void animatePass() {
		// Pulses the pass button from 90% to 100% size around its centre every 800 ms without end;
		// the animation stays until the pass click calls clearAnimation.
		final ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setDuration(800);
		APP.CONTEXT.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mPass.startAnimation(scaleAnimation);
			}
		});
	}

	/**
	 * Hides the whole battle UI and resets the deployed-ship counter in the same queued step.
	 */
	public void exit() {
		GAME.runQueue(new Runnable() {
			public void run() {
				BattleUIView.this.setVisibility(GONE);
				reload();
			}
		});
	}

	/**
	 * With true, sets up deployment: DEFAULT state, fight button visible, pass button hidden, and
	 * the ship count shown against the unit limit. With false, switches to FIGHTING: the fight
	 * button and bottom panel are hidden and the pass button shown.
	 */
	public void enter(final boolean enter) {
		GAME.runQueue(new Runnable() {
			public void run() {
				BattleUIView.this.setVisibility(VISIBLE);

				if (enter) {
					mState = State.DEFAULT;
					mFight.setVisibility(VISIBLE);
					hidePassMenu();
					setShipQty(mDeployedShipSize, BATTLE.mUserBattle.battle.units);
				} else {
					mState = State.FIGHTING;
					mFight.setVisibility(GONE);
					hideBottomPanel();
					showPassMenu();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fight:
				// Starting the fight needs at least one deployed ship; with none, a tip asks the
				// player to pick a battleship.
				if (mDeployedShipSize == 0) {
					PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
							ResUtil.getString(R.string.ui_game_label_battle_selectbattleship),
							ResUtil.getString(R.string.ui_game_label_ok), null);
				} else {
					BATTLE.start();
				}
				break;

			case R.id.battle_pass:
				// Passing stops the pulse, returns every battle node to its default state and
				// hides the bottom panel before advancing. States other than DEPLOY and BATTLE
				// return right after this without calling round.
				mPass.clearAnimation();
				for (BattleNode battleNode : GAME.mBattleScene.mNodes) {
					battleNode.mState = STATE.BATTLE_NODE_STATE.DEFAULT;
				}
				hideBottomPanel();
				switch (GAME.mBattleScene.getBattleStates()) {
					// In DEPLOY the case falls through, so BATTLE.round(false) runs twice; in
					// BATTLE it runs once.
					case DEPLOY:
						BATTLE.round(false);
						// fall through
					case BATTLE:
						BATTLE.round(false);
						break;
					default:
						return;
				}
				break;

			case R.id.battle_cancel:
				// Cancel always asks for confirmation first. During deployment, confirming leaves
				// for a new MapScene; during battle, confirming calls BATTLE.reset. Both paths
				// call exit first, which hides the UI and clears the counter.
				switch (GAME.mBattleScene.getBattleStates()) {
					case DEPLOY:
						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
							@Override
							public void ok() {
								exit();
								GAME.loadScene(new MapScene(), null);
							}
						}, ResUtil.getString(R.string.ui_game_label_battle_Quit));
						break;
					case BATTLE:

						PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
							@Override
							public void ok() {
								exit();
								BATTLE.reset();
							}
						}, ResUtil.getString(R.string.ui_game_label_battle_Outofaction));

						break;
					default:
						break;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Remaining points are shown as PTL minus XP, and the bar runs from 0 to PTL. With PTL 500 and
	 * XP 320 the bar sits at 320 of 500 and the text reads 180.
	 */
	public void setPlayerData() {
		PhotoLoader.loadPhoto(USER.getUserId(), USER.getPhoto(), mPlayerPhoto);
		mPlayerName.setResourceText(USER.getName());
		mPlayerLevel.setText("LV." + USER.getLevel());
		mProgressPlayerPoints.setMax(USER.getPTL());
		mProgressPlayerPoints.setProgress(USER.getXP());
		mPlayerPoints.setText((USER.getPTL() - USER.getXP()) + "");
	}

	public void setEnemyData() {
		// INVASON, COUNTER and SALVAGE battles take the enemy's picture and name from the NPC
		// table and show the battle's unlock level. Every other type shows the friend photo, name
		// and level stored on the user battle.
		TYPE.BATTLE_TYPE type = TYPE.BATTLE_TYPE.getType(BATTLE.mUserBattle.type);
		switch (type) {
			case INVASON:
			case COUNTER:
			case SALVAGE:
				NPC npc = DATA.getNPC(BATTLE.mUserBattle.battle.npcid);
				mEnemyPhoto.setImageResource(RESOURCES.NPC_DRAWABLE.getType(npc.id).drawable);
				mEnemyName.setResourceText(npc.name);
				mEnemyLevel.setText("LV." + BATTLE.mUserBattle.battle.unlocklevel);
				break;

			default:
				PhotoLoader.loadPhoto(BATTLE.mUserBattle.friendid, BATTLE.mUserBattle.friendphoto, mEnemyPhoto);
				mEnemyName.setResourceText(BATTLE.mUserBattle.friendname);
				mEnemyLevel.setText("LV." + BATTLE.mUserBattle.friendlevel);
				break;
		}
	}

	/**
	 * Shows the player's selected ship: the ability detail and ship list are hidden, and the ship
	 * stats and ability list are shown. Current HP is hitpoint minus damaged, so hitpoint 1000
	 * with damaged 250 shows 750 and a bar at 750 of 1000.
	 */
	public void setShip(final BattleShip ship) {

		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				hideAbilityDetailPanel();
				showShipAbilityPanel();
				showBottomLeftView();
				showShipDetailPanel();
				hideShipListPanel();
				hideBottomRightView();
				showBottomPanel();

				mPlayerShipName.setResourceText(ship.ship.name);

				mPlayerShipHp.setText(StrUtil.getMoneyString(ship.hitpoint - ship.damaged));
				mProgressShipHp.setMax(ship.hitpoint);
				mProgressShipHp.setProgress(ship.hitpoint - ship.damaged);

				mShipArmor.setText(StrUtil.getMoneyString(ship.armor));
				mShipCritical.setText(StrUtil.getMoneyString(ship.critical));
				mShipDamage.setText(StrUtil.getMoneyString(ship.damage));
				mShipResist.setText(StrUtil.getMoneyString(ship.resist));

				// The ability adapter is created once and reused; each call swaps in the new ship
				// and sets the adapter on the list again. setAbility later reads the ship back
				// from this adapter.
				if (mAdapter == null) {
					mAdapter = new AbilityItemAdapter();
				}
				mAdapter.setBattleShip(ship);
				mAbilityList.setAdapter(mAdapter);
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.FIRSTBATTLEGUIDE, null);
			}
		});
	}

	/**
	 * Fills the enemy ship panel with the same HP rule as setShip. The ship ability panel is
	 * hidden only when the ship detail panel or bottom-left panel is gone at the moment this runs,
	 * so an open player-ship view stays beside the enemy.
	 */
	public void setEnemyShip(final BattleShip ship) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				showBottomPanel();
				hideShipListPanel();
				if (mshipDetailPanel.getVisibility() == View.GONE || mBottomleftPanel.getVisibility() == View.GONE)
					hideShipAbilityPanel();
				showBottomRightView();

				mEnemyShipName.setResourceText(ship.ship.name);
				mEnemyShipHp.setText(StrUtil.getMoneyString(ship.hitpoint - ship.damaged));
				mProgressEnemyShipHp.setMax(ship.hitpoint);
				mProgressEnemyShipHp.setProgress(ship.hitpoint - ship.damaged);
			}
		});
	}

	/**
	 * Replaces the ship detail with the chosen ability's name, type icon, value and cooldown. If
	 * the ability's cooldown has passed, it also updates the battle target.
	 */
	public void setAbility(UserItem item) {
		hideShipListPanel();
		hideShipDetailPanel();
		showAbilityDetailPanel();

		mAblityName.setResourceText(item.ability.name);
		TYPE.ITEM_TYPE type;
		// An item with no item record is shown as a damage ability.
		if (item.item != null) {
			type = TYPE.ITEM_TYPE.get(item.item.type);
		} else {
			type = TYPE.ITEM_TYPE.DAMAGE_ABILITY;
		}
		mIconAbilityType.setImageResource(type.drawable);
		switch (type) {
			case DAMAGE_ABILITY:
			case DAMAGE_ENHANCER:
				mTextAbilityType.setText(ResUtil.getString(R.string.ui_game_label_shipstat_1));
				// A damage value of exactly 1 shows the current ship's own damage through
				// getStringOfMoney; any other value is shown as given through getMoneyString.
				if (item.ability.damage == 1) {
					mAbilityAttack.setText(StrUtil.getStringOfMoney(mAdapter.getBattleShip().damage));
				} else {
					mAbilityAttack.setText(StrUtil.getMoneyString(item.ability.damage));
				}
				break;

			case RECOVER_ABILITY:
				// A hitpoint value of -1 shows "max" in place of a number.
				if (item.ability.hitpoint == -1) {
					mAbilityAttack.setText("max");
				} else {
					mAbilityAttack.setText(StrUtil.getMoneyString(item.ability.hitpoint));
				}
				mTextAbilityType.setText(ResUtil.getString(R.string.ui_game_label_itemrecover));
				break;
			default:
				break;
		}

		// rounds left before the ability can be used again
		int cooldown = 0;
		// An item round of 0 counts as no cooldown. Otherwise the rounds left are the ability
		// cooldown minus the rounds played since the round after use. With cooldown 3, current
		// round 5 and item round 3: 3 - (5 - 4) = 2, which shows the cd2 image.
		if (item.round == 0) {
			cooldown = 0;
		} else {
			cooldown = item.ability.cooldown - (BATTLE.mCachedUserBattle.round - (item.round + 1));
		}
		if (cooldown > 0) {
			mCooldownPanel.setVisibility(VISIBLE);
			// Only 1 to 4 rounds have images; a larger value keeps the cooldown panel visible but
			// with no image.
			switch (cooldown) {
				case 1:
					mAbilityCoolDown.setImageResource(R.drawable.battle_ability_cd1);
					break;
				case 2:
					mAbilityCoolDown.setImageResource(R.drawable.battle_ability_cd2);
					break;
				case 3:
					mAbilityCoolDown.setImageResource(R.drawable.battle_ability_cd3);
					break;
				case 4:
					mAbilityCoolDown.setImageResource(R.drawable.battle_ability_cd4);
					break;
				default:
					mAbilityCoolDown.setImageBitmap(null);
					break;
			}
		} else {
			mCooldownPanel.setVisibility(GONE);
			mAbilityCoolDown.setImageBitmap(null);
			// A ready ability toggles targeting. With nothing selected, or with a different item
			// selected, this item becomes the target; tapping the already selected item calls
			// target(null).
			if (GAME.mBattleScene.mSelectedUserItem == null) {
				BATTLE.target(item);
			} else if (item == GAME.mBattleScene.mSelectedUserItem) {
				BATTLE.target(null);
			} else {
				BATTLE.target(item);
			}
		}

	}

	/**
	 * Loads the deployable ships into the list, creating and attaching its adapter only on the
	 * first call. Later calls replace the data on the same adapter.
	 */
	public void setShips(final List<UserShip> list) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				showBottomPanel();
				showShipListViewPanel();
				if (mBattleShipListAdapter == null) {
					mBattleShipListAdapter = new BattleShipListAdapter();
					mBattleShipList.setAdapter(mBattleShipListAdapter);
				}
				mBattleShipListAdapter.setData(list);
				mBattleShipListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Puts a ship back into the deployable list and lowers the deployed count by one, then shows
	 * the new count. The adapter is touched only if setShips has created it.
	 */
	public void addShip(final UserShip ship) {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				showBottomPanel();
				showShipListViewPanel();
				mDeployedShipSize--;
				setShipQty(mDeployedShipSize, BATTLE.mUserBattle.battle.units);
				if (mBattleShipListAdapter != null) {
					mBattleShipListAdapter.addShip(ship);
				}

			}
		});
	}

	/**
	 * Shows the count as "qty/max", for example 2/3, and makes the count panel visible again if
	 * hideShipQtyPanel had hidden it.
	 */
	public void setShipQty(final int qty, final int max) {
		GAME.runQueue(new Runnable() {
			@Override
			public void run() {
				mShipNumberPanel.setVisibility(VISIBLE);
				mShipNumber.setText(qty + "/" + max);
			}
		});
	}

	public void hideTopLeftView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mTopLeftPanel.setVisibility(GONE);
			}
		});
	}

	public void showTopLeftView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mTopLeftPanel.setVisibility(VISIBLE);
			}
		});
	}

	public void hideTopRightView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mTopRightPanel.setVisibility(GONE);
			}
		});
	}

	public void showTopRightView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mTopRightPanel.setVisibility(VISIBLE);
			}
		});
	}

	public void hideBottomLeftView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomleftPanel.setVisibility(GONE);
			}
		});
	}

	/**
	 * Showing the bottom-left panel also makes the bottom panel visible.
	 */
	public void showBottomLeftView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomleftPanel.setVisibility(VISIBLE);
				showBottomPanel();
			}
		});
	}

	public void hideBottomRightView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomRightPanel.setVisibility(GONE);
			}
		});
	}

	/**
	 * As with the left side, showing the bottom-right panel also makes the bottom panel visible.
	 */
	public void showBottomRightView() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomRightPanel.setVisibility(VISIBLE);
				showBottomPanel();
			}
		});
	}

	public void hideShipListPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mShipListPanel.setVisibility(GONE);
			}
		});
	}

	/**
	 * During FIGHTING this hides the bottom panel and lists nothing. Otherwise it hides both stat
	 * sides and shows the bottom panel with the ship list.
	 */
	public void showShipListViewPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				if (mState == State.FIGHTING) {
					hideBottomPanel();
				} else {
					hideBottomLeftView();
					hideBottomRightView();
					showBottomPanel();
					showShipListPanel();
				}
			}
		});
	}

	public void showShipListPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {

				mShipListPanel.setVisibility(VISIBLE);
			}
		});
	}

	public void hideAbilityDetailPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mAbilityDetailPanel.setVisibility(GONE);
			}
		});
	}

	/**
	 * Showing ability detail also shows the bottom-left panel and the bottom panel, so it can be
	 * called on its own from a list tap.
	 */
	public void showAbilityDetailPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				showBottomLeftView();
				showBottomPanel();
				mAbilityDetailPanel.setVisibility(VISIBLE);
			}
		});
	}

	public void hideShipDetailPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mshipDetailPanel.setVisibility(GONE);
			}
		});
	}

	/**
	 * Shows the bottom-left panel and the bottom panel along with the detail, the same way
	 * showAbilityDetailPanel does.
	 */
	public void showShipDetailPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				showBottomLeftView();
				showBottomPanel();
				mshipDetailPanel.setVisibility(VISIBLE);
			}
		});
	}

	public void hideBottomPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomPanel.setVisibility(GONE);
			}
		});
	}

	public void showBottomPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mBottomPanel.setVisibility(VISIBLE);
			}
		});
	}

	/**
	 * Hides the deployed-count panel; the next setShipQty call shows it again.
	 */
	public void hideShipQtyPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mShipNumberPanel.setVisibility(GONE);
			}
		});
	}

	public void hidePassMenu() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mPass.setVisibility(GONE);
			}
		});
	}

	/**
	 * Shows the pass button without its pulse; animatePass adds the pulse separately.
	 */
	public void showPassMenu() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mPass.setVisibility(VISIBLE);
			}
		});
	}

	public void hideCancelMenu() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mCancel.setVisibility(GONE);
			}
		});
	}

	public void showCancelMenu() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mCancel.setVisibility(VISIBLE);
			}
		});
	}

	/**
	 * setEnemyShip calls this only when the ship detail panel or bottom-left panel is gone;
	 * setShip shows the panel again.
	 */
	public void hideShipAbilityPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mShip_AbilityPanel.setVisibility(GONE);
			}
		});
	}

	public void showShipAbilityPanel() {
		GAME.runQueue(new Runnable() {

			@Override
			public void run() {
				mShip_AbilityPanel.setVisibility(VISIBLE);
			}
		});
	}

}
