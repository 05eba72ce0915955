/*
 * Building node that repeats a timed cycle and pays only coins, with both figures taken from the
 * rent string: field 0 is the duration and field 1 is the coin amount. Touching it shows progress
 * while WORKING and collects in COLLECT. ready() and collect() both leave the node in WORKING, and
 * done() marks it with a coin bubble.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

public class House extends BaseBuildingNode {

	/**
	 * Duration parsed from rent field 0 and used to arm the work handler.
	 */
	private int mDuration;

	public House(BaseSprite base, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(base, entity, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
		case WORKING:
			PopupManager.showBuildingWorkProgressPopup(this);
			break;
		case COLLECT:
			this.collect();
			break;
		default:
			super.onTouch();
			break;
		}
	}

	@Override
	public void ready() {
		super.ready();
		setState(STATE.Node.WORKING);
	}

	@Override
	public void work() {
		// For a rent of "30,5" the cycle lasts 30 and the payout is 5 coins.
		mDuration = Integer.valueOf(getEntity().building.rent.split(",")[0]);
		// The existing handler is rearmed rather than replaced, so only one update handler is ever
		// registered for each house.
		if (mWorkingHandler != null) {
			mWorkingHandler.setWork(mDuration);
		} else {
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
		}
	}

	@Override
	public void collect() {
		super.collect();
		
		// The sound and bubble removal happen before BuildingService.collect, and the coin popup,
		// which reads rent field 1 again, comes last.
		GameAudioManager.playSound(RESOURCES.SoundEffect.COIN);
		
		// remove bubble
		removeBubble(null);
		// collect reward
		BuildingService.collect(getEntity());
		// set to work
		setState(STATE.Node.WORKING);
		// play animation
		AnimationManager.popup(this,
				"coin," + getEntity().building.rent.split(",")[1], 0);
	}

	@Override
	public void done() {
		super.done();
		addBubble("icon_coin.png");
	}
}
