/*
 * Animates a building with two fruit images that fade in and out on a staggered loop. start()
 * registers the fades on the sprites built by init(). pause() clears the fades, hides those
 * sprites and attaches still copies to mNode.mBase, which stop() later detaches through the fields
 * without the m prefix.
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

public class Building105010 extends BaseAnimation {

	private ITextureRegion fruitRegion1;
	private ITextureRegion fruitRegion2;

	private Sprite fruitSprite1;
	private Sprite fruitSprite2;
	
	private NonAnimateSprite mFruitSprite1;
	private NonAnimateSprite mFruitSprite2;
	
	public Building105010(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion fruitRegion_1 = TEXTURE.getTextureRegion("fruit-1.png");
		TextureRegion fruitRegion_2 = TEXTURE.getTextureRegion("fruit-2.png");

		mFruitSprite1 = new NonAnimateSprite(27, 49, fruitRegion_1);
		mFruitSprite2 = new NonAnimateSprite(35, 45, fruitRegion_2);
		
		// Fruit 2 is attached first so fruit 1 draws over it; pause() keeps that order for the
		// still copies.
		this.attachChild(mFruitSprite2);
		this.attachChild(mFruitSprite1);
		
	}

	@Override
	public void start() {
		isRunAnimation = true;
		
		// Each loop lasts 1.8 s with no trailing delay. Fruit 2 fades in over 0.5 s and holds 1.2
		// s, while fruit 1 waits 0.6 s, fades in and holds 0.6 s. Both therefore start their 0.1 s
		// fade-out at 1.7 s and reappear at once.
		mFruitSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(1.2f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mFruitSprite1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.6f),
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(0.6f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mFruitSprite1.setVisible(true);
		mFruitSprite2.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(fruitSprite1);
		mNode.mBase.detachChild(fruitSprite2);

	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mFruitSprite1.clearEntityModifiers();
		mFruitSprite2.clearEntityModifiers();
		
		mFruitSprite1.setVisible(false);
		mFruitSprite2.setVisible(false);
		
		// The still copies reuse both images and the positions given in init().
		fruitRegion1 = TEXTURE.getTextureRegion("fruit-1.png");
		fruitRegion2 = TEXTURE.getTextureRegion("fruit-2.png");
		fruitSprite1 = new Sprite(27, 49, fruitRegion1);
		fruitSprite2 = new Sprite(35, 45, fruitRegion2);
		fruitSprite1.setPosition(27, 49);
		fruitSprite2.setPosition(35, 45);
		
		mNode.mBase.attachChild(fruitSprite2);
		mNode.mBase.attachChild(fruitSprite1);
	}

}
