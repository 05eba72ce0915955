/*
 * Crafts one chosen item per cycle. While the node is IDLE a touch opens the craft popup, and
 * choosing an item calls work(Item), which saves the item id as the entity's work string through
 * BuildingService and sets WORKING. work() reads that id back to time the cycle from item.time,
 * and done() shows the item's icon as a bubble. collect() records the result through
 * BuildingService, returns the node to IDLE and animates the item icon, but it does none of this
 * while the backpack is full.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.SHOP;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.BackPackPopup;

import org.andengine.opengl.texture.region.ITextureRegion;

public class ItemCraft extends BaseBuildingNode {

	public ItemCraft(BaseSprite base, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(base, entity, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
		case IDLE:
			PopupManager.showItemCraftPopup(this);
			break;
		case WORKING:
			PopupManager.showResource2WorkPopup(this);
			break;
		case COLLECT:
			this.collect();
			break;
		default:
			super.onTouch();
			break;
		}
	}

	/**
	 * If SHOP.getPopState fails, only a tip is shown: super.ready() is skipped and the state is
	 * left unchanged.
	 */
	@Override
	public void ready() {

		// to determine whether pop is sufficient
		if (SHOP.getPopState(getEntity().building)) {

			super.ready();
			setState(STATE.Node.IDLE);

		} else {
			PopupManager.showTipPopup(
					ResUtil.getString(R.string.ui_game_tip_title_prompt),
					ResUtil.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	/**
	 * The item id becomes the work string, so item 42 is stored as "42".
	 */
	public void work(Item item) {

		// set work
		String work = "" + item.id;
		BuildingService.work(getEntity(), work);
		// set to work
		setState(STATE.Node.WORKING);
	}

	@Override
	public void work() {
		// not allow user to collect pre-popup reward.
		removeBubble(null);
		
		// Expects getEntity().work to hold a numeric item id; null or empty input throws here.
		Item item = DATA.getItem(Integer.parseInt(getEntity().work));
		if (mWorkingHandler != null) {
			mWorkingHandler.setWork(item.time);
		} else {
			mWorkingHandler = new BuildingWorkUpdateHandler(item.time, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
		}
	}

	@Override
	public void collect() {
		// With a full backpack nothing changes and the node stays in COLLECT, so a later touch
		// tries the collection again.
		if (BackPackPopup.isBackPackFull()) {
			PopupManager.showTipPopup(
					ResUtil.getString(R.string.ui_game_tip_title_prompt),
					ResUtil.getString(R.string.ui_game_confirm_text_backpackfull),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		} else {
			super.collect();
			// remove bubble
			removeBubble(null);
			// collect reward
			String work = getEntity().work;

			BuildingService.collect(getEntity());

			// set to idle
			setState(STATE.Node.IDLE);
			if(work!=null&&work.length()>0){
				int itemId = Integer.valueOf(work);
				ITextureRegion region = TEXTURE
						.getTextureRegion(itemId + ".png");
				
				// play animation
				AnimationManager.popup(this, region, 1);
			}
		}
	}

	@Override
	public void done() {
		super.done();
		// The bubble icon is named by item id, for example "42.png".
		addBubble(DATA.getItem(Integer.parseInt(getEntity().work)).id + ".png");
	}
}
