/*
 * Uploads the cached battle state: start() serialises it to JSON, Base64-encodes its bytes and
 * posts them with the current user battle. done() reports success only when the response carries
 * data.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.DataUtil;

class BattleProgressWork extends AsyncWork<BaseResponse> {
	/**
	 * The deploy task that sent this work.
	 */
	final BattleDeployTask owner;

    BattleProgressWork(BattleDeployTask battleDeployTask, boolean progress) {
        super(progress);
        this.owner = battleDeployTask;
    }

    @Override
    public BaseResponse start() {
        String jsonBattle = DataUtil.toJson(BATTLE.mCachedUserBattle);
        // getBytes() with no charset uses the platform default encoding.
        BaseResponse response = BattleService.progress(BATTLE.mUserBattle, Base64.encode(jsonBattle.getBytes()));
        
        return response;
    }

    @Override
    public boolean done(BaseResponse response) {
        if (response != null && response.data != null) {
            return true;
        }
        
        return false;
    }
}
