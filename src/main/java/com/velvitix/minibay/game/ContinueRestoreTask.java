/*
 * Puts a continued battle's surviving ships back into the scene and redraws the hit points of
 * damaged ones. It then shows how many of the user's ships remain against the battle's unit count.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.view.ViewManager;

class ContinueRestoreTask implements Runnable {

	ContinueRestoreTask(ContinueLoadListener continueLoadListener) {
		
	}

	@Override
	public void run() {
	    int shipQty = 0;
	    for (BattleShip battleship : BATTLE.mCachedUserBattle.battleship) {
	        // Only ships whose damage is below their hit points return. For example, of three user
	        // ships, one with 100 damage and 100 hit points is left out, and shipQty ends at 2.
	        if (battleship.damaged < battleship.hitpoint) {
                
	            battleship.init();
	            if (battleship.usershipid != 0)
	                shipQty++;
	            
	            GAME.mBattleScene.addShip(battleship, battleship.usershipid == 0 ? 2 : 1);
	        }
	    }
	    
	    // update ship hitpoint
	    int k = 0;
	    for (BattleNode node : GAME.mBattleScene.mNodes) {
	        if (node.mShip != null) {
	            if (node.mShip.damaged != 0) {
	                node.mShipNode.mShipSprite.updateHP(node.mShip.ship, node.mShip.damaged, node.mShip.ship.hitpoint - node.mShip.damaged, null, node.mShip.hitpoint, k);
	                // k counts damaged ships only, so it grows by one per updateHP call.
	                k++;
	            }
	        }
	    }
	
	    ViewManager.mBattleUIView.setShipQty(shipQty, BATTLE.mUserBattle.battle.units);
	}

}
