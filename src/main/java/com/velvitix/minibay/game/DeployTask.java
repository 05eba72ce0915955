/*
 * Places the opposing fleet on side 2 from "shipid,row,col" entries and matching item groups.
 * These come from the user battle's own strings when the battle's id is 2, and from its battle
 * definition otherwise.
 */
package com.velvitix.minibay.game;

class DeployTask implements Runnable {

	DeployTask(DeployLoadListener deployLoadListener) {
	}

	@Override
	public void run() {
        String[] ships;
        String[] items;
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
            // A missing item group leaves its ship with a null item. An empty item string splits
            // into one empty element, which is caught below.
            if (i < items.length)
                item = items[i];
            // The empty check reads the chosen item list.
            BATTLE.deploy(0, Integer.valueOf(deploy[0]), Integer.valueOf(deploy[1]), Integer.valueOf(deploy[2]), 2, ((items.length == 1 && items[0].equals("")) ? null : item));
        }
	}

}
