/*
 * Runs a repeating timed production cycle and pays coins plus a set of resources when collected,
 * with all figures read from the building's comma-separated rent string. A touch is routed by node
 * state: during WORKING it opens the palace popup, in COLLECT it collects, and in any other state
 * it falls back to the base node. ready() moves the node to WORKING, work() arms a single
 * BuildingWorkUpdateHandler with the duration, and done() shows a supply bubble. collect() plays
 * the coin sound, animates the coin and resource rewards, clears the bubble, records the
 * collection through BuildingService and returns the node to WORKING.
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
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

import java.util.HashMap;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class GovernorPalace extends BaseBuildingNode {

	/**
	 * Work duration taken from rent field 0 each time work() runs; it is passed unchanged to
	 * BuildingWorkUpdateHandler.
	 */
	private int mDuration;

	public GovernorPalace(BaseSprite base, UserBuilding entity, MapLayer map,
			NodeMenuUI menu) {
		super(base, entity, map, menu);
	}

	@Override
	public void onTouch() {
		switch (getState()) {
		case WORKING:
			PopupManager.showGovernorPalacePopup(this);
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
		// Field 0 of the rent string is the duration, so "60,10,1,5" gives 60; a non-numeric field
		// throws NumberFormatException.
		mDuration = Integer.valueOf(getEntity().building.rent.split(",")[0]);
		// One handler is kept per node and only rearmed on later cycles, so GAME registers it only
		// on the first call.
		if (mWorkingHandler != null) {
			mWorkingHandler.setWork(mDuration);
		} else {
			mWorkingHandler = new BuildingWorkUpdateHandler(mDuration, this);
			GAME.registerUpdateHandler(mWorkingHandler, false);
		}
	}

	@Override
	public void done() {
		super.done();
		addBubble("icon_supply.png");
	}

	@Override
	public void collect() {
		super.collect();
		GameAudioManager.playSound(RESOURCES.SoundEffect.COIN);
		// play animation
		int rent = Integer.valueOf(getEntity().building.rent.split(",")[1]);
		// Rent field 1 is the coin amount, so "60,10,..." shows a "coin,10" popup.
		AnimationManager.popup(this, "coin,"+rent, 0);
		
		popup();
		removeBubble(null);
		BuildingService.collect(getEntity());
		// The node goes straight back to WORKING, so the palace never rests in IDLE after a
		// collection.
		setState(STATE.Node.WORKING);
	}

	/**
	 * Fields from index 2 onward are read as type/amount pairs: an even index picks the icon and
	 * the odd index after it stores the amount under that icon. For "60,10,1,5,2,3" the pairs are
	 * (1,5) and (2,3). A final type with no amount is dropped, a repeated type keeps its last
	 * amount, and an unlisted type is stored under a null key.
	 */
	private void popup() {
		HashMap<ITextureRegion, Integer> mCollect = new HashMap<ITextureRegion, Integer>();
		ITextureRegion mRegion = null;
		String[] rents = getEntity().building.rent.split(",");
		for(int i=0;i<rents.length;i++){
			if(i>1){
				if(i % 2 == 0){
					mRegion = getRegionFromType(Integer.parseInt(rents[i]));
				}else if(i % 2 == 1){
					mCollect.put(mRegion, Integer.parseInt(rents[i]));
					mRegion = null;
				}
			}
		}
		AnimationManager.popup(this, mCollect);
	}

	/**
	 * Maps a numeric resource type to its icon texture; any type outside the seven listed cases
	 * returns null.
	 */
	private TextureRegion getRegionFromType(int type) {
		TextureRegion myTempRegion = null;
		switch(RESOURCES.RESOURCE.getType(type)){
		case WOOD:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_wood.png");
			break;
		case STONE:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_stone.png");
			break;
		case IRON:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_iron.png");
			break;
		case COAL:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_coal.png");
			break;
		case LUMBER:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_lumber.png");
			break;
		case CUTSTONE:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_cutstone.png");
			break;
		case REFINEDIRON:
			myTempRegion = TEXTURE.getTextureRegion("icon_res_refinedIron.png");
			break;
		default:
			break;
		}
		return myTempRegion;
	}
}
