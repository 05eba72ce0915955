/*
 * Shows one campaign's name, details, unlock state and possible rewards, and starts its battle
 * sequence from the fight button. setData must run first because it stores the campaign that the
 * fight handler reads. The campaign's battle field is a comma-separated list of battle ids: the
 * first id is the battle entered, and the last id's drop settings decide the drops passed to
 * BATTLE.enter. Every close goes through cancel, which also calls PopupManager.release.
 */
package com.velvitix.minibay.view.popup;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.Droptable;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.HorizontalListView;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.ResourceTextView;
import com.velvitix.minibay.view.adapter.RewardItemAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class BattleCampaignPopup extends Dialog {
	private Campaign mCampaign;
	private ResourceTextView mName;
	private ResourceTextView mEnterText;
	private ResourceTextView mDetails;
	private HorizontalListView mListView;
	private RewardItemAdapter mAdapter;
	private ImageView mFight;

	private RelativeLayout mClose;

	/**
	 * The content view is set before initView, which looks up its child views.
	 */
	public BattleCampaignPopup() {
		super(APP.CONTEXT, R.style.dialog);
		setContentView(R.layout.battle_campaign);
		initView();
	}

	private void initView() {
		mClose = (RelativeLayout) findViewById(R.id.close);
		mClose.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				cancel();
			}
		});
		mName = (ResourceTextView) findViewById(R.id.npc_name);
		mFight = (ImageView) findViewById(R.id.fight);
		mFight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A full backpack only adds a confirmation step. The battle start is repeated
				// inside ok, so the user must first accept the no-space warning.
				if (BackPackPopup.isBackPackFull()) {
					PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
						
						@Override
						public void ok() {
							// This is the same level check and battle start as the path used when
							// the backpack is not full.
							if(USER.getLevel() >= mCampaign.unlocklevel){
								cancel();
								if (BATTLE.getShips().size() != 0) {
									int battle = Integer.parseInt(mCampaign.battle
											.split(",")[0]);
									Battle b = DATA.getBattle(battle);
									UserBattle ub = new UserBattle();
									ub.type = TYPE.BATTLE_TYPE.CAMPAIGN.type;
									ub.battle = b;
									BATTLE.campaign = mCampaign;
									int length = mCampaign.battle.split(",").length;
									int battleLast = Integer.parseInt(mCampaign.battle
											.split(",")[length - 1]);
									Battle lastb = DATA.getBattle(battleLast);
									
									BATTLE.enter(ub, USER.getUserId(),
											BATTLE.drop(lastb.dropgroup, lastb.drop));
								} else {
									PopupManager
											.showTipPopup(
													ResUtil.getString(R.string.ui_game_tip_title_prompt),
													ResUtil.getString(R.string.ui_game_label_battle_noship),
													ResUtil.getString(R.string.ui_game_label_ok), null);
								}
							}

							
						}
					}, ResUtil.getString(R.string.ui_game_label_nospace));
				}else{
					// Below the campaign's unlock level the button does nothing on either path.
					if(USER.getLevel() >= mCampaign.unlocklevel){
						cancel();
						// At least one ship is needed; otherwise a prompt tip is shown and no
						// battle starts.
						if (BATTLE.getShips().size() != 0) {
							int battle = Integer.parseInt(mCampaign.battle
									.split(",")[0]);
							Battle b = DATA.getBattle(battle);
							UserBattle ub = new UserBattle();
							ub.type = TYPE.BATTLE_TYPE.CAMPAIGN.type;
							ub.battle = b;
							BATTLE.campaign = mCampaign;
							// For battle "101,102,103" the battle entered is 101, while the drops
							// come from battle 103's dropgroup and drop.
							int length = mCampaign.battle.split(",").length;
							int battleLast = Integer.parseInt(mCampaign.battle
									.split(",")[length - 1]);
							Battle lastb = DATA.getBattle(battleLast);
							
							BATTLE.enter(ub, USER.getUserId(),
									BATTLE.drop(lastb.dropgroup, lastb.drop));
						} else {
							PopupManager
									.showTipPopup(
											ResUtil.getString(R.string.ui_game_tip_title_prompt),
											ResUtil.getString(R.string.ui_game_label_battle_noship),
											ResUtil.getString(R.string.ui_game_label_ok), null);
						}
					}
				}
			}
		});
		mEnterText = (ResourceTextView) findViewById(R.id.enter);
		mDetails = (ResourceTextView) findViewById(R.id.details);
		mListView = (HorizontalListView) findViewById(R.id.battle_rewardlist);
		// The reward list adapter starts empty until setData fills it.
		mAdapter = new RewardItemAdapter();
		mListView.setAdapter(mAdapter);
	}

	public void setData(Campaign campaign) {
		mCampaign = campaign;

		mName.setResourceText(campaign.name);
		// Unlocked campaigns get a fully opaque fight button and the enter label. Locked ones are
		// faded to alpha 100 and show the required level in place of {battleunlocklevel}.
		if (USER.getLevel() >= campaign.unlocklevel) {
			mFight.getBackground().setAlpha(255);
			mEnterText.setResourceText(ResUtil
					.getString(R.string.ui_game_label_battle_entercampain));
		} else {
			mFight.getBackground().setAlpha(100);
			mEnterText.setResourceText(ResUtil.getString(
					R.string.ui_game_tip_campaignunlocklevel).replace(
					"{battleunlocklevel}", campaign.unlocklevel + ""));
		}
		mDetails.setResourceText(campaign.details);
		// Rewards are collected from every battle's drop group, skipping item ids that
		// DATA.getItem does not resolve. An item found in several groups is listed once for each
		// group.
		List<Item> items = new ArrayList<Item>();
		StringTokenizer st = new StringTokenizer(campaign.battle, ",");
		while (st.hasMoreTokens()) {
			int battleId = Integer.parseInt((st.nextToken()));
			Battle battle = DATA.getBattle(battleId);
			List<Droptable> group = DATA.getDropGroup(battle.dropgroup);
			for (Droptable droptable : group) {
				if (DATA.getItem(droptable.itemid) != null) {
					items.add(DATA.getItem(droptable.itemid));
				}
			}
		}
		mAdapter.setData(items);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void cancel() {
		super.cancel();
		PopupManager.release();
	}
}
