/*
 * Runs a building that produces resources in chosen batches. ready() and online() put it in IDLE
 * when the population check passes, and a tap in IDLE or OFFLINE opens a work list. work(int)
 * records the chosen type and sets WORKING, and work() times the batch from the entity's work
 * string "type,duration,quantity". done() shows a bubble for the produced resource. A tap in
 * COLLECT calls collect(), which grants the batch only if storage has room and then returns to
 * IDLE.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.PowerUp;
import com.velvitix.minibay.data.USER;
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

import org.andengine.opengl.texture.region.ITextureRegion;

public class Resource2 extends BaseBuildingNode {
	/**
	 * Batch time after the power-up reduction, set by work().
	 */
	private int mDuration;

	public Resource2(BaseSprite sprite, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(sprite, entity, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
		case IDLE:
		case OFFLINE:
			PopupManager.showResource2WorkListPopup(this);
			break;
		case WORKING:
			PopupManager.showResource2WorkPopup(this);
			break;
		case COLLECT:
			collect();
			break;
		default:
			super.onTouch();
			break;
		}
	}

	@Override
	public void ready() {
		// IDLE is entered only when the population check passes; otherwise a tip shows and the
		// state is kept.
		if (SHOP.getPopState(getEntity().building)) {
			super.ready();
			setState(STATE.Node.IDLE);
		} else {
			PopupManager.showTipPopup(ResUtil
					.getString(R.string.ui_game_tip_title_prompt), ResUtil
					.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	public void work(int workType) {
		// The chosen type goes to the service as a string before the node switches to WORKING.
		BuildingService.work(getEntity(), workType + "");
		setState(STATE.Node.WORKING);
	}

	public void work() {
		// work is "type,duration,quantity"
		mDuration = Integer.parseInt(getEntity().work.split(",")[1]);
		int type = Integer.parseInt(getEntity().work.split(",")[0]);
		float powerUpAdditive = PowerUp.getResourceEffect(type, false);
		mDuration = (int) (mDuration - mDuration * powerUpAdditive);
		// An existing handler is reused with the new duration; otherwise a new one is created and
		// registered.
		if (mWorkingHandler != null) {
			mWorkingHandler.setWork(mDuration);
		} else {
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
		}
	}

	public void collect() {
		int type = Integer.parseInt(getEntity().work.split(",")[0]);
		int qty = Integer.valueOf(getEntity().work.split(",")[2]);
		// The quantity grows by the product effect and rounds up: 10 with 0.15 gives ceil(11.5) =
		// 12.
		qty = (int) Math.ceil(qty * (1 + PowerUp.getProductEffect(type, false)));
		// Collecting goes ahead only when storage is strictly above the held amount of that
		// resource; otherwise a storage tip shows and the state stays as it is.
		if (USER.getStorage() > USER.getRes(type)) {
			super.collect();
			removeBubble(null);
			AnimationManager.stop(this);
			BuildingService.collect(getEntity());
			setState(STATE.Node.IDLE);
			// The boosted qty is used only for this popup, which shows it with the resource's
			// texture.
			ITextureRegion region = TEXTURE.getTextureRegion(RESOURCES.RESOURCE
					.getType(type).region);
			AnimationManager.popup(this, region,
					Integer.valueOf(qty));
		} else {
			PopupManager.showTipPopup(ResUtil
					.getString(R.string.ui_game_tip_title_prompt), ResUtil
					.getString(R.string.ui_game_label_building_insufficientstorage),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	@Override
	public void done() {
		super.done();
		int type = Integer.valueOf(getEntity().work.split(",")[0]);
		// The bubble shows the region of the resource in field 0 of work.
		addBubble(RESOURCES.RESOURCE.getType(type).region);
	}

	public void online() {
		if (SHOP.getPopState(getEntity().building)) {
			removeBubble(null);
			BuildingService.online(getEntity());
			setState(STATE.Node.IDLE);
		} else {
			PopupManager.showTipPopup(ResUtil
					.getString(R.string.ui_game_tip_title_prompt), ResUtil
					.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	public void idle() { removeBubble(null);}

	public void offline() {
		AnimationManager.stop(this);
		if (mWorkingHandler != null) {
			mWorkingHandler.remove();
		}
		// The handler is nulled even if it was absent, so work() will create a new one after the
		// building comes back online.
		mWorkingHandler = null;
		BuildingService.offline(getEntity());
		addBubble("icon_building_offline.png");
	}

}
