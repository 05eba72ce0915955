/*
 * Reloads battle data and returns to a home scene. start() refreshes for the current user when no
 * other user is set or the set user is the current one, and otherwise for the visited user. Given
 * data, done() applies the same test: it loads a new map scene, or reaches the friend's scene
 * through FriendService.visit and FriendVisitRefreshHandler.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.game.scene.MapScene;

class BattleRefreshWork extends AsyncWork<BaseResponse> {

	BattleRefreshWork(boolean progress) {
		super(progress);
	}

	@Override
	public BaseResponse start() {
        BaseResponse response = BattleService.refresh(BATTLE.userId == null || BATTLE.userId.equals(USER.getUserId()) ? USER.getUserId() : BATTLE.userId);
		return response;
	}

	@Override
	public boolean done(BaseResponse response) {
		if (response != null && response.data != null) {
	        // reset scene
	        if (BATTLE.userId == null || BATTLE.userId.equals(USER.getUserId())) {
	            GAME.mMapScene = new MapScene();
	            GAME.loadScene(GAME.mMapScene, null);
	        }
	        else {
	            FriendService.visit(BATTLE.userId, new FriendVisitRefreshHandler(this));
	        }
	        
			return true;
		}
		
		return false;
	}

}
