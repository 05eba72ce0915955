/*
 * Orders user ships by their ship's unlock level, highest first. For example, levels 10 and 3 give
 * 3 - 10 = -7, which puts the level-10 ship first.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.data.entity.UserShip;

import java.util.Comparator;

class ShipUnlockLevelComparator implements Comparator<UserShip> {
	
	ShipUnlockLevelComparator(FriendBattleDeployTask friendBattleDeployTask) {
		
	}

	@Override
    public int compare(UserShip object1, UserShip object2) {
		return object2.ship.unlocklevel - object1.ship.unlocklevel;
    }
}
