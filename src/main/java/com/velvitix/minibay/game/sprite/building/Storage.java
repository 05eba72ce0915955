/*
 * Handles a storage building: a tap in IDLE opens a popup for its entity, and ready() reaches IDLE
 * only when the population check passes; every other state uses the base behaviour.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

public class Storage extends BaseBuildingNode {

	public Storage(BaseSprite sprite, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(sprite, entity, map, menu);
	}

	@Override
	public void onTouch() {
		// Only IDLE gets the storage popup; every other state goes to the base handler.
		switch (getState()) {
		case IDLE:
			PopupManager.showStoragePopup(getEntity());
			break;
		default:
			super.onTouch();
			break;
		}
	}
	
	@Override
	public void ready(){
		// Without enough population the base ready() is skipped, so the node keeps its current
		// state and only the tip appears.
		if(SHOP.getPopState(getEntity().building)){
			super.ready();
			setState(STATE.Node.IDLE);
		}else{
			PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(R.string.ui_game_tip_text_insufficientpop), ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}
}
