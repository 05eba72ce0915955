/*
 * Animates a building with a stick that steps through six frames and two plates that fade in and
 * out on a staggered loop. init() builds the animated sprites once as children of this animation,
 * and start() runs the frames and fades. pause() halts them, hides the animated sprites and puts
 * plain still copies on mNode.mBase. The still copies live in the fields without the m prefix, so
 * stop() can detach them again.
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

public class Building105008 extends BaseAnimation {

	private Sprite plateSprite1;
	private Sprite plateSprite2;
	private Sprite stickSprite;

	private ITextureRegion plateRegion1;
	private ITextureRegion plateRegion2;
	private ITextureRegion stickRegion;

	private NonAnimateSprite mPlateSprite1;
	private NonAnimateSprite mPlateSprite2;
	private BaseAnimationSprite mStickSprite;

	public Building105008(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion sugerRegion = TEXTURE.getTextureRegion("105008_plate.png");
		// Frames play in the listed order 1 to 6 and are all read from the texture of
		// 105008_1.png; frame 6 is also the still stick that pause() shows.
		TiledTextureRegion stickRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("105008_1.png").getTexture(), 
				TEXTURE.getTextureRegion("105008_1.png"), 
				TEXTURE.getTextureRegion("105008_2.png"), 
				TEXTURE.getTextureRegion("105008_3.png"), 
				TEXTURE.getTextureRegion("105008_4.png"),
				TEXTURE.getTextureRegion("105008_5.png"),
				TEXTURE.getTextureRegion("105008_6.png"));

		mPlateSprite1 = new NonAnimateSprite(32, 70, sugerRegion);
		mPlateSprite2 = new NonAnimateSprite(45, 63, sugerRegion.deepCopy());
		mStickSprite = new BaseAnimationSprite(56, 4, stickRegions);
		
		// Plate 2 is attached first so plate 1 draws over it; pause() attaches the still plates in
		// the same order.
		this.attachChild(mPlateSprite2);
		this.attachChild(mPlateSprite1);
		this.attachChild(mStickSprite);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Remove the still sprites that pause() attached before animating again.
		stop();
		mStickSprite.animate(200l);
		// One pass takes 3.6 s: plate 1 fades in over 0.5 s, holds 2.5 s, fades out over 0.1 s and
		// stays hidden 0.5 s. Plate 2 adds a 0.6 s lead delay and trims its hold to 1.9 s, so it
		// also takes 3.6 s and both fade out together at 3.0 s.
		mPlateSprite1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new AlphaModifier(0.5f, 0, 1),
					new DelayModifier(2.5f),
					new AlphaModifier(0.1f, 1, 0),
					new DelayModifier(0.5f)
					)));
		mPlateSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new DelayModifier(0.6f),
					new AlphaModifier(0.5f, 0, 1),
					new DelayModifier(1.9f),
					new AlphaModifier(0.1f, 1, 0),
					new DelayModifier(0.5f)
					)));
		mStickSprite.setVisible(true);
		mPlateSprite1.setVisible(true);
		mPlateSprite2.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(plateSprite1);
		mNode.mBase.detachChild(plateSprite2);
		mNode.mBase.detachChild(stickSprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mStickSprite.stopAnimation();
		mPlateSprite1.clearEntityModifiers();
		mPlateSprite2.clearEntityModifiers();
		
		mStickSprite.setVisible(false);
		mPlateSprite1.setVisible(false);
		mPlateSprite2.setVisible(false);
		plateRegion1 = TEXTURE.getTextureRegion("105008_plate.png");
		plateRegion2 = TEXTURE.getTextureRegion("105008_plate.png");
		stickRegion = TEXTURE.getTextureRegion("105008_6.png");

		plateSprite1 = new Sprite(32, 70, plateRegion1);
		plateSprite2 = new Sprite(45, 63, plateRegion2);
		stickSprite = new Sprite(56, 4, stickRegion);
		
		mNode.mBase.attachChild(plateSprite2);
		mNode.mBase.attachChild(plateSprite1);
		mNode.mBase.attachChild(stickSprite);
	}

}
