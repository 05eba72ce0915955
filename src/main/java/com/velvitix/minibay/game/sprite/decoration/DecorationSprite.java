/*
 * Map node for a user decoration built with a node menu; it ignores node state changes and
 * touches, so all of its behaviour comes from the inherited MapNode code.
 */
package com.velvitix.minibay.game.sprite.decoration;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;

public class DecorationSprite extends MapNode<UserDecoration> {
	
	public DecorationSprite(BaseSprite base, UserDecoration entity,
			MapLayer map, NodeMenuUI menu) {
		super(base, entity, map, menu);
	}

	/**
	 * No state reacts here, so changing a decoration's node state has no visual effect in this
	 * class.
	 */
	@Override
	public void onStateChanged(STATE.Node state) {
		
	}

	@Override
	public void onTouch() {
			
	}
}
