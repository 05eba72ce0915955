/*
 * Decoration node built without a node menu; like the menu-bearing decoration sprite, it does
 * nothing on node state changes or touches.
 */
package com.velvitix.minibay.game.sprite.decoration;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;

public class FriendDecorationSprite extends MapNode<UserDecoration> {
	
	public FriendDecorationSprite(BaseSprite base, UserDecoration entity,
			MapLayer map) {
		// Passing null means no node menu is attached, so this decoration offers no menu actions.
		super(base, entity, map, null);
	}

	@Override
	public void onStateChanged(STATE.Node state) {
		
	}

	@Override
	public void onTouch() {
		
	}
	
}
