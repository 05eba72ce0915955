/*
 * Restores a saved battle once its scene has loaded. It queues a CachedBattleRestoreTask carrying
 * the cached battle and the follow-up listener, then zeroes the round's XP, coin and collection
 * tallies.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.game.scene.GameScene;

class CachedBattleLoadListener implements GameScene.OnLoadCompleteListener {
    private final CachedUserBattle cachedUserBattle;

    /**
     * The listener the restore task calls once the ships are back in place.
     */
    private final GameScene.OnLoadCompleteListener listener;
    
    CachedBattleLoadListener(CachedUserBattle cachedUserBattle, GameScene.OnLoadCompleteListener listener) {
        this.cachedUserBattle = cachedUserBattle;
        this.listener = listener;
    }

    @Override
    public void OnLoadComplete() {
        GAME.runQueue(new CachedBattleRestoreTask(this, this.cachedUserBattle, this.listener));
        
        BATTLE.roundXP = 0;
        BATTLE.roundCoin = 0;
        BATTLE.roundCollection = "";
    }

}
