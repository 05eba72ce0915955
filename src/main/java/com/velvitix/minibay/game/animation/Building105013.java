/*
 * Animates a building's decorations as two blinking pot images and a looping eight-frame smoke
 * strip, all children of this animation. init builds the sprites once and must run before start or
 * pause, which use them. start loops fade modifiers on the pots and plays the smoke frames. pause
 * strips the modifiers, hides all three sprites and puts still pot Sprites at the same spots on
 * mNode.mBase, which stop detaches again.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105013 extends BaseAnimation {

	private NonAnimateSprite mPotSprite1;
	private NonAnimateSprite mPotSprite2;

	private BaseAnimationSprite mSmokeSprite;
	
	private ITextureRegion potRegion1;
	private ITextureRegion potRegion2;
	private Sprite potSprite1;
	private Sprite potSprite2;

	public Building105013(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion potRegion = TEXTURE.getTextureRegion("coffee_pot.png");
		
		// The tiled region takes the texture of the first frame, so all eight images are expected
		// to lie on that one texture.
		TiledTextureRegion smokeRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("bake_yan_1.png").getTexture(),
				TEXTURE.getTextureRegion("bake_yan_1.png"),
				TEXTURE.getTextureRegion("bake_yan_2.png"),
				TEXTURE.getTextureRegion("bake_yan_3.png"),
				TEXTURE.getTextureRegion("bake_yan_4.png"),
				TEXTURE.getTextureRegion("bake_yan_5.png"),
				TEXTURE.getTextureRegion("bake_yan_6.png"),
				TEXTURE.getTextureRegion("bake_yan_7.png"),
				TEXTURE.getTextureRegion("bake_yan_8.png"));
		
		mPotSprite1 = new NonAnimateSprite(20, 58, potRegion);
		mPotSprite2 = new NonAnimateSprite(12, 53, potRegion.deepCopy());
		mSmokeSprite = new BaseAnimationSprite(25, 5, smokeRegions);
		
		// Children draw in attach order, so mPotSprite1 lands over mPotSprite2 and the smoke over
		// both.
		attachChild(mPotSprite2);
		attachChild(mPotSprite1);
		attachChild(mSmokeSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;

		// Each loop lasts 0.5 + 1.2 + 0.1 = 1.8 s: fade in, hold, then a quick fade out starting
		// at 1.7 s.
		mPotSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(0.5f, 0, 1),
						new DelayModifier(1.2f), new AlphaModifier(0.1f, 1, 0))));

		// Same 1.8 s period (0.6 + 0.5 + 0.6 + 0.1), but the fade-in starts 0.6 s later, so this
		// pot appears second and both pots fade out together at 1.7 s.
		mPotSprite1
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new DelayModifier(0.6f),
								new AlphaModifier(0.5f, 0, 1),
								new DelayModifier(0.6f), new AlphaModifier(
										0.1f, 1, 0))));

		// Steps through the eight smoke frames at 300 ms each.
		mSmokeSprite.animate(300);

		mPotSprite1.setVisible(true);
		mPotSprite2.setVisible(true);
		mSmokeSprite.setVisible(true);
	}

	@Override
	public void stop() {
		// Removes only the still Sprites added by pause; the animated children stay attached to
		// this animation.
		mNode.mBase.detachChild(potSprite1);
		mNode.mBase.detachChild(potSprite2);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mPotSprite1.clearEntityModifiers();
		mPotSprite2.clearEntityModifiers();
		mSmokeSprite.stopAnimation();
		mPotSprite1.setVisible(false);
		mPotSprite2.setVisible(false);
		mSmokeSprite.setVisible(false);
		
		// The still Sprites reuse the coordinates of mPotSprite1 and mPotSprite2, so the paused
		// building shows the pots where the blinking ones stood.
		potRegion1 = TEXTURE.getTextureRegion("coffee_pot.png");
		potRegion2 = TEXTURE.getTextureRegion("coffee_pot.png");
		potSprite1 = new Sprite(20, 58,potRegion1);		
		potSprite2 = new Sprite(12, 53,potRegion2);		
		mNode.mBase.attachChild(potSprite1);
		mNode.mBase.attachChild(potSprite2);
	}
}
