/*
 * Holds the battle's upper-layer animations as children, replacing the whole set on each call and
 * starting them on demand. Modifiers on the old children are cleared before those children are
 * detached.
 */
package com.velvitix.minibay.game.layer;

import com.velvitix.minibay.game.animation.battle.BattleUpperAnimation;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class BattleAnimateLayer extends Entity{

	/**
	 * Attaches the animations without starting them; startAnimate() starts them later.
	 */
	public void setAnimation(BattleUpperAnimation...animations){
		clearChildModifiers(BattleAnimateLayer.this);
		detachChildren();
		if (animations != null && animations.length > 0){
			for (BattleUpperAnimation a : animations){
				attachChild(a);
			}
		}
	}

	public void startAnimate(){
		if (mChildren != null && mChildren.size() != 0){
			for (IEntity entity : mChildren){
				if (entity instanceof BattleUpperAnimation){
					BattleUpperAnimation anim = (BattleUpperAnimation)entity;
					anim.start();
				}
			}
		}
	}

	protected void startAnimate(BattleUpperAnimation animation){
		if (getChildCount() != 0){
			clearChildModifiers(BattleAnimateLayer.this);
			detachChildren();
		}
		attachChild(animation);
		animation.start();
	}

	/**
	 * Recurses depth-first and clears modifiers only on leaf entities, so an entity that has
	 * children keeps its own modifiers.
	 */
	public void clearChildModifiers(IEntity e) {
		if (e.getChildCount() != 0){
			for (int index = 0; index < e.getChildCount(); ++index) {
				clearChildModifiers(e.getChild(index));
			}
		}else{
			e.clearEntityModifiers();
		}
	}
}
