/*
 * Runs a building that produces one resource without stopping. ready() and online() move it to
 * WORKING only when the SHOP.getPopState population check passes. work() reads the resource type
 * and base duration from the building's resource1 string, shortens the duration by the power-up
 * effect, reports completion to BuildingService and starts or rearms a BuildingWorkUpdateHandler.
 * When a handler already exists, work() also collects unless storage is full. offline() tears the
 * handler down and swaps the bubble for an offline icon.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.R;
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
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

public class Resource1 extends BaseBuildingNode {

	/**
	 * Resource index parsed by work() from the first field of resource1; it is also the key for
	 * the storage-full check.
	 */
	public int mResourceType;
	/**
	 * Production time after the power-up reduction, recomputed on every work() call.
	 */
	public int mDuration;

	public Resource1(BaseSprite sprite, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(sprite, entity, map, menu);
		// A placed building no longer needs its reservation marker
		if (getEntity().status != STATE.Node.DEFAULT.ordinal()) {
			mReservationSprite = map.getReservationSprite(this);
			if (mReservationSprite != null) {
				map.removeReservation(mReservationSprite);
				mReservationSprite.setVisible(false);
				setMoveable(false);
				if (GAME.mMapScene.getTouchAreas().contains(mReservationSprite)) {
					GAME.unregisterTouchAreasFrom(GAME.mMapScene,
							mReservationSprite);
				}
			}
		}
	}

	@Override
	public void onTouch() {
		// OFFLINE and WORKING both open the work popup; every other state uses the base handler.
		switch (getState()) {
		case OFFLINE:
		case WORKING:
			PopupManager.showResource1WorkPopup(this);
			break;
		default:
			super.onTouch();
		}
	}

	@Override
	public void ready() {
		// WORKING is entered only when the population check passes; otherwise the base ready() is
		// skipped and a tip explains the shortage.
		if (SHOP.getPopState(getEntity().building)) {
			super.ready();
			setState(STATE.Node.WORKING);
		} else {
			PopupManager.showTipPopup(ResUtil
					.getString(R.string.ui_game_tip_title_prompt), ResUtil
					.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	public void work() {
		// resource1 is "type,duration"
		mResourceType = Integer
				.valueOf(getEntity().building.resource1.split(",")[0]);
		float powerUpAdditive = PowerUp.getResourceEffect(mResourceType, false);
		mDuration = Integer
				.valueOf(getEntity().building.resource1.split(",")[1]);
		// The effect is a fraction taken off the base: 100 with 0.25 gives 100 - 25 = 75, and the
		// int cast truncates any remainder.
		mDuration = (int) (mDuration - mDuration * powerUpAdditive);
		BuildingService.workComplete(getEntity());
		if (mWorkingHandler != null) {
			// Storage at or below the held amount of this resource means no room: an idle bubble
			// shows and the animation pauses instead of collecting, and the timer is rearmed
			// either way.
			if (USER.getStorage() <= USER.getRes(mResourceType)) {
				addBubble("icon_27_idle.png");
				AnimationManager.pause(this);
			} else {
				AnimationManager.start(this);
				removeBubble(null);
				BuildingService.collect(getEntity());
			}
			mWorkingHandler.setWork(mDuration);
		} else {
			// On the first call the handler is created and registered; this path makes no collect
			// call and only sets the bubble and animation.
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
			if (USER.getStorage() <= USER.getRes(mResourceType)) {
				addBubble("icon_27_idle.png");
				AnimationManager.pause(this);
			} else {
				AnimationManager.start(this);
				removeBubble(null);
			}
		}
	}

	public void online() {
		if (SHOP.getPopState(getEntity().building)) {
			removeBubble(null);
			AnimationManager.start(this);
			BuildingService.online(getEntity());
			setState(STATE.Node.WORKING);
		} else {
			PopupManager.showTipPopup(ResUtil
					.getString(R.string.ui_game_tip_title_prompt), ResUtil
					.getString(R.string.ui_game_tip_text_insufficientpop),
					ResUtil.getString(R.string.ui_game_label_ok), null);
		}
	}

	public void offline() {
		AnimationManager.pause(this);
		// Nulling the handler makes the next work() build and register a fresh one.
		if (mWorkingHandler != null) {
			mWorkingHandler.remove();
			mWorkingHandler = null;
		}
		BuildingService.offline(getEntity());
		// The offline icon is added in the callback, so it appears only after the old bubble has
		// gone.
		removeBubble(new GAME.RemoveChildDelegate() {

			@Override
			public void onChildRemoved() {
				addBubble("icon_building_offline.png");
			}

		});
	}

	@Override
	public void hurry() {
		BuildingService.hurry(getEntity());
		// Only BUILDING moves on to READY; other states keep their state after the hurry is
		// recorded.
		switch (getState()) {
		case BUILDING:
			setState(STATE.Node.READY);
			break;
		default:
			break;
		}
	}

}
