/*
 * Places a ship node on the map layer from its entity's stored x and y, then adds a separate
 * animation entity at that same spot on the map's sea layer; touch and state changes do nothing at
 * this level.
 */
package com.velvitix.minibay.game.sprite.ship;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;

import org.andengine.entity.Entity;

public class BaseShipNode extends MapNode<UserShip> {

	public Entity mAnimationEntity;

	public BaseShipNode(BaseSprite sprite, UserShip entity, MapLayer mapLayer,
			NodeMenuUI menu) {
		super(sprite, entity, mapLayer, menu);

		mapLayer.setShipNodePostion(this, entity.x, entity.y);
		// The animation entity is created after positioning, so it starts at the node's final map
		// coordinates.
		mAnimationEntity = new Entity(getX(), getY());
		GAME.attachChildrenTo(mMap.mSeaLayer, mAnimationEntity);

	}

	@Override
	public void onTouch() {

	}

	@Override
	public void onStateChanged(STATE.Node state) {

	}

}
