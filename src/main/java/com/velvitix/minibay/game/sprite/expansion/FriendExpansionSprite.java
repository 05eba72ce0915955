/*
 * Represents a user expansion on a friend's map. It passes no base sprite and no node menu to the
 * parent node, places itself through the map, ignores touches and completion, and only starts a
 * building animation on entering BUILDING.
 */
package com.velvitix.minibay.game.sprite.expansion;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.animation.ExpansionBuildingAnimation;
import com.velvitix.minibay.game.scene.FriendScene;

public class FriendExpansionSprite extends BaseExpansionNode{
	public FriendExpansionSprite(NodeEntity mEntity, UserExpansion expansion, FriendScene mScene) {
		super(null, mEntity, expansion, mScene.mMapLayer, null);
		mMap.setExpansionPosition(this);
	}

	@Override
	public void onTouch() {
		
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		switch (state) {
		case BUILDING:
			new ExpansionBuildingAnimation(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void complete() {
		
	}
}
