/*
 * Base for battle animations that join the scene's lower animation layer when built; init runs
 * there, before subclass fields are set.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.game.GAME;

import org.andengine.entity.Entity;

/**
 * 
 * @Description: battle animation below the ship
 */
public abstract class BattleLowerAnimation extends Entity {

	public BattleLowerAnimation() {
		GAME.attachChildrenTo(GAME.mBattleScene.mLowerAnimationLayer, this);
		init();
	}

	abstract public void init();

	abstract public void start();
}
