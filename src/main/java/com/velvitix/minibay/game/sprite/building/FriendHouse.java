/*
 * A friend-view house with no menu; touches are ignored and state changes go to
 * FriendBaseBuildingNode.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendHouse extends FriendBaseBuildingNode {

	public FriendHouse(BaseSprite sprite, UserBuilding node, MapLayer map) {
		super(sprite, node, map, null);
	}

	@Override
	public void onTouch() {
	}

}
