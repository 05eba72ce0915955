package com.velvitix.minibay.game;

import com.velvitix.minibay.core.service.ServiceHandler;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.view.PopupManager;

/**
 * Loads the visited friend's scene once visit data arrives. A failed visit leaves the current
 * scene as it is.
 */
class FriendVisitHandler implements ServiceHandler<FriendVisitContract> {
	@Override
	public void onSuccess(FriendVisitContract data) {
		// Closes an open friend popup first so it does not stay over the new scene.
		if (PopupManager.mFriendPopup != null && PopupManager.mFriendPopup.isShowing())
			PopupManager.mFriendPopup.cancel();

		GAME.mFriendScene = new FriendScene(DATA.getFriend(BATTLE.userId), data);
		GAME.loadScene(GAME.mFriendScene, null);
	}

	@Override
	public void onFail() {
	}
}
