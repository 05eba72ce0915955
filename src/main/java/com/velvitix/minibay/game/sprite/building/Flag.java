/*
 * Flag building node. A READY tap removes the bubble, and only after removal reports ready and
 * returns to IDLE. Entering idle replaces any running countdown: while DATA.isBattle() is true, a
 * BuildingWorkUpdateHandler runs for the number of units parsed from the building's rent. offline,
 * work, collect and done are empty, so the base class's versions never run for flags.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

public class Flag extends BaseBuildingNode{
		
	private int mDuration;
	
	public Flag(BaseSprite base, UserBuilding userBuilding, MapLayer map, NodeMenuUI menu) {
		super(base, userBuilding, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
		case READY:
			ready();
			break;
		// IDLE has no break, so after the flag popup it also runs super.onTouch, whose switch does
		// nothing for IDLE.
		case IDLE:
			PopupManager.showFlagPopup(this);
		default:
			super.onTouch();
			break;
		}
	}
	
	@Override
	public void ready() {
		removeBubble(new GAME.RemoveChildDelegate(){

			@Override
			public void onChildRemoved() {
				BuildingService.ready(Flag.this.getEntity());
				Flag.this.setState(STATE.Node.IDLE);
			}});
		
	}

	@Override
	public void idle() {
		// The earlier handler is unregistered first, so repeated idle calls do not leave an older
		// countdown running.
		GAME.unregisterUpdateHandler(mWorkingHandler);
		if(DATA.isBattle())
		{
			// rent must be an integer string, or parseInt throws.
			mDuration =Integer.parseInt( getEntity().building.rent);
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler,false);
		}
	}

	@Override
	public void offline() {}
	@Override
	public void work() {}
	@Override
	public void collect() {}
	/**
	 * Left empty, so the base done(), which removes mWorkingHandler and reports work complete, is
	 * skipped for flags.
	 */
	@Override
	public void done() {}
}
