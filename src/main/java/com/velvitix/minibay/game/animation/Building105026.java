/*
 * Pulses a highlight over a still pearl image. init nests the gloss sprite inside the pearl sprite
 * and attaches only the pearl to this entity. start loops a scale change on the gloss, stop
 * removes it, and pause only clears the run flag.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;

public class Building105026 extends BaseAnimation {
	
	/**
	 * 珍珠加工机-珍珠
	 */
	private NonAnimateSprite mPearlSprite;
	/**
	 * 珍珠加工机-高光
	 */
	private NonAnimateSprite mGlossSprite;
	
	public Building105026(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion glossRegion = TEXTURE.getTextureRegion("pearl_gloss.png");
		TextureRegion pearlRegion = TEXTURE.getTextureRegion("pearl.png");
		mGlossSprite = new NonAnimateSprite(0, 0, glossRegion);
		mPearlSprite = new NonAnimateSprite(7, -9, pearlRegion);
		// As a child of the pearl, the gloss at (0, 0) sits at the pearl's own origin and moves
		// with it.
		mPearlSprite.attachChild(mGlossSprite);
		
		attachChild(mPearlSprite);	
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// The gloss grows from 0.7 to 1.0 over 1.5 s and then shrinks back over 1.5 s, giving a 3
		// s loop.
		mGlossSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(1.5f, 0.7f, 1.0f), new ScaleModifier(1.5f, 1.0f, 0.7f))));
	}

	@Override
	public void stop() {
		// start adds a new loop each time, so clearing here keeps scale loops from stacking.
		mGlossSprite.clearEntityModifiers();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

}
