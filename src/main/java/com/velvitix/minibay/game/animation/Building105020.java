/*
 * Plays two looping vat animations and swaps them for still images while paused. init builds both
 * animated sprites from one five-frame region and attaches them to this entity. start sets the run
 * flag, plays them and shows them. pause hides them and attaches still sprites to mNode.mBase, and
 * stop detaches those still sprites.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Building105020 extends BaseAnimation {
	private BaseAnimationSprite mBucketSprite1;
	private BaseAnimationSprite mBucketSprite2;
	private ITextureRegion mBucketTextureRegion1;
	private ITextureRegion mBucketTextureRegion2;
	private Sprite mSprite1;
	private Sprite mSprite2;
	
	public Building105020(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// The first argument is the texture that holds the first frame, and the five frame regions
		// follow in play order.
		TiledTextureRegion region = new TiledTextureRegion(TEXTURE.getTextureRegion("vat-1.png").getTexture(), 
				TEXTURE.getTextureRegion("vat-1.png"),
				TEXTURE.getTextureRegion("vat-2.png"),
				TEXTURE.getTextureRegion("vat-3.png"),
				TEXTURE.getTextureRegion("vat-4.png"),
				TEXTURE.getTextureRegion("vat-5.png")
				);
		mBucketSprite1 = new BaseAnimationSprite(55, 25, region);
		// The second vat gets its own deep copy of the region instead of sharing the first vat's
		// instance.
		mBucketSprite2 = new BaseAnimationSprite(40, 32, region.deepCopy());
		
		attachChild(mBucketSprite1);
		attachChild(mBucketSprite2);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Durations are per frame in milliseconds. 50+150+150+150+1500 gives a 2000 ms cycle, and
		// the second vat's 550+150+150+150+1000 is also 2000 ms, so the two vats keep a fixed
		// offset instead of drifting apart.
		mBucketSprite1.animate(new long[] {50l, 150l, 150l, 150l, 1500l});
		mBucketSprite2.animate(new long[] {550l, 150l, 150l, 150l, 1000l});
		mBucketSprite1.setVisible(true);
		mBucketSprite2.setVisible(true);
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(mSprite1);
		mNode.mBase.detachChild(mSprite2);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mBucketSprite1.stopAnimation();
		mBucketSprite2.stopAnimation();
		mBucketSprite1.setVisible(false);
		mBucketSprite2.setVisible(false);
		// Both still images use vat-5.png, the last animation frame, at the same coordinates the
		// animated sprites got in init.
		mBucketTextureRegion1 = TEXTURE.getTextureRegion("vat-5.png");
		mBucketTextureRegion2 = TEXTURE.getTextureRegion("vat-5.png");
		mSprite1 = new Sprite(55, 25, mBucketTextureRegion1);
		mSprite1.setPosition(55, 25);
		mSprite2 = new Sprite(40, 32, mBucketTextureRegion2);
		mSprite2.setPosition(40, 32);
		
		mNode.mBase.attachChild(mSprite1);
		mNode.mBase.attachChild(mSprite2);
	}

}
