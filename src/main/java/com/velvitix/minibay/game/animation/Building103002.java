/*
 * Plays a stone-working animation for one building: a twenty-frame hitting sprite and a stone
 * stack that fades in and out on a loop. init builds and attaches both sprites. start runs the
 * hitting frames and registers the stack's fade loop. pause stops both and hides them. Apart from
 * the start and pause calls, the two sprites run on separate timers that are not synced.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building103002 extends BaseAnimation {
	private BaseAnimationSprite mHitSprite;
	private NonAnimateSprite mStoneSprite;
	
	public Building103002(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		// Twenty frames: indices 0–14 repeat 01–05 three times, and 15–19 are 06–10.
		TiledTextureRegion hitRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("103002_01.png").getTexture(),
				TEXTURE.getTextureRegion("103002_01.png"),
				TEXTURE.getTextureRegion("103002_02.png"),
				TEXTURE.getTextureRegion("103002_03.png"),
				TEXTURE.getTextureRegion("103002_04.png"),
				TEXTURE.getTextureRegion("103002_05.png"),
				TEXTURE.getTextureRegion("103002_01.png"),
				TEXTURE.getTextureRegion("103002_02.png"),
				TEXTURE.getTextureRegion("103002_03.png"),
				TEXTURE.getTextureRegion("103002_04.png"),
				TEXTURE.getTextureRegion("103002_05.png"),
				TEXTURE.getTextureRegion("103002_01.png"),
				TEXTURE.getTextureRegion("103002_02.png"),
				TEXTURE.getTextureRegion("103002_03.png"),
				TEXTURE.getTextureRegion("103002_04.png"),
				TEXTURE.getTextureRegion("103002_05.png"),
				TEXTURE.getTextureRegion("103002_06.png"),
				TEXTURE.getTextureRegion("103002_07.png"),
				TEXTURE.getTextureRegion("103002_08.png"),
				TEXTURE.getTextureRegion("103002_09.png"),
				TEXTURE.getTextureRegion("103002_10.png")
				);
		
		TextureRegion stoneRegion = TEXTURE.getTextureRegion("103002_stone_stack.png");
		this.mHitSprite = new BaseAnimationSprite(35, 50, hitRegions);
		// The stack sits 3 units right of x 65.
		this.mStoneSprite = new NonAnimateSprite(65 + 3, 55, stoneRegion);

		attachChild(mHitSprite);
		attachChild(mStoneSprite);
	}
	
	@Override
	public void start() {
		isRunAnimation = true;
		// animate is passed 200 per frame for the twenty frames above.
		mHitSprite.animate(200);
		
		// Fade cycle: alpha 0 to 1 over 0.5 s, hold 0.8 s, 1 to 0 over 0.5 s, then a wait of 3.0 −
		// 0.82 = 2.18 s. That is 3.98 s per cycle, about 1.8 s of it with the stack visible.
		mStoneSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.5f, 0, 1.0f),
				new DelayModifier(0.8f),
				new AlphaModifier(0.5f, 1, 0),
				new DelayModifier(3.0f - 0.82f))
				));
		
		mHitSprite.setVisible(true);
		mStoneSprite.setVisible(true);
	}
	
	@Override
	public void stop() {
		
	}
	
	@Override
	public void pause() {
		// The fade loop and the frame animation are stopped separately, since they are separate
		// mechanisms on two sprites.
		isRunAnimation = false;
		mHitSprite.setVisible(false);
		mStoneSprite.setVisible(false);
		mHitSprite.stopAnimation();
		mStoneSprite.clearEntityModifiers();
	}
}
