/*
 * Pulses three star sprites between scale 0.6 and 1.0 in a repeating 2 s cycle, with each star
 * starting 0.3 s after the previous one. init creates and attaches the stars and must run before
 * start registers the modifiers. stop and pause leave the modifiers registered.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;

public class Decoration402012 extends BaseAnimation {

	private NonAnimateSprite mStarSprite1;
	private NonAnimateSprite mStarSprite2;
	private NonAnimateSprite mStarSprite3;
	
	public Decoration402012(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion star = TEXTURE.getTextureRegion("star.png");
		
		mStarSprite1 = new NonAnimateSprite(50, 0, star);
		// The second and third stars get deepCopy regions instead of sharing the first star's
		// region.
		mStarSprite2 = new NonAnimateSprite(40, 50, star.deepCopy());
		mStarSprite3 = new NonAnimateSprite(10, 10, star.deepCopy());
		
		attachChild(mStarSprite1);
		attachChild(mStarSprite2);
		attachChild(mStarSprite3);
	}

	@Override
	public void start() {
		// Each pulse grows from 0.6 to 1.0 in 1 s and shrinks back in 1 s; the loop has no count
		// and repeats indefinitely.
		mStarSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.0f,0.6f,1.0f),
				new ScaleModifier(1.0f,1.0f,0.6f)
				)));
		
		// The delay sits outside the loop, so it applies only once; stars 2 and 3 then stay 0.3 s
		// and 0.6 s behind star 1 on every cycle.
		mStarSprite2.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.3f),
				new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.0f,0.6f,1.0f),
				new ScaleModifier(1.0f,1.0f,0.6f)
				))));
		
		mStarSprite3.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier(0.6f),
				new LoopEntityModifier(new SequenceEntityModifier(
				new ScaleModifier(1.0f,0.6f,1.0f),
				new ScaleModifier(1.0f,1.0f,0.6f)
				))));
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void pause() {

	}

}
