/*
 * Abstract base for building nodes on the map that turns each node state into a hook subclasses
 * override. The constructor takes the initial state from the entity's status. onStateChanged maps
 * IDLE to stopping animation and idle(), and BUILDING to a shared BuildingUpdateHandler plus a
 * grey plate. WORKING starts animation (except for Resource1) and calls work(), READY calls
 * complete(), and COLLECT pauses animation and calls done(). Taps play a sound and show progress
 * while BUILDING and call ready() when READY.
 */
package com.velvitix.minibay.game.sprite.building;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.BuildingService;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.COLLECTION;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.AnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.BuildingUpdateHandler;
import com.velvitix.minibay.game.update.BuildingWorkUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

public abstract class BaseBuildingNode extends MapNode<UserBuilding>{

	/**
	 * Created on the first BUILDING state and reused after that. complete() removes it but keeps
	 * the reference.
	 */
	public BuildingUpdateHandler mBuildingHandler;
	public BuildingWorkUpdateHandler mWorkingHandler;
	
	
	public BaseBuildingNode(BaseSprite base, UserBuilding userBuilding, MapLayer map, NodeMenuUI menu) {
		super(base, userBuilding, map, menu);
		setState(STATE.Node.get(userBuilding.status));
	}

	@Override
	public void onTouch() {
		if(getState() !=null )
		{
			switch (getState()) {
			case BUILDING:
				GameAudioManager.playSound(RESOURCES.SoundEffect.BUILDING_IN_PROGRESS);
				PopupManager.showBuildingProgress(this);
				break;
			case READY:
				ready();
				break;
			default:
				break;
			}
		}	
	}

	@Override
	public void onStateChanged(STATE.Node state)
	{
		switch (state) {
		case IDLE:
			AnimationManager.stop(this);
			idle();
			break;
		case BUILDING:
			if(mBuildingHandler == null)
			{
				mBuildingHandler = new BuildingUpdateHandler(this);
			}
			// The same handler is registered again each time the node enters BUILDING.
			GAME.registerUpdateHandler(mBuildingHandler, false);
			if(mBuildingPlate == null)
			{
				// The plate is placed on the map scene's node layer and is dropped in complete(),
				// so a later BUILDING state creates a new one.
				mBuildingPlate = new MapNode.NodePlate(this, GAME.mMapScene.mMapLayer.mNodeLayer);
			}
			mBuildingPlate.setVisibleOnFocus(false);
			mBuildingPlate.setColor(COLOR.GREY_TRANSPARENT, COLOR.GREY_TRANSPARENT, 1/4f, 0.1f);
			break;
		case OFFLINE:
			offline();
			break;
		case WORKING:
			if(!(this instanceof Resource1))
			{
				AnimationManager.start(this);
			}	
			work();
			break;
		case READY:
			complete();
			break;
		case COLLECT:
			AnimationManager.pause(this);
			done();
			break;
		default:
			break;
		}
	}


	
	public void idle() {
	}
	
	public void complete() {
		if(mBuildingHandler != null)
		{
			mBuildingHandler.remove();
		}
		// Makes every child visible again once construction completes.
		for (int i = 0; i < this.getChildCount(); i++) {
			this.getChild(i).setVisible(true);		
		}
		if(mBuildingPlate !=null)
		{
			GAME.removeChildren(mBuildingPlate);
			mBuildingPlate = null;
		}
		addBubble("icon_building_complete.png");		
	}

	/**
	 * The service is told first, then the state moves ahead: BUILDING goes to READY and WORKING
	 * goes to COLLECT. Other states only get the service call.
	 */
	public void hurry() {
		BuildingService.hurry(getEntity());
		switch (getState()) {
		case BUILDING:
			setState(STATE.Node.READY);
			break;
		case WORKING:
			setState(STATE.Node.COLLECT);
			break;
		default:
			break;
		}
	}

	public void work() {}

	public void done() {
		// The working handler is removed and cleared before the service is told the work is
		// complete.
		if(mWorkingHandler != null)
		{
			mWorkingHandler.remove();
			mWorkingHandler = null;
		}
		BuildingService.workComplete(getEntity());
	}

	public void collect() {
		int drop = COLLECTION.collectionDrop(TYPE.DROP_TYPE.DATA.type, getEntity().buildingid+"");
		// A drop of 0 means nothing dropped. Otherwise the collectable's collection id is looked
		// up, the box popup plays, and the drop is saved under that collection.
		if(drop!=0)
		{
			int collection =  DATA.getCollectable(drop).collectionid;
			AnimationManager.popup(this,"box,0",drop);
			COLLECTION.saveUserCollection(collection, drop);
		}
	}

	public void online() {}

	public void offline() {}

	/**
	 * Clears the bubble without a callback and tells the service. The node's state is left for
	 * subclasses such as Academic to change.
	 */
	public void ready() {
		removeBubble(null);
		BuildingService.ready(getEntity());
	}
}
