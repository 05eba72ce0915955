/*
 * Plays a meat image sequence that itself fades in and out on a slow loop. init builds ten tiles,
 * the first from 105019_1.png and the rest alternating between 105019_2.png and 105019_3.png, and
 * attaches the sprite. start runs both loops, stop clears the fade and halts the frames, and pause
 * does nothing.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** 105019 meat */
public class Building105019 extends BaseAnimation {

	private BaseAnimationSprite mMeatSprite;

	public Building105019(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TiledTextureRegion meatRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("105019_1.png").getTexture(),
				TEXTURE.getTextureRegion("105019_1.png"),
				TEXTURE.getTextureRegion("105019_2.png"),
				TEXTURE.getTextureRegion("105019_3.png"),
				TEXTURE.getTextureRegion("105019_2.png"),
				TEXTURE.getTextureRegion("105019_3.png"),
				TEXTURE.getTextureRegion("105019_2.png"),
				TEXTURE.getTextureRegion("105019_3.png"),
				TEXTURE.getTextureRegion("105019_2.png"),
				TEXTURE.getTextureRegion("105019_3.png"));

		mMeatSprite = new BaseAnimationSprite(45, 35, meatRegions);
		attachChild(mMeatSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		
		// Eight 20 ms durations cover tiles 1 through 8, so the 2 and 3 images swap every 20 ms in
		// a repeating 160 ms cycle; tiles 0 and 9 are outside this range.
		mMeatSprite.animate(new long[] { 20, 20, 20, 20, 20, 20, 20, 20}, 1, 8, true);
		// A 5.7 s cycle: 0.6 s fade in, 4 s shown, 0.1 s fade out, then 1 s hidden before
		// repeating.
		mMeatSprite.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(0.6f, 0, 1),
						new DelayModifier(4f), new AlphaModifier(0.1f, 1, 0),
						new DelayModifier(1f))));
	}

	@Override
	public void stop() {
		isRunAnimation = false;
		mMeatSprite.clearEntityModifiers();
		mMeatSprite.stopAnimation();
	}

	@Override
	public void pause() {
	}
}
