/*
 * Ship node with no menu whose state changes choose its visuals: a building animation, an
 * animation start, a coin bubble, or hiding.
 */
package com.velvitix.minibay.game.sprite.ship;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.animation.BuildingAnimation;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;

import org.andengine.entity.sprite.Sprite;

public class FriendShipNode extends BaseShipNode {

	public Sprite mBuoySprite;

	public FriendShipNode(BaseSprite sprite, UserShip entity,
			MapLayer maplayer) {
		super(sprite, entity, maplayer, null);
	}

	@Override
	public void onTouch() {
        
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		// WORKING, BATTLE, RETURN and CAPTURE share one branch that hides both the node and its
		// sea-layer animation entity; states not listed here do nothing.
		switch (state) {
		case BUILDING:
			new BuildingAnimation(this);
			break;
		case READY:
			AnimationManager.start(this);
			break;
		case IDLE:
			AnimationManager.start(this);
			break;
		case WORKING:
		case BATTLE:
		case RETURN:
		case CAPTURE:
			this.setVisible(false);
			mAnimationEntity.setVisible(false);
			break;
		case COLLECT:
			addBubble("icon_coin.png");
			AnimationManager.start(this);
			break;
		default:
			break;
		}
	}

}
