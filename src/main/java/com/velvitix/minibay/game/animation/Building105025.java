/*
 * Loops a ten-frame smoke animation on one sprite. start plays it and stop halts it, while pause
 * only clears the run flag and leaves the smoke playing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105025 extends BaseAnimation {
	
	/**
	 * 烟
	 */
	private BaseAnimationSprite mSmokeSprite;
	
	public Building105025(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TiledTextureRegion region = new TiledTextureRegion(
			TEXTURE.getTextureRegion("105025_yan_1.png").getTexture(), 
			TEXTURE.getTextureRegion("105025_yan_1.png"), 
			TEXTURE.getTextureRegion("105025_yan_2.png"),
			TEXTURE.getTextureRegion("105025_yan_3.png"),
			TEXTURE.getTextureRegion("105025_yan_4.png"),
			TEXTURE.getTextureRegion("105025_yan_5.png"),
			TEXTURE.getTextureRegion("105025_yan_6.png"),
			TEXTURE.getTextureRegion("105025_yan_7.png"),
			TEXTURE.getTextureRegion("105025_yan_8.png"),
			TEXTURE.getTextureRegion("105025_yan_9.png"),
			TEXTURE.getTextureRegion("105025_yan_10.png")
		);
		// The smoke sits at y = -25, on the negative side of this entity's origin.
		mSmokeSprite = new BaseAnimationSprite(80, -25, region);
		attachChild(mSmokeSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Ten frames at 250 ms each give a 2500 ms cycle.
		mSmokeSprite.animate(250);
	}

	@Override
	public void stop() {
		mSmokeSprite.stopAnimation();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

}
