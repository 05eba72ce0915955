/*
 * A friend-view resource building with no menu that ignores touches and skips the COLLECT state.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendResource2 extends FriendBaseBuildingNode {

	public FriendResource2(BaseSprite sprite, UserBuilding node, MapLayer map) {
		super(sprite, node, map, null);
	}

	@Override
	public void onTouch() {
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		switch (state) {
		// COLLECT does nothing here; BUILDING, WORKING and every other state go to the parent
		// class.
		case COLLECT:
			break;
		default:
			super.onStateChanged(state);
			break;
		}
	}
}
