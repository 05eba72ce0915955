/*
 * Blinks two cloth images on the building in a two-step loop. init attaches mTanningSprite2 first,
 * so mTanningSprite1 draws over it. start loops fade modifiers on both and shows them. pause
 * clears the modifiers, hides them and attaches two plain cloth Sprites at the same coordinates to
 * mNode.mBase, which stop detaches.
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

/** 105018 Tanning */
public class Building105018 extends BaseAnimation {

	private NonAnimateSprite mTanningSprite1;
	private NonAnimateSprite mTanningSprite2;
	
	private ITextureRegion tanning1Region;
	private ITextureRegion tanning2Region;
	private Sprite tanning1Sprite;
	private Sprite tanning2Sprite;
	private static final int baseX =30;
	private static final int baseY =25;
	
	public Building105018(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion clothRegion = TEXTURE.getTextureRegion("105018_cloth.png");

		mTanningSprite1 = new NonAnimateSprite(63, 66, clothRegion);
		mTanningSprite2 = new NonAnimateSprite(72, 61, clothRegion.deepCopy());

		attachChild(mTanningSprite2);
		attachChild(mTanningSprite1);
	}

	@Override
	public void start() {
		isRunAnimation = true;

		// A 2.6 s loop: fade in over 0.5 s, hold for 2 s, then fade out in 0.1 s starting at 2.5
		// s.
		mTanningSprite2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new AlphaModifier(0.5f, 0, 1),
						new DelayModifier(2f), new AlphaModifier(0.1f, 1, 0))));

		// Delayed by 0.6 s but on the same 2.6 s loop (0.6 + 0.5 + 1.4 + 0.1), so both cloths fade
		// out together from 2.5 s.
		mTanningSprite1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new DelayModifier(0.6f),
						new AlphaModifier(0.5f, 0, 1), new DelayModifier(1.4f),
						new AlphaModifier(0.1f, 1, 0))));
		
		mTanningSprite1.setVisible(true);
		mTanningSprite2.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(tanning1Sprite);
		mNode.mBase.detachChild(tanning2Sprite);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mTanningSprite1.clearEntityModifiers();
		mTanningSprite2.clearEntityModifiers();
		mTanningSprite1.setVisible(false);
		mTanningSprite2.setVisible(false);
		
		// Only stop removes these still Sprites, detaching the pair from the latest pause.
		tanning1Region = TEXTURE.getTextureRegion("105018_cloth.png");
		tanning2Region = TEXTURE.getTextureRegion("105018_cloth.png");
		tanning1Sprite = new Sprite(63,66,tanning1Region);
		tanning2Sprite = new Sprite( 72, 61,tanning2Region);
		
		mNode.mBase.attachChild(tanning1Sprite);
		mNode.mBase.attachChild(tanning2Sprite);
	}
}
