/*
 * Handles a successful friend visit request by closing the friend popup if it is showing. It then
 * loads a new friend scene, built from the stored friend for the battle's target user and the
 * returned visit data. A failed request does nothing.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.view.PopupManager;

class FriendVisitHandler implements ServiceHandler<FriendVisitContract> {
	
	
	FriendVisitHandler() {
		
	}
	
	FriendVisitHandler(BattleCompleteWork battleCompleteWork) {
		
	}

	@Override
	public void onSuccess(FriendVisitContract friendVisitContract) {
        if (PopupManager.mFriendPopup != null && PopupManager.mFriendPopup.isShowing())
				PopupManager.mFriendPopup.cancel();
        
        GAME.mFriendScene = new FriendScene(DATA.getFriend(BATTLE.userId), friendVisitContract);
        GAME.loadScene(GAME.mFriendScene, null);
	}

	@Override
	public void onFail() {

	}

}
