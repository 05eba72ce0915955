package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.animation.BuildingAnimation;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;

/**
 * Building node for a friend's map, where the own-map lifecycle hooks (offline, ready, idle, work,
 * done, collect) do nothing.
 */
public class FriendBaseBuildingNode extends BaseBuildingNode {

	public FriendBaseBuildingNode(BaseSprite sprite, UserBuilding node,
			MapLayer map, NodeMenuUI nodeMenu) {
		super(sprite, node, map, nodeMenu);
	}

	@Override
	public void offline() {
	}

	@Override
	public void ready() {
	}

	@Override
	public void idle() {
	}

	@Override
	public void work() {
	}

	@Override
	public void done() {
	}

	@Override
	public void collect() {
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		// Only BUILDING and WORKING change anything here; every other state is ignored.
		switch (state) {
		case BUILDING:
			new BuildingAnimation(this);
			// The plate is created once on the friend scene's node layer and reused when the node
			// enters BUILDING again.
			if (mBuildingPlate == null) {
				mBuildingPlate = new MapNode.NodePlate(this, GAME.mFriendScene.mMapLayer.mNodeLayer);
			}
			mBuildingPlate.setVisibleOnFocus(false);
			mBuildingPlate.setColor(COLOR.TRANSPARENT, COLOR.GREY_TRANSPARENT, 0,0.3f);
			break;
		case WORKING:
			AnimationManager.start(this);
			break;
		default:
			break;
		}
	}

}
