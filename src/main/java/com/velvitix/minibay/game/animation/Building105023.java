/*
 * Loops a four-frame oil animation on one sprite. start sets the run flag and plays it at 200 ms
 * per frame, an 800 ms cycle, and stop halts it.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105023 extends BaseAnimation {
	/**
	 * 油
	 */
	private BaseAnimationSprite mOilSprite;
	
	public Building105023(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TiledTextureRegion region = new TiledTextureRegion(
			TEXTURE.getTextureRegion("105023_1.png").getTexture(), 
			TEXTURE.getTextureRegion("105023_1.png"), 
			TEXTURE.getTextureRegion("105023_2.png"),
			TEXTURE.getTextureRegion("105023_3.png"),
			TEXTURE.getTextureRegion("105023_4.png")
		);
		mOilSprite = new BaseAnimationSprite(10, 51, region);
		attachChild(mOilSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		mOilSprite.animate(200);
	}

	@Override
	public void stop() {
		mOilSprite.stopAnimation();
	}

	@Override
	public void pause() {
		// Only the flag changes here. The oil frames keep playing until stop calls stopAnimation.
		isRunAnimation = false;
	}

}
