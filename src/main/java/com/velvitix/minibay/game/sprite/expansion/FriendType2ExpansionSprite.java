/*
 * Shows a type 2 expansion on a friend's map. The base sprite is centred inside the entity's
 * footprint with a fixed offset, and the given z is stored and applied so the layer sorts the
 * node. Touches and completion are ignored, and entering BUILDING starts the building animation.
 */
package com.velvitix.minibay.game.sprite.expansion;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.animation.ExpansionBuildingAnimation;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.scene.FriendScene;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendType2ExpansionSprite extends BaseExpansionNode{
	public boolean canTouch = true;
	public int z;

	public FriendType2ExpansionSprite(BaseSprite base, NodeEntity mEntity, UserExpansion expansion, FriendScene mScene, int z) {
		super(base, mEntity, expansion, mScene.mMapLayer, null);
		
		float[] pos = MapLayer.getCenterInParentPosition(mEntity.width, mEntity.height, mBase.getWidth(), mBase.getHeight());
		// The +14 on x and -1 on y is the same offset Type2ExpansionSprite uses, so a slot lines
		// up the same way on both maps.
		mBase.setPosition(pos[0] + 14.0F, pos[1] - 1.0F);
		
		this.z = z;
		setZIndex(z);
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
