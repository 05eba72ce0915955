/*
 * When a friend battle scene has loaded, queues a FriendBattleDeployTask with the friend's visit
 * data so the friend's ships are placed.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.game.scene.GameScene;

class FriendBattleLoadListener implements GameScene.OnLoadCompleteListener {
	private final FriendVisitContract friendVisitContract;
	
	FriendBattleLoadListener(FriendVisitContract friendVisitContract) {
		this.friendVisitContract = friendVisitContract;
	}

	@Override
	public void OnLoadComplete() {
		GAME.runQueue(new FriendBattleDeployTask(this, friendVisitContract));
	}

}
