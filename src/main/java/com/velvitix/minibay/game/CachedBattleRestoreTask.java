/*
 * Rebuilds a battle scene from a cached battle. It adds every cached ship, redraws the hit points
 * of damaged ones, sets the ship count display to a fixed 4 and 4, and then calls the wrapped
 * listener.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.view.ViewManager;

class CachedBattleRestoreTask implements Runnable {
    private final CachedUserBattle cachedUserBattle;

    private final GameScene.OnLoadCompleteListener listener;
    
    CachedBattleRestoreTask(CachedBattleLoadListener cachedBattleLoadListener, CachedUserBattle cachedUserBattle, GameScene.OnLoadCompleteListener listener) {
        this.cachedUserBattle = cachedUserBattle;
        this.listener = listener;
    }
    
    @Override
    public void run() {
        for (BattleShip battleship : cachedUserBattle.battleship) {
            battleship.init();
            // A user ship id of 0 marks an opposing ship, placed on side 2; any other ship goes on
            // side 1. Every ship is added, whether damaged or not.
            GAME.mBattleScene.addShip(battleship, battleship.usershipid == 0 ? 2 : 1);
        }
        
        // update ship hitpoint
        int k = 0;
        // k is each node's position in the scene's node list. It counts every node, with or
        // without a ship, and is passed to updateHP.
        for (BattleNode node : GAME.mBattleScene.mNodes) {
            if (node.mShip != null) {
                if (node.mShip.damaged != 0)
                    node.mShipNode.mShipSprite.updateHP(node.mShip.ship, node.mShip.damaged, node.mShip.ship.hitpoint - node.mShip.damaged, null, node.mShip.hitpoint, k);
            }
            k++;
        }
    
        ViewManager.mBattleUIView.setShipQty(4, 4);
        
        // Called last, so the listener sees the fully restored scene.
        this.listener.OnLoadComplete();
    }

}
