/*
 * Blinks three box images in a staggered loop near one spot of the building. init creates them
 * from one region, the second and third with deep copies, and attaches them so mBoxSprite3 draws
 * on top. start loops fade modifiers and shows them. pause clears the modifiers, hides them and
 * attaches three plain box Sprites at the same coordinates to mNode.mBase, and stop detaches
 * those. init must come before start or pause.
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

/** 105017 box */
public class Building105017 extends BaseAnimation {

	private NonAnimateSprite mBoxSprite1;
	private NonAnimateSprite mBoxSprite2;
	private NonAnimateSprite mBoxSprite3;
	
	private ITextureRegion box1Region;
	private ITextureRegion box2Region;
	private ITextureRegion box3Region;
	private Sprite box1Sprite;
	private Sprite box2Sprite;
	private Sprite box3Sprite;

	public Building105017(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion boxRegion = TEXTURE.getTextureRegion("105017_box.png");

		mBoxSprite1 = new NonAnimateSprite(35, 45,boxRegion);
		mBoxSprite2 = new NonAnimateSprite(41, 47,boxRegion.deepCopy());
		mBoxSprite3 = new NonAnimateSprite(37, 41,boxRegion.deepCopy());

		attachChild(mBoxSprite1);
		attachChild(mBoxSprite2);
		attachChild(mBoxSprite3);
	}

	@Override
	public void start() {
		isRunAnimation = true;

		// Each of the three loops lasts 2.8 s: here 0.5 s in, a 2.2 s hold, then 0.1 s out
		// starting at 2.7 s.
		mBoxSprite1
				.registerEntityModifier(new LoopEntityModifier(
						new SequenceEntityModifier(new AlphaModifier(0.5f, 0,
								1), new DelayModifier(2.2f), new AlphaModifier(
								0.1f, 1, 0))));

		// 0.6 + 0.5 + 1.6 + 0.1 = 2.8 s, so this box fades in 0.6 s after the first and out with
		// it at 2.7 s.
		mBoxSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new DelayModifier(0.6f),
						new AlphaModifier(0.5f, 0, 1), new DelayModifier(1.6f),
						new AlphaModifier(0.1f, 1, 0))));

		// 1.2 + 0.5 + 1 + 0.1 = 2.8 s. The boxes thus appear one by one at 0.6 s steps, and all
		// three vanish together at 2.7 s.
		mBoxSprite3.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new DelayModifier(1.2f),
						new AlphaModifier(0.5f, 0, 1), new DelayModifier(1f),
						new AlphaModifier(0.1f, 1, 0))));

		mBoxSprite1.setVisible(true);
		mBoxSprite2.setVisible(true);
		mBoxSprite3.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(box1Sprite);
		mNode.mBase.detachChild(box2Sprite);
		mNode.mBase.detachChild(box3Sprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mBoxSprite1.clearEntityModifiers();
		mBoxSprite2.clearEntityModifiers();
		mBoxSprite3.clearEntityModifiers();
		mBoxSprite1.setVisible(false);
		mBoxSprite2.setVisible(false);
		mBoxSprite3.setVisible(false);
		
		// Unlike the animated boxes, the three still boxes share the one region returned by
		// TEXTURE, with no deep copy.
		box1Region = TEXTURE.getTextureRegion("105017_box.png");
		box2Region = TEXTURE.getTextureRegion("105017_box.png");
		box3Region = TEXTURE.getTextureRegion("105017_box.png");
		box1Sprite = new Sprite(35, 45,box1Region);
		box2Sprite = new Sprite(41, 47,box2Region);
		box3Sprite = new Sprite( 37, 41,box3Region);
		
		mNode.mBase.attachChild(box1Sprite);
		mNode.mBase.attachChild(box2Sprite);
		mNode.mBase.attachChild(box3Sprite);
	}
}
