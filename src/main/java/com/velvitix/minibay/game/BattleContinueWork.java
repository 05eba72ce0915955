/*
 * Resumes a stored battle: start() asks the server to continue the current user battle by id. On a
 * response with data, done() builds a fresh battle scene and loads it with a ContinueLoadListener,
 * so surviving ships are put back once loading ends.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.game.scene.BattleScene;

class BattleContinueWork extends AsyncWork<BaseResponse> {

	BattleContinueWork(boolean progress) {
		super(progress);
	}

	@Override
	public BaseResponse start() {
        BaseResponse response = BattleService.continueBattle(BATTLE.mUserBattle.id);
		return response;
	}

	@Override
	public boolean done(BaseResponse response) {
		if (response != null && response.data != null) {
            // prepare scene
            GAME.mBattleScene = new BattleScene();
            GAME.loadScene(GAME.mBattleScene, new ContinueLoadListener(this));

			return true;
		}
		
		return false;
	}

}
