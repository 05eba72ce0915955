/*
 * Used after a battle refresh for a visited friend. On success it closes any open friend popup and
 * loads a fresh friend scene from the battle's target user's friend record and the visit data. On
 * failure it does nothing.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.view.PopupManager;

class FriendVisitRefreshHandler implements ServiceHandler<FriendVisitContract> {
	
	FriendVisitRefreshHandler(BattleRefreshWork battleRefreshWork) {
		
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
