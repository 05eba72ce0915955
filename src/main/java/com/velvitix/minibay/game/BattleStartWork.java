/*
 * Starts a battle on the server and switches the local game into battle state. start() serialises
 * the cached battle, Base64-encodes it and picks the service call by battle type. For counters,
 * plunders and campaigns, done() replaces the current user battle with the one the server returns
 * and adds it to the stored battle list. Every successful done() then sets the in-progress status,
 * registers the update handler and flags each side-1 ship as in battle.
 */
package com.velvitix.minibay.game;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.ShipService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.update.BattleUpdateHandler;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;

/**
 * Sends the cached battle setup to the server. On success it marks the battle in progress and
 * resets the scene nodes. It also serves as the owner type of the UserBattle type tokens.
 */
class BattleStartWork extends AsyncWork<BaseResponse> {
	BattleStartWork(boolean await) {
		super(await);
	}

	@Override
	public BaseResponse start() {
		String str = DataUtil.toJson(BATTLE.mCachedUserBattle);
		BaseResponse response = null;

		// Types not listed leave response null, so done() returns false for them.
		switch (TYPE.BATTLE_TYPE.getType(BATTLE.mUserBattle.type)) {
		case MARCH:
		case PURSUE:
		case SALVAGE:
		case QUEST:
			response = BattleService.start(BATTLE.mUserBattle.id, Base64.encode(str.getBytes()));
			break;
		case INVASON:
			// Against another user's invasion, a counter is sent with the friend's name and photo.
			// An invasion of the current user's own fleet starts normally.
			if (BATTLE.userId != null && !BATTLE.userId.equals(USER.getUserId()))
				response = BattleService.counter(BATTLE.mUserBattle.id, BATTLE.mUserBattle.friendname, Base64.encode(str.getBytes()),
						BATTLE.mUserBattle.friendphoto);
			else
				response = BattleService.start(BATTLE.mUserBattle.id, Base64.encode(str.getBytes()));
			break;
		case PLUNDER:
			// Plunder targets the stored friend, sending the current user's name along with the
			// friend's id, name, level and photo.
			response = BattleService.plunder(USER.getName(), BATTLE.friend.userid, BATTLE.friend.name, Base64.encode(str.getBytes()), 1, 2,
					BATTLE.friend.level, BATTLE.friend.photo);
			break;
		case CAMPAIGN:
			// The campaign's battle string is a comma-separated list and only its first entry is
			// sent; for example "7,9" sends battle 7.
			response = BattleService.campaign(BATTLE.campaign.id, Integer.parseInt(BATTLE.campaign.battle.split(",")[0]), Base64.encode(str.getBytes()));
			break;
		default:
			break;
		}
		return response;
	}

	@Override
	public boolean done(BaseResponse response) {
		if (response == null || response.data == null)
			return false;
		
		switch (TYPE.BATTLE_TYPE.getType(BATTLE.mUserBattle.type)) {
		case INVASON:
			// only a counter against another user's invasion returns a new battle
			if (BATTLE.userId != null && !BATTLE.userId.equals(USER.getUserId())) {
				BATTLE.mUserBattle = DataUtil.fromJson(response.data, new TypeToken<UserBattle>() {
				});
				// Links the returned user battle to its battle definition by battle id, stopping
				// at the first match, before the battle is added to the list.
				for (Battle battle : DATA.getBattle()) {
					if (BATTLE.mUserBattle.battleid == battle.id) {
						BATTLE.mUserBattle.battle = battle;
						break;
					}
				}
				DATA.battle.add(BATTLE.mUserBattle);
			}
			break;
		case PLUNDER:
			BATTLE.mUserBattle = DataUtil.fromJson(response.data, new TypeToken<UserBattle>() {
			});
			for (Battle battle : DATA.getBattle()) {
				if (BATTLE.mUserBattle.battleid == battle.id) {
					BATTLE.mUserBattle.battle = battle;
					break;
				}
			}
			DATA.battle.add(BATTLE.mUserBattle);
			break;
		case CAMPAIGN:
			BATTLE.mUserBattle = DataUtil.fromJson(response.data, new TypeToken<UserBattle>() {
			});

			for (Battle battle : DATA.getBattle()) {
				if (BATTLE.mUserBattle.battleid == battle.id) {
					BATTLE.mUserBattle.battle = battle;
					break;
				}
			}

			// A campaign start also records a user campaign for this campaign, stamped with the
			// current time.
			UserCampaign camp = new UserCampaign();
			camp.campaignid = BATTLE.campaign.id;
			camp.starttime = BasicUtil.nowStr();
			DATA.create(camp);

			DATA.battle.add(BATTLE.mUserBattle);
			break;
		default:
			break;
		}

		// This runs for every battle type, including those that keep the existing user battle.
		BATTLE.mUserBattle.status = STATE.BATTLE_STATE.INPROGRESS.ordinal();

		BattleUpdateHandler.register();

		// Each node goes back to the default state. Side-1 ships are looked up by user ship id and
		// passed to ShipService.battle.
		for (BattleNode node : GAME.mBattleScene.mNodes) {
			node.mState = STATE.BATTLE_NODE_STATE.DEFAULT;
			if (node.mSide == 1 && node.mShip != null)
				ShipService.battle(DATA.getUserShip(node.mShip.usershipid));
		}

		return true;
	}
}
