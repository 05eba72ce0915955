/*
 * Runs on the game queue after a battle scene loads. It advances the cached battle's round,
 * deploys the opposing fleet on side 2 from ship and item strings, then sends the cached state to
 * the server as progress.
 */
package com.velvitix.minibay.game;

class BattleDeployTask implements Runnable {

	BattleDeployTask(BattleLoadListener battleLoadListener) {
		
	}

	@Override
	public void run() {
        BATTLE.mCachedUserBattle.round++;
        
        String[] ships;
        String[] items;
        // When the battle's id is 2, the layout comes from the user battle's own strings,
        // otherwise from its battle definition. Item group i pairs with "shipid,row,col" entry i.
        if (BATTLE.mUserBattle.battle.id == 2) {
            ships = BATTLE.mUserBattle.ships.split(";");
            items = BATTLE.mUserBattle.items.split(";");
        }
        else {
            ships = BATTLE.mUserBattle.battle.ships.split(";");
            items = BATTLE.mUserBattle.battle.items.split(";");
        }
        
        for (int i = 0; i < ships.length; i++) {
            String[] deploy = ships[i].split(",");
            
            String item = null;
            // If there are fewer item groups than ships, the extra ships get a null item.
            if (i < items.length)
                item = items[i];
            // The empty check reads the same item list the items were taken from.
            BATTLE.deploy(0, Integer.valueOf(deploy[0]), Integer.valueOf(deploy[1]), Integer.valueOf(deploy[2]), 2, ((BATTLE.mUserBattle.battle.id == 2 ? BATTLE.mUserBattle.items : BATTLE.mUserBattle.battle.items).equals("") ? null : item));
        }
        
        // send the cached battle state as progress
        GAME.execute(new BattleProgressWork(this, false));
	}

}
