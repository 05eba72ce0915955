/*
 * Base map node for a land expansion under construction: it takes its starting node state from the
 * stored expansion status and is neither editable nor rotatable. Entering BUILDING registers a
 * per-frame ExpansionUpdateHandler and shows a grey plate, while entering READY runs complete()
 * and keeps that plate. Touching a READY node calls ready(), which reports completion through
 * ExpansionService and removes the plate, and hurry() finishes early by forcing READY.
 */
package com.velvitix.minibay.game.sprite.expansion;

import android.graphics.Point;

import com.velvitix.minibay.core.enumeration.COLOR;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.service.ExpansionService;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.layer.MapLayer;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.BaseSprite;
import com.velvitix.minibay.game.sprite.ui.NodeMenuUI;
import com.velvitix.minibay.game.update.ExpansionUpdateHandler;
import com.velvitix.minibay.view.PopupManager;

import org.andengine.entity.IEntity;

public abstract class BaseExpansionNode extends MapNode<NodeEntity>{
	
	public UserExpansion mExpansion;
	
	public ExpansionUpdateHandler mHandler;

	public BaseExpansionNode(BaseSprite base,NodeEntity entity,
			UserExpansion expansion,
			MapLayer map, NodeMenuUI menu) {
		super(base, entity, map, menu);
		mExpansion = expansion;
		// Maps the stored expansion status to a node state, so a reloaded expansion resumes as
		// building or ready.
		setState(STATE.Node.get(expansion.status));		
		setEditable(false);		
	}
	
	
	@Override
	public void rotate(int side)
	{
		
	}
	
	
	@Override
	public void onTouch()
	{
		// A node whose state was never set ignores touches instead of failing in the switch.
		if(getState() == null)return;
		switch(getState())
		{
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

	@Override
	public void onStateChanged(STATE.Node state)
	{
		switch(state)
		{
			case BUILDING:
				// The handler is created once and reused if BUILDING is entered again.
				if(mHandler == null)
				{
					mHandler = new ExpansionUpdateHandler(this);
				}
				GAME.registerUpdateHandler(mHandler,false);
				if(mBuildingPlate == null){
					mBuildingPlate = new NodePlate(this, GAME.mMapScene.mMapLayer.mNodeLayer);
				}
				mBuildingPlate.setVisibleOnFocus(false);
				mBuildingPlate.setColor(COLOR.GREY_TRANSPARENT, COLOR.TRANSPARENT, 0.25f, 0);
				break;
			case READY:
				complete();
				if(mBuildingPlate == null){
					mBuildingPlate = new NodePlate(this, GAME.mMapScene.mMapLayer.mNodeLayer);
				}
				mBuildingPlate.setVisibleOnFocus(false);
				mBuildingPlate.setColor(COLOR.GREY_TRANSPARENT, COLOR.TRANSPARENT, 0.25f, 0);
				break;
			default:
				break;
		}
	}
	
	public void ready()
	{
		removeBubble(null);
		ExpansionService.complete(mExpansion,null);
		if(mBuildingPlate != null){
			GAME.removeChildren(mBuildingPlate);
			mBuildingPlate = null;
		}
	}
	
	public void complete()
	{	
		// Stops the build updates before revealing every child; any exception while walking the
		// children is caught and ignored.
		if(mHandler != null){mHandler.remove();}
		try{
			for(int i=0;i<getChildCount();i++)
			{
				IEntity child = getChild(i);
				child.setVisible(true);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * The service is told first, then READY is forced so the local completion path runs at once.
	 */
	public void hurry()
	{		
		ExpansionService.hurry(mExpansion);
		setState(STATE.Node.READY);
	}
	
	public void setExpansionPosition()
	{
		// Converts the node's landscape position back to terrain cells and writes them onto the
		// expansion entity.
		Point point = MapLayer.LandscapeToTerrain(mNodeX, mNodeY, mNodeWidth, mNodeHeight);
		mExpansion.x = point.x;
		mExpansion.y = point.y;
	}

}
