/*
 * Animates a building with four bottles that fade in one after another and a bubble that cycles
 * through three frames. init() builds the animated sprites as children of this animation, and
 * start() registers the fades and runs the bubble. pause() clears both, hides those sprites and
 * attaches still copies to mNode.mBase. The fields without the m prefix hold the still copies so
 * stop() can detach them.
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

public class Building105009 extends BaseAnimation {
	
	private ITextureRegion bottle1Region;
	private ITextureRegion bottle2Region;
	private ITextureRegion bottle3Region;
	private ITextureRegion bottle4Region;
	private ITextureRegion bubbleRegion;

	private Sprite bottle1Sprite;
	private Sprite bottle2Sprite;
	private Sprite bottle3Sprite;
	private Sprite bottle4Sprite;
	private Sprite bubbleSprite;
	
	private NonAnimateSprite mBottleSprite1;
	private NonAnimateSprite mBottleSprite2;
	private NonAnimateSprite mBottleSprite3;
	private NonAnimateSprite mBottleSprite4;
	private	BaseAnimationSprite mBubbleSprite;

	public Building105009(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion bottleRegion = TEXTURE.getTextureRegion("winebottle.png");
		
		// Bubble frames play in the order 1, 2, 3 and are all read from the texture of
		// bubble-1.png.
		TiledTextureRegion bubbleRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("bubble-1.png").getTexture(), 
				TEXTURE.getTextureRegion("bubble-1.png"), 
				TEXTURE.getTextureRegion("bubble-2.png"), 
				TEXTURE.getTextureRegion("bubble-3.png"));
	
		mBottleSprite1 = new NonAnimateSprite(40, 75, bottleRegion);
		mBottleSprite2 = new NonAnimateSprite(34, 72, bottleRegion.deepCopy());
		mBottleSprite3 = new NonAnimateSprite(35, 80, bottleRegion.deepCopy());
		mBottleSprite4 = new NonAnimateSprite(29, 77, bottleRegion.deepCopy());
		mBubbleSprite = new BaseAnimationSprite(86, 27, bubbleRegions);
		
		// The bubble is attached first so all four bottles draw over it, and bottle 4, attached
		// last, draws on top of the other bottles.
		this.attachChild(mBubbleSprite);
		this.attachChild(mBottleSprite1);
		this.attachChild(mBottleSprite2);
		this.attachChild(mBottleSprite3);
		this.attachChild(mBottleSprite4);

	}

	@Override
	public void start() {
		isRunAnimation = true;
		
		// Every bottle loop lasts 3.0 s, and the fade-ins are staggered by 0.6 s in the order
		// bottle 2, 1, 4, 3. For bottle 3: a 1.8 s wait, a 0.5 s fade-in and a 0.6 s hold, so its
		// 0.1 s fade-out starts at 2.9 s. That is the same moment as the other three, so all
		// bottles vanish together and the cycle restarts at once.
		mBottleSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(2.4f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mBottleSprite1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.6f),
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(1.8f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mBottleSprite4.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(1.2f),
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(1.2f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mBottleSprite3.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(1.8f),
						new AlphaModifier(0.5f, 0.0f, 1.0f),
						new DelayModifier(0.6f),
						new AlphaModifier(0.1f, 1.0f, 0.0f)
						)));
		mBubbleSprite.animate(200l);
		mBottleSprite1.setVisible(true);
		mBottleSprite2.setVisible(true);
		mBottleSprite3.setVisible(true);
		mBottleSprite4.setVisible(true);
		mBubbleSprite.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(bottle1Sprite);
		mNode.mBase.detachChild(bottle2Sprite);
		mNode.mBase.detachChild(bottle3Sprite);
		mNode.mBase.detachChild(bottle4Sprite);
		mNode.mBase.detachChild(bubbleSprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mBottleSprite1.clearEntityModifiers();
		mBottleSprite2.clearEntityModifiers();
		mBottleSprite3.clearEntityModifiers();
		mBottleSprite4.clearEntityModifiers();
		mBubbleSprite.stopAnimation();
		
		mBottleSprite1.setVisible(false);
		mBottleSprite2.setVisible(false);
		mBottleSprite3.setVisible(false);
		mBottleSprite4.setVisible(false);
		mBubbleSprite.setVisible(false);
		
		// Each bottle does its own lookup of the same image, and the still bubble shows
		// bubble-3.png, the last frame of the bubble loop.
		bottle1Region = TEXTURE.getTextureRegion("winebottle.png");
		bottle2Region = TEXTURE.getTextureRegion("winebottle.png");
		bottle3Region = TEXTURE.getTextureRegion("winebottle.png");
		bottle4Region = TEXTURE.getTextureRegion("winebottle.png");
		bubbleRegion = TEXTURE.getTextureRegion("bubble-3.png");
		
		// The still copies reuse the coordinates from init(). They are attached to mNode.mBase as
		// bottles 1 to 4 and then the bubble, so among them the bubble draws on top, unlike the
		// animated layout.
		bottle1Sprite = new Sprite(40, 75, bottle1Region);
		bottle2Sprite = new Sprite(34, 72, bottle2Region);
		bottle3Sprite = new Sprite(35, 80, bottle3Region);
		bottle4Sprite = new Sprite(29, 77, bottle4Region);
		bubbleSprite = new Sprite(86, 27, bubbleRegion);
		
		mNode.mBase.attachChild(bottle1Sprite);
		mNode.mBase.attachChild(bottle2Sprite);
		mNode.mBase.attachChild(bottle3Sprite);
		mNode.mBase.attachChild(bottle4Sprite);
		mNode.mBase.attachChild(bubbleSprite);
	}

}
