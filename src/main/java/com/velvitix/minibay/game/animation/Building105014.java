/*
 * Shows three cheese images at slightly stepped positions that blink in a staggered loop. init
 * creates them from one texture, giving the second and third deep copies of the region. start
 * loops fade-in, hold and fade-out modifiers on each and shows them. pause clears the modifiers,
 * hides them and attaches three plain Sprites with the same image and coordinates to mNode.mBase,
 * so a still picture remains, and stop detaches those three again. init must run before start or
 * pause.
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

/** 105014 cheese */
public class Building105014 extends BaseAnimation {

	private NonAnimateSprite mCheeseSprite1;
	private NonAnimateSprite mCheeseSprite2;
	private NonAnimateSprite mCheeseSprite3;
	
	private ITextureRegion cheese1Region;
	private ITextureRegion cheese2Region;
	private ITextureRegion cheese3Region;
	private Sprite cheese1Sprite;
	private Sprite cheese2Sprite;
	private Sprite cheese3Sprite;

	public Building105014(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion cheese = TEXTURE.getTextureRegion("105014_1.png");

		mCheeseSprite1 = new NonAnimateSprite(35, 42, cheese);
		mCheeseSprite2 = new NonAnimateSprite(40, 40, cheese.deepCopy());
		mCheeseSprite3 = new NonAnimateSprite(45, 38, cheese.deepCopy());

		// Attached in reverse, so mCheeseSprite1 draws on top of the other two.
		attachChild(mCheeseSprite3);
		attachChild(mCheeseSprite2);
		attachChild(mCheeseSprite1);
	}

	@Override
	public void start() {
		isRunAnimation = true;

		// All three loops last 2.3 s (here 0.5 + 1.7 + 0.1), so their offsets stay fixed from one
		// cycle to the next.
		mCheeseSprite1
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new AlphaModifier(0.5f, 0,
								1), new DelayModifier(1.7f), new AlphaModifier(
								0.1f, 1, 0))));

		// Starts 0.6 s later: 0.6 + 0.5 + 1.1 + 0.1 = 2.3 s, and its fade-out begins at 2.2 s, the
		// same moment as the first cheese.
		mCheeseSprite2
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new DelayModifier(0.6f),
								new AlphaModifier(0.5f, 0, 1), new DelayModifier(
										1.1f), new AlphaModifier(0.1f, 1, 0))));

		// Starts 1.2 s later: 1.2 + 0.5 + 0.5 + 0.1 = 2.3 s. The cheeses thus appear in the order
		// 1, 2, 3 at 0.6 s steps and all fade out together at 2.2 s.
		mCheeseSprite3
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new DelayModifier(1.2f),
								new AlphaModifier(0.5f, 0, 1), new DelayModifier(
										0.5f), new AlphaModifier(0.1f, 1, 0))));
		
		mCheeseSprite1.setVisible(true);
		mCheeseSprite2.setVisible(true);
		mCheeseSprite3.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(cheese1Sprite);
		mNode.mBase.detachChild(cheese2Sprite);
		mNode.mBase.detachChild(cheese3Sprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mCheeseSprite1.clearEntityModifiers();
		mCheeseSprite2.clearEntityModifiers();
		mCheeseSprite3.clearEntityModifiers();
		
		mCheeseSprite1.setVisible(false);
		mCheeseSprite2.setVisible(false);
		mCheeseSprite3.setVisible(false);
		
		// Each call to pause builds fresh regions and Sprites into these fields, and stop detaches
		// whatever they hold from the latest pause.
		cheese1Region = TEXTURE.getTextureRegion("105014_1.png");
		cheese2Region = TEXTURE.getTextureRegion("105014_1.png").deepCopy();
		cheese3Region = TEXTURE.getTextureRegion("105014_1.png").deepCopy();
		cheese1Sprite = new Sprite(35 ,42,cheese1Region);
		cheese2Sprite = new Sprite(40, 40, cheese2Region);
		cheese3Sprite = new Sprite( 45, 38,cheese3Region);
		
		mNode.mBase.attachChild(cheese1Sprite);
		mNode.mBase.attachChild(cheese2Sprite);
		mNode.mBase.attachChild(cheese3Sprite);
	}
}
