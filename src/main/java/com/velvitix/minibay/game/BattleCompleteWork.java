/*
 * Finishes a battle on the server and then returns to the right scene. start() walks the battle
 * scene's nodes and encodes each side-1 ship into strings for BattleService.complete: its ship id,
 * row and column, its charged item ids and its user ship id. done() acts only on a response with
 * data. It updates every cached battleship and closes the battle UI. It then loads the map scene
 * for the current user, or asks FriendService for a visited friend's data.
 */
package com.velvitix.minibay.game;

import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.service.BattleService;
import com.velvitix.minibay.core.service.FriendService;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.view.ViewManager;

class BattleCompleteWork extends AsyncWork<BaseResponse> {
	
	BattleCompleteWork(boolean progress) {
		super(progress);
	}

	@Override
	public BaseResponse start() {
		String deployShips = "";
		String deployItems = "";
		String userShipIds = "";
	    // Example: ship 11 at row 0, col 1 holding charged item 5, then ship 12 at row 1, col 0
	    // with no items, give "11,0,1;12,1,0" and items "5;" once trimmed. The user ship ids get
	    // one trailing comma, which is cut off when passed on.
	    for (BattleNode node : GAME.mBattleScene.mNodes) {
	        if (node.mShip != null) {
	            if (node.mSide == 1) {
	                deployShips += node.mShip.shipid + "," + node.mRow + "," + node.mCol + ";";
	                
	                if (node.mShip.item != null && node.mShip.item.size() != 0) {
	                    for (UserItem userItem : node.mShip.item) {
	                        // Items with no charge left are left out of the ship's group.
	                        if (userItem.charge > 0)
	                            deployItems += userItem.itemid + ",";
	                    }
	                }
                    // deployItems accumulates across ships, and the trailing comma becomes ';'. A
                    // ship without charged items adds an empty group, so groups line up with ships
                    // by position.
                    if (deployItems.endsWith(","))
                        deployItems = deployItems.substring(0, deployItems.length() -1);
                    deployItems += ";";
                    
                    userShipIds += node.mShip.usershipid + ",";
	            }
	        }
	    }
        if (deployShips.length() > 0)
            deployShips = deployShips.substring(0, deployShips.length() -1);
        if (deployItems.length() > 0)
            deployItems = deployItems.substring(0, deployItems.length() -1);

        BaseResponse response = BattleService.complete(BATTLE.mUserBattle, deployShips, deployItems, userShipIds.substring(0, userShipIds.length() -1));
        
        return response;
	}

	@Override
	public boolean done(BaseResponse response) {
		if (response != null && response.data != null) {

	        for (BattleShip battleship : BATTLE.mCachedUserBattle.battleship) {
	            BATTLE.updateBattleShip(battleship, BATTLE.mUserBattle.type, true);
	        }
	        
	        ViewManager.mBattleUIView.exit();

            // A null target user is treated as the current user, so it is set to that id before
            // the comparison below.
            if (BATTLE.userId == null)
                BATTLE.userId = USER.getUserId();

	        if (BATTLE.userId.equals(USER.getUserId())) {
	            GAME.mMapScene = new MapScene();
	            GAME.loadScene(GAME.mMapScene, null);
	        }
	        else {
    	        FriendService.visit(BATTLE.userId, new FriendVisitHandler(this));
	        }
			
			return true;
		}
		
		return false;
	}

}
