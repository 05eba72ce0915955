/*
 * Placeable expansion node on the map scene: on creation it snaps to an expansion position, checks
 * collision and enables or disables the menu's OK button, and each drag re-snaps it and rechecks
 * collision. Building completion adds a bubble; on ready it expands the map, leaves touch handling
 * and the scene, returns to IDLE and stores its terrain position.
 */
package com.velvitix.minibay.game.sprite.expansion;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.entity.NodeEntity;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;

public class ExpansionSprite extends BaseExpansionNode {

	public MapScene mScene;
	
	public ExpansionSprite(NodeEntity cache, UserExpansion entity,
			MapScene scene) {
		super(null,cache, entity, scene.mMapLayer, scene.mUiScene.mNodeMenuUI);		
		mMap.setExpansionPosition(this);
		mScene = scene;
		mCollide = mMap.checkExpansionNodeCollision(this);
		if(mMenu!=null){
			if(mCollide){
				mMenu.disableOk();
			}
			else{
				mMenu.enableOk();
			}
		}
	}
	
	@Override
	public void complete()
	{
		super.complete();
		addBubble("icon_building_complete.png");
	}
	
	@Override
	public void ready()
	{
		super.ready();
		// super.ready() has already reported completion and removed the plate before the map
		// expands.
		mMap.expand(this);
		mScene.unregisterTouchArea(this);
		GAME.unregisterTouchAreasFrom(this);
		GAME.removeChildren(this);
		setState(STATE.Node.IDLE);
		setExpansionPosition();
	}

	@Override
	public void moveNode(final float pTouchAreaLocalX, final float pTouchAreaLocalY,float pSceneTouchX, float pSceneTouchY) {
		int []anchor = mMap.getExpansionAnchor(this,pSceneTouchX, pSceneTouchY);
		// Nothing is recomputed while the anchor is unchanged, so a drag within one anchor only
		// moves the camera.
		if(mNodeX != anchor[0] || mNodeY != anchor[1]){
			mNodeX = anchor[0];
			mNodeY = anchor[1];
			setExpansionPosition();
			mMap.setNodePosition(this);
			mCollide = mMap.checkExpansionNodeCollision(this);
			overlay();//显示
		}
		moveCamera();
	}

}
