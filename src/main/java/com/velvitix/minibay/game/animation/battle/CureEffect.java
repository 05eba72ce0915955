/*
 * Plays a one-shot six-frame healing animation over a battle node with a heal sound, then reports
 * completion to the animation delegate. The constructor attaches the effect to the upper animation
 * layer and builds a hidden sprite. start() must be called afterwards to reveal and run it, and
 * the end-of-animation listener detaches the sprite and calls the delegate's finsh().
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class CureEffect extends Entity {
	private BattleAnimationManager.AnimationDelegate mDelegate;
	private BaseAnimationSprite mCureSprite;
	private BattleNode mNode;

	public CureEffect(BattleAnimationManager.AnimationDelegate delegate, BattleNode mBattleNode) {
		mDelegate = delegate;
		this.mNode = mBattleNode;
		GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer, this);
		init();
	}

	public void init() {
		// All six frames are read against the texture of cure-effect-1.png, which is passed as the
		// first argument.
		TiledTextureRegion true_CureRegion = new TiledTextureRegion(
				TEXTURE.getTextureRegion("cure-effect-1.png").getTexture(),
				TEXTURE.getTextureRegion("cure-effect-1.png"),
				TEXTURE.getTextureRegion("cure-effect-2.png"),
				TEXTURE.getTextureRegion("cure-effect-3.png"),
				TEXTURE.getTextureRegion("cure-effect-4.png"),
				TEXTURE.getTextureRegion("cure-effect-5.png"),
				TEXTURE.getTextureRegion("cure-effect-6.png"));
		mCureSprite = new BaseAnimationSprite(0, 0, true_CureRegion);
		mCureSprite.setVisible(false);
		// X comes from the battle node itself, but Y comes from its ship node, lifted by 10 scaled
		// pixels.
		mCureSprite.setPosition(mNode.getX() + 10,
				mNode.mShipNode.getY() - BasicUtil.scalePixel(10));
		mCureSprite.setScale(0.8f);
		GAME.attachChildrenTo(this, mCureSprite);
	}

	public void start() {
		mCureSprite.setVisible(true);
		GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_HEAL);
		// Each frame is asked to last 150 ms with a loop count of 0. finsh() is called only from
		// this end listener, after the sprite is hidden and detached.
		mCureSprite.animate(150, 0, new AnimatedSprite.IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				mCureSprite.setVisible(false);
				GAME.removeChildren(mCureSprite);
				mDelegate.finsh();
			}
		});
	}
}
