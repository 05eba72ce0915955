/*
 * Animates a fur-processing building: a cloth image fades in and out on a loop, and a body plays
 * three frames. init attaches the cloth first, so the body is drawn over it. start registers the
 * fade and plays the body frames, stop removes both, and pause only clears the run flag.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105024 extends BaseAnimation {
	
	/**
	 * 兽皮加工机-身体
	 */
	private BaseAnimationSprite mFurBodySprite;
	/**
	 * 兽皮加工机-布
	 */
	private NonAnimateSprite mClothSprite;
	
	public Building105024(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		ITextureRegion cloth = TEXTURE.getTextureRegion("cloth.png");
		TiledTextureRegion furBody = new TiledTextureRegion(
			TEXTURE.getTextureRegion("fur_1.png").getTexture(), 
			TEXTURE.getTextureRegion("fur_1.png"), 
			TEXTURE.getTextureRegion("fur_2.png"),
			TEXTURE.getTextureRegion("fur_3.png")
		);
		mClothSprite = new NonAnimateSprite(10, 40, cloth);
		mFurBodySprite = new BaseAnimationSprite(30, 70, furBody);
		
		attachChild(mClothSprite);
		attachChild(mFurBodySprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		 // One loop lasts 3.9 s: fade in over 0.7 s, hold for 2 s, fade out over 0.2 s, then stay
		 // transparent for 1 s.
		 mClothSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.7f, 0.0f, 1.0f), new DelayModifier(2.0f), new AlphaModifier(0.2f, 1.0f, 0.0f), new DelayModifier(1.0f))));
		 // Three frames at 200 ms each give a 600 ms body cycle.
		 mFurBodySprite.animate(200);
	}

	@Override
	public void stop() {
		// start registers a new loop modifier each time, so clearing here keeps fades from
		// stacking across start and stop cycles.
		mClothSprite.clearEntityModifiers();
		mFurBodySprite.stopAnimation();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}
}
