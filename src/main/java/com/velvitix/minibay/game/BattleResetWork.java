/*
 * Async work that asks the battle service to reset the current user battle, then applies the
 * result. start sends the single-battle reset request. done checks that the response has data,
 * refreshes each cached battleship for the battle type and exits the battle UI. It then returns
 * either to the player's own map or to a friend visit, and reports whether the reset succeeded.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.view.ViewManager;

import java.util.ArrayList;
import java.util.List;

class BattleResetWork extends AsyncWork<BaseResponse> {
	BattleResetWork(boolean await) {
		super(await);
	}

	@Override
	public BaseResponse start() {
		List<UserBattle> list = new ArrayList<UserBattle>();
		list.add(BATTLE.mUserBattle);
		BaseResponse response = BattleService.reset(list);
		return response;
	}

	@Override
	public boolean done(BaseResponse reponse) {
		if (reponse == null || reponse.data == null)
			return false;

		for (BattleShip bship : BATTLE.mCachedUserBattle.battleship) {
			BATTLE.updateBattleShip(bship, BATTLE.mUserBattle.type, false);
		}

		ViewManager.mBattleUIView.exit();
		
		// A null battle owner defaults to the current user, so the equals check below cannot throw
		// and the player lands back on their own map.
		if(BATTLE.userId == null)
			BATTLE.userId = USER.getUserId();

		if (BATTLE.userId.equals(USER.getUserId())) {
			GAME.mMapScene = new MapScene();
			GAME.loadScene(GAME.mMapScene, null);
		} else {
			FriendService.visit(BATTLE.userId, new FriendVisitHandler());
		}

		return true;
	}
}
