/*
 * A friend-view resource building with no menu whose reservation sprite is fetched from the map
 * and hidden.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendResource1 extends FriendBaseBuildingNode {

	public FriendResource1(BaseSprite sprite, UserBuilding node, MapLayer map) {
		super(sprite, node, map, null);
		// The map must already know this node, since getReservationSprite is given this.
		mReservationSprite = map.getReservationSprite(this);
		mReservationSprite.setVisible(false);
	}

	@Override
	public void onTouch() {
	}

}
