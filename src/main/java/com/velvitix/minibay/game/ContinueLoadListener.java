/*
 * After a continued battle's scene loads, queues a ContinueRestoreTask and zeroes the round's XP,
 * coin and collection tallies.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.game.scene.GameScene;

class ContinueLoadListener implements GameScene.OnLoadCompleteListener {
	/**
	 * The work that loaded this scene.
	 */
	final BattleContinueWork owner;

	ContinueLoadListener(BattleContinueWork battleContinueWork) {
		owner = battleContinueWork;;
	}

	@Override
	public void OnLoadComplete() {
        // restore surviving ships
        GAME.runQueue(new ContinueRestoreTask(this));
        
        BATTLE.roundXP = 0;
        BATTLE.roundCoin = 0;
        BATTLE.roundCollection = "";
	}

}
