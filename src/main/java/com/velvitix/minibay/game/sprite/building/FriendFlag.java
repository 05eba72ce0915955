/*
 * A friend-view flag with no menu; touching it has no effect and its state changes are handled by
 * the parent class.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendFlag extends FriendBaseBuildingNode {

	public FriendFlag(BaseSprite sprite, UserBuilding node, MapLayer map) {
		super(sprite, node, map, null);
	}

	@Override
	public void onTouch() {
	}

}
