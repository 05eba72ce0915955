/*
 * A building that pays coins in a loop: ready() puts it in WORKING, and work() starts or resets a
 * timed handler using the first rent field. When the work finishes, done() adds a coin bubble.
 * Tapping in COLLECT collects the second rent field as coins and returns the building to WORKING.
 * Tapping in WORKING shows the progress popup.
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

public class Welfare extends BaseBuildingNode {
	
	/**
	 * Parsed from the first comma-separated rent field on each work() call.
	 */
	private int mDuration;

    public Welfare(BaseSprite sprite, UserBuilding entity, MapLayer mapLayer, NodeMenuUI nodeMenu) {
        super(sprite, entity, mapLayer, nodeMenu);
    }
    
    @Override
    public void onTouch() {
    	switch (getState()) {
		case WORKING:
			PopupManager.showBuildingWorkProgressPopup(this);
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
    	super.ready();
    	setState(STATE.Node.WORKING);
    }
    
    @Override
    public void work(){
    	// Rent is comma-separated, so "3600,50" gives a duration of 3600 and a payout of 50. A
    	// non-numeric first field makes Integer.valueOf throw.
    	String [] rents = getEntity().building.rent.split(",");
    	mDuration = Integer.valueOf(rents[0]);
    	
    	// An existing handler is reset with setWork instead of registering a second one.
    	if (mWorkingHandler != null) {
			mWorkingHandler.setWork(mDuration);
		}else {
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
	    	GAME.registerUpdateHandler(mWorkingHandler, false);
		}
    }
    
    @Override
    public void collect(){
    	super.collect();
    	GameAudioManager.playSound(RESOURCES.SoundEffect.COIN);
    	removeBubble(null);
    	BuildingService.collect(getEntity());
    	// Returns the building to WORKING so that another work cycle can begin.
    	setState(STATE.Node.WORKING);
    	// The popup text is "coin," plus the second rent field, so rent "3600,50" shows "coin,50".
    	AnimationManager.popup(this, "coin," + getEntity().building.rent.split(",")[1], 0);
    }
    
    @Override
    public void done(){
    	super.done();
    	// The coin bubble marks the building as ready to collect.
    	addBubble("icon_coin.png");
    }
}
