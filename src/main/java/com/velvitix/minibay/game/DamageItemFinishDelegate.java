/*
 * Settles the battle after item damage. It calls BATTLE.forward with the first target's side, then
 * shows the reset popup if no side-1 ship survived. Otherwise it shows the complete popup if no
 * opponent survived, and failing both starts the next round. Reset wins when both sides are wiped
 * out.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.node.BattleNode;

import java.util.List;

class DamageItemFinishDelegate implements BattleAnimationManager.AnimationDelegate {
    private final List targets;
    private final boolean round;

    DamageItemFinishDelegate(DamageItemDelegate delegate, List targets, boolean round) {
        this.targets = targets;
        this.round = round;
    }

    @Override
    public void finsh() {
        // targets must hold at least one node.
        BATTLE.forward(((BattleNode)this.targets.get(0)).mSide);
        if (BATTLE.reset) {
            BATTLE.popReset();
        }
        else if (BATTLE.complete){
            BATTLE.popComplete();
        }
        else {
            BATTLE.round(this.round);
        }
    }

}
