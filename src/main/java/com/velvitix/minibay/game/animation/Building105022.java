/*
 * Animates a building with three sprites, a hammer, smoke and a fire, which init builds and
 * attaches to this entity. start sets the run flag, starts each frame animation, adds a looping
 * drift to the smoke and shows all three sprites. pause undoes each of these steps, and stop does
 * nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105022 extends BaseAnimation {
	
	/**
	 * 锤头
	 */
	private BaseAnimationSprite mHammerSprite;
	/**
	 * 烟
	 */
	private BaseAnimationSprite mSmokeSprite;
	/**
	 * 火焰
	 */
	private BaseAnimationSprite mFireSprite;
	
	private float smokeX = mSmokeSprite.getX();
	private float smokeY = mSmokeSprite.getY();
	
	public Building105022(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// The hammer frames run 3, 2, 1, so each cycle ends on the first image.
		TiledTextureRegion region = new TiledTextureRegion(
			TEXTURE.getTextureRegion("105022_hammer_1.png").getTexture(), 
			TEXTURE.getTextureRegion("105022_hammer_3.png"),
			TEXTURE.getTextureRegion("105022_hammer_2.png"),
			TEXTURE.getTextureRegion("105022_hammer_1.png")
		);
		mHammerSprite = new BaseAnimationSprite(48, 75, region);
		
		// This region takes its texture from the hammer's first image, so the six smoke frames are
		// expected to sit in that same texture.
		TiledTextureRegion region2 = new TiledTextureRegion(
			TEXTURE.getTextureRegion("105022_hammer_1.png").getTexture(), 
			TEXTURE.getTextureRegion("105022_yan_1.png"),
			TEXTURE.getTextureRegion("105022_yan_2.png"),
			TEXTURE.getTextureRegion("105022_yan_3.png"),
			TEXTURE.getTextureRegion("105022_yan_4.png"),
			TEXTURE.getTextureRegion("105022_yan_5.png"),
			TEXTURE.getTextureRegion("105022_yan_6.png")
		);
		mSmokeSprite = new BaseAnimationSprite(4, 28, region2);
		
		TiledTextureRegion region3 = new TiledTextureRegion(
				TEXTURE.getTextureRegion("huo 1.png").getTexture(), 
				TEXTURE.getTextureRegion("huo 1.png"),
				TEXTURE.getTextureRegion("huo 2.png")
			);
			mFireSprite = new BaseAnimationSprite(11, 67, region3);
		
		attachChild(mHammerSprite);
		attachChild(mSmokeSprite);
		attachChild(mFireSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Per-frame times of 300, 150 and 300 ms give a 750 ms hammer cycle. The smoke runs six
		// frames at 500 ms (3000 ms), and the fire runs two frames at 800 ms (1600 ms). The drift
		// registered next moves the smoke over 3 s from smokeY to smokeY-10, then restarts.
		mHammerSprite.animate(new long[] {300, 150, 300}); 
		mSmokeSprite.animate(500); 
		mFireSprite.animate(800); 
		// 烟飘散动画
		mSmokeSprite.registerEntityModifier(new LoopEntityModifier(new MoveModifier(3, smokeX, smokeX, smokeY, smokeY-10)));
		mHammerSprite.setVisible(true);
		mSmokeSprite.setVisible(true);
		mFireSprite.setVisible(true);
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mHammerSprite.stopAnimation();
		mSmokeSprite.stopAnimation();
		mFireSprite.stopAnimation();
		// start creates a new drift modifier each time, so clearing it here keeps repeated start
		// and pause cycles from stacking drifts on the smoke.
		mSmokeSprite.clearEntityModifiers();
		mHammerSprite.setVisible(false);
		mSmokeSprite.setVisible(false);
		mFireSprite.setVisible(false);
	}

}
