/*
 * Async work that submits the cached user battle for a campaign battle and installs the server's
 * updated battle. start serializes the cached battle to JSON and Base64-encodes it for the
 * request. When the response carries data, done swaps the stored user battle for the decoded one
 * and links its Battle definition by id. It then sets the scene and status to in progress and
 * re-adds the battle before BATTLE.enterNext runs.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.DataUtil;

class CampaignBattleWork extends AsyncWork<BaseResponse> {
	private final Campaign campaign;
	private final Battle battle;

	CampaignBattleWork(boolean await, Campaign campaign, Battle battle) {
		super(await);
		this.campaign = campaign;
		this.battle = battle;
	}

	@Override
	public BaseResponse start() {
		String str = DataUtil.toJson(BATTLE.mCachedUserBattle);
		BaseResponse response = BattleService.campaign(campaign.id, battle.id, Base64.encode(str.getBytes()));
		return response;
	}

	@Override
	public boolean done(BaseResponse response) {
		if (response == null || response.data == null)
			return false;

		// The old object must be removed before the reassignment, because afterwards
		// BATTLE.mUserBattle points at the new one.
		DATA.battle.remove(BATTLE.mUserBattle);
		BATTLE.mUserBattle = DataUtil.fromJson(response.data, new UserBattleTypeToken());
		// If no definition has a matching id, the battle field is left as decoded.
		for (Battle battle : DATA.getBattle()) {
			if (BATTLE.mUserBattle.battleid == battle.id) {
				BATTLE.mUserBattle.battle = battle;
				break;
			}
		}

		GAME.mBattleScene.setBattleState(STATE.Battle.BATTLE);
		BATTLE.mUserBattle.status = STATE.BATTLE_STATE.INPROGRESS.ordinal();
		DATA.battle.add(BATTLE.mUserBattle);
		BATTLE.enterNext(BATTLE.mUserBattle);

		return true;
	}
}
