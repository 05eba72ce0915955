/*
 * Builds and deploys the defending fleet for a battle against a friend. Idle friend ships are
 * sorted by unlock level, highest first, and up to eight are laid out into a "shipid,row,col;"
 * string. If none is idle, a single fixed ship goes in row 0 at a random column. Each entry is
 * then deployed on side 2 with no item, since fItems stays empty in both branches.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.data.entity.UserShip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.util.math.MathUtils;

class FriendBattleDeployTask implements Runnable {
	private final FriendVisitContract friendVisitContract;
	
	FriendBattleDeployTask(FriendBattleLoadListener friendBattleLoadListener, FriendVisitContract friendVisitContract) {
		this.friendVisitContract = friendVisitContract;
	}

	@Override
	public void run() {
		String fShips = "";
		String fItems = "";
		List<UserShip> mFShips = null;
		
		if (friendVisitContract.ship != null && friendVisitContract.ship.size() > 0) {
			for (UserShip userShip : friendVisitContract.ship) {
				// only idle ships are deployed
				if (userShip.status == STATE.Node.IDLE.ordinal()) {
					if (mFShips == null)
						mFShips = new ArrayList<UserShip>();
					
					mFShips.add(userShip);
				}
			}
		}

		if (mFShips != null) {
			Collections.sort(mFShips, new ShipUnlockLevelComparator(this));
			
			int count = 0;
			// Rows 0 and 1 take four ships each in columns 0 to 3, and row 2 takes two in columns
			// 1 and 2. For example, 5 idle ships give end 4: four fill row 0 and the fifth sits at
			// row 1, column 0.
			int end = Math.min(8, mFShips.size()) - 1;
			
			for (int i = 0; i < 3; i++) {
				int column = 4;
				if (i == 2) {
					column = 2;
				}
				for (int j = 0; j < column; j++) {
					if (count <= end) {
						if (i == 2)
							fShips += mFShips.get(count).shipid + "," + (i) + "," + (j + 1) + ";";
						else
							fShips += mFShips.get(count).shipid + "," + (i) + "," + (j) + ";";
					}
					// count advances for every slot, filled or not, so slots past end stay empty.
					count++;

				}
			}
		}
		else {
			fShips = "901001,0," + MathUtils.random(0, 3);
			
			fItems = "";
		}
		
		// String.split drops the trailing empty entry left by the final ';'.
		String[] ships = fShips.split(";");
		String[] items = fItems.split(";");
		for (int j = 0; j < ships.length; j++) {
			String[] deploy = ships[j].split(",");
	        BATTLE.deploy(0, Integer.valueOf(deploy[0]), Integer.valueOf(deploy[1]), Integer.valueOf(deploy[2]), 2, (fItems.equals("") ? null : items[j]));

	        BATTLE.roundXP = 0;
	        BATTLE.roundCoin = 0;
	        BATTLE.roundCollection = "";
		}
	}

}
