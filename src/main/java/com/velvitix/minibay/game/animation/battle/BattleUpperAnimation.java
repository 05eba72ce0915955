package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.game.GAME;

import org.andengine.entity.Entity;

/**
 * 
 * @Description: battle animation on top of the ship
 */
public abstract class BattleUpperAnimation extends Entity {
	/**
	 * Subclass init runs here, before the subclass's own field initializers and constructor body.
	 */
	public BattleUpperAnimation() {
		GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer, this);
		init();
	}

	abstract public void init();

	abstract public void start();
}
