/*
 * When the scene finishes loading, queues a DeployTask to place the opposing fleet.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.game.scene.GameScene;

class DeployLoadListener implements GameScene.OnLoadCompleteListener {

	@Override
	public void OnLoadComplete() {
        GAME.runQueue(new DeployTask(this));
	}

}
