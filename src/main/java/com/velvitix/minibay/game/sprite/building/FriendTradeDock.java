package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendTradeDock extends FriendBaseBuildingNode {

	public FriendTradeDock(BaseSprite sprite, UserBuilding entity, MapLayer map) {
		super(sprite, entity, map, null);
		// the reservation sprite is taken one tile to the left, then the position is restored
		entity.x -= 1;
		mReservationSprite = map.getReservationSprite(this);
		mReservationSprite.setVisible(false);
		// The dock can never be moved on this map.
		setMoveable(false);
		// Restores x so the entity keeps its real position.
		entity.x += 1;
	}

	@Override
	public void setPosition(float pX, float pY) {
		// Every position is shifted by 5 in both x and y, so (100, 40) becomes (105, 45).
		super.setPosition(pX + 5, pY + 5);
	}
}
