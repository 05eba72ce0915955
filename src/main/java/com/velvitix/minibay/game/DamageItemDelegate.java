/*
 * Runs when an item's attack animation ends. It applies the item's ability as damage to each
 * target and works out whether either side has no ships left. It then plays destroy animations for
 * every ship at or past its hit points. DamageItemFinishDelegate picks the next step once the last
 * animation finishes, or at once if nothing is destroyed.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.node.BattleNode;

import java.util.ArrayList;
import java.util.List;

class DamageItemDelegate implements BattleAnimationManager.AnimationDelegate {
    private final List targets;
    private final BattleNode selected;
    private final UserItem userItem;
    private final boolean round;
    
    DamageItemDelegate(List targets, BattleNode selected, UserItem usedItem, boolean round) {
        this.targets = targets;
        this.selected = selected;
        this.userItem = usedItem;
        this.round = round;
    }

    @Override
    public void finsh() {
        // calculate damage
        int numbers = 0;
        // Each target gets its index in the list as the last argument, starting at 0.
        for (BattleNode node : (List<BattleNode>) this.targets) {
            BATTLE.damage(node, this.selected, this.userItem.ability, numbers);
            numbers++;
        }

        // Both flags start true and are cleared by any surviving ship: a side-1 survivor clears
        // reset, and a survivor on any other side clears complete.
        BATTLE.reset = true;
        BATTLE.complete = true;
        List<BattleNode> destroyNodes = new ArrayList<BattleNode>();
        for (BattleNode engageNode : GAME.mBattleScene.mNodes) {
            if (engageNode.mShip != null) {
                if (engageNode.mShip.damaged >= engageNode.mShip.hitpoint) {
                    destroyNodes.add(engageNode);
                }
                else {
                    if (engageNode.mSide == 1)
                        BATTLE.reset = false;
                    else
                        BATTLE.complete = false;
                }
            }
        }
        
        BattleAnimationManager.AnimationDelegate delegate = new DamageItemFinishDelegate(this, this.targets, this.round);
        if (destroyNodes.size() > 0) {
            int k = 0;
            for (BattleNode node : destroyNodes) {
                // Only the last destroy call gets the callback, so the finish step runs once. k
                // passes each node's place in the destroy order.
                if (k == destroyNodes.size() - 1) {
                    // last one need call back
                    node.destoryShip(delegate, k);
                }
                else {
                    node.destoryShip(null, k);
                }
                k++;
            }
        }
        else {
            delegate.finsh();
        }
    }

}
