/*
 * Abstract base for node animations, kept as an entity whose children are the animated sprites.
 * Its constructor stores the node, calls the subclass's init, then attaches itself: static ship
 * animations go on the node, dynamic ones on the ship's mAnimationEntity, and all others on mBase.
 * Subclasses supply start, stop and pause, and set isRunAnimation, which AnimationManager reads.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.sprite.ship.BaseShipNode;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public abstract class BaseAnimation extends Entity {

	public abstract void init();

	public abstract void start();

	public abstract void stop();

	public abstract void pause();

	private int side = 0;
	public boolean isRunAnimation = false;

	protected MapNode<?> mNode;

	public BaseAnimation(MapNode<?> mNode) {
		this.mNode = mNode;
		// init runs before the subclass constructor body and its field initializers, so a subclass
		// field given an explicit initializer would overwrite what init assigned.
		init();
		if(this instanceof StaticShipAnimation){
			GAME.attachChildrenTo(mNode,this);
		}else if(this instanceof DynamicShipAnimation){
			GAME.attachChildrenTo(((BaseShipNode)mNode).mAnimationEntity,this);
		}else{
			GAME.attachChildrenTo(mNode.mBase, this);
		}
	}

	@Override
	public void setRotation(float pRotation) {
		// super is not called, so the entity itself never turns; only BaseAnimationSprite and
		// NonAnimateSprite children take the rotation.
		for (IEntity en : mChildren) {
			if (en instanceof BaseAnimationSprite || en instanceof NonAnimateSprite)
				en.setRotation(pRotation);
		}
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(mNode !=null){
			if(side!=mNode.mNodeSide){
				side = mNode.mNodeSide;
			}
		}
	}
	
	public void setAnimationColor(Color color){
		// Any exception is swallowed, so children recolored before the failure keep the new color.
		try{
			for(int i=0;i<getChildCount();i++){
				getChild(i).setColor(color);
			}
		}catch(Exception e){
		}
	}
}
