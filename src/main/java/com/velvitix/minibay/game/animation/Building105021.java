/*
 * Drives one looping cannon-factory animation. init builds an eleven-frame region and attaches one
 * sprite, start shows it and plays it, pause stops it and hides it, and stop does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105021 extends BaseAnimation {
	private BaseAnimationSprite mCannonSprite;

	public Building105021(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// The texture of the first image comes first, then frames 1 to 11 in play order.
		TiledTextureRegion region = new TiledTextureRegion(
			TEXTURE.getTextureRegion("cannon_factory_1.png").getTexture(), 
			TEXTURE.getTextureRegion("cannon_factory_1.png"), 
			TEXTURE.getTextureRegion("cannon_factory_2.png"),
			TEXTURE.getTextureRegion("cannon_factory_3.png"),
			TEXTURE.getTextureRegion("cannon_factory_4.png"),
			TEXTURE.getTextureRegion("cannon_factory_5.png"),
			TEXTURE.getTextureRegion("cannon_factory_6.png"),
			TEXTURE.getTextureRegion("cannon_factory_7.png"),
			TEXTURE.getTextureRegion("cannon_factory_8.png"),
			TEXTURE.getTextureRegion("cannon_factory_9.png"),
			TEXTURE.getTextureRegion("cannon_factory_10.png"),
			TEXTURE.getTextureRegion("cannon_factory_11.png")
			);
		
		mCannonSprite = new BaseAnimationSprite(44, 4, region);
		attachChild(mCannonSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		mCannonSprite.setVisible(true);
		// Each of the eleven frames shows for 250 ms, so one cycle lasts 2750 ms, and it repeats
		// until pause calls stopAnimation.
		mCannonSprite.animate(250);
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mCannonSprite.stopAnimation();
		mCannonSprite.setVisible(false);
	}

}
