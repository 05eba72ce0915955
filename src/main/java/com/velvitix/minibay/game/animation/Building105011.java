/*
 * Animates a building with a wine box and a grape box that fade in and out on a staggered loop.
 * init() builds the animated sprites and start() registers the fades. pause() clears the fades,
 * hides the sprites and attaches still copies to mNode.mBase, which stop() detaches again.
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

public class Building105011 extends BaseAnimation {
	
	private ITextureRegion boxRegion1;
	private ITextureRegion boxRegion2;
	
	private Sprite boxSprite1;
	private Sprite boxSprite2;
	
	private NonAnimateSprite mBoxSprite1;
	private NonAnimateSprite mBoxSprite2;
	
	public Building105011(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion boxRegion_1 = TEXTURE.getTextureRegion("wine_box.png");
		TextureRegion boxRegion_2 = TEXTURE.getTextureRegion("grape_box.png");
		
		mBoxSprite1 = new NonAnimateSprite(34, 40, boxRegion_1);
		mBoxSprite2 = new NonAnimateSprite(42, 36, boxRegion_2);
		
		// The grape box is attached first so the wine box draws over it, an order that pause()
		// repeats.
		this.attachChild(mBoxSprite2);
		this.attachChild(mBoxSprite1);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Both loops last 2.6 s. The grape box fades in over 0.5 s and holds 2.0 s, while the wine
		// box waits 0.6 s, fades in and holds 1.4 s. Both then fade out over 0.1 s starting at 2.5
		// s.
		mBoxSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new AlphaModifier(0.5f, 0.0f, 1.0f),
					new DelayModifier(2.0f),
					new AlphaModifier(0.1f, 1.0f, 0.0f)
					)));
		mBoxSprite1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
					new DelayModifier(0.6f),
					new AlphaModifier(0.5f, 0.0f, 1.0f),
					new DelayModifier(1.4f),
					new AlphaModifier(0.1f, 1.0f, 0.0f)
					)));
		mBoxSprite1.setVisible(true);
		mBoxSprite2.setVisible(true);
		
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(boxSprite1);
		mNode.mBase.detachChild(boxSprite2);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mBoxSprite1.clearEntityModifiers();
		mBoxSprite2.clearEntityModifiers();
		
		mBoxSprite1.setVisible(false);
		mBoxSprite2.setVisible(false);
		
		// The still boxes use the same two images and positions as init().
		boxRegion1 = TEXTURE.getTextureRegion("wine_box.png");
		boxRegion2 = TEXTURE.getTextureRegion("grape_box.png");
		
		boxSprite1 = new Sprite(34, 40, boxRegion1);
		boxSprite2 = new Sprite(42, 36, boxRegion2);
		
		boxSprite1.setPosition(34, 40);
		boxSprite2.setPosition(42, 36);
		
		mNode.mBase.attachChild(boxSprite2);
		mNode.mBase.attachChild(boxSprite1);
	}


}
