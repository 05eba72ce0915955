/*
 * Animates a mooncake building with a flashing moon, a still face image and two mooncakes that
 * fade in and out. init builds all four sprites hidden. start removes the still cakes that pause
 * left, shows the moon and the face, and starts the moon frames and both cake fades. Each cake
 * turns visible through its modifier listener. pause hides everything and puts still cakes in
 * place, and stop removes them.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building105027 extends BaseAnimation {
	/**
	 * 中秋月饼-月亮
	 */
	private AnimatedSprite mMoonSprite;
	/**
	 * 中秋月饼-表情
	 */
	private Sprite mMainSprite;
	/**
	 * 中秋月饼-月饼1
	 */
	private NonAnimateSprite mMoonCakeSprite;
	/**
	 * 中秋月饼-月饼2
	 */
	private NonAnimateSprite mMoonCakeSprite1;
	/**
	 * 月饼1
	 */
	private ITextureRegion mCake1;
	/**
	 * 月饼2
	 */
	private ITextureRegion mCake2;

	/**
	 * Still copy of the first cake that pause attaches to mNode.mBase. start and stop detach it.
	 */
	private Sprite mCakeSprite1;

	/**
	 * Still copy of the second cake, handled the same way as mCakeSprite1.
	 */
	private Sprite mCakeSprite2;
	
	public Building105027(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TiledTextureRegion moon = new TiledTextureRegion(TEXTURE.getTextureRegion("moon_1.png").getTexture(), 
				TEXTURE.getTextureRegion("moon_1.png"),
				TEXTURE.getTextureRegion("moon_2.png"),
				TEXTURE.getTextureRegion("moon_3.png")
			);
		TextureRegion main = TEXTURE.getTextureRegion("main_105027.png");
		TextureRegion mooncake = TEXTURE.getTextureRegion("mooncake.png");
		
		mMoonSprite = new AnimatedSprite(-22, -10, moon);
		mMainSprite = new Sprite(-2, 18, main);
		mMoonCakeSprite = new NonAnimateSprite(63, 82, mooncake);
		// The second cake gets a deep copy of the region instead of sharing the first cake's
		// instance.
		mMoonCakeSprite1 = new NonAnimateSprite(52, 87, mooncake.deepCopy());
		
		mMoonCakeSprite.setScale(0.8f);
		mMoonCakeSprite1.setScale(0.8f);
		
		// 隐藏所有内容，等待加载万全后再显示
		mMoonSprite.setVisible(false);
		mMainSprite.setVisible(false);
		mMoonCakeSprite.setVisible(false);
		mMoonCakeSprite1.setVisible(false);
		
		attachChild(mMoonSprite);
		attachChild(mMainSprite);
		attachChild(mMoonCakeSprite);
		attachChild(mMoonCakeSprite1);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Detaching here stops the still cakes from pause from showing alongside the animated
		// ones.
		mNode.mBase.detachChild(mCakeSprite1);
		mNode.mBase.detachChild(mCakeSprite2);
		
		// 显示月亮和表情，月饼在各自动画开始时显示
		mMoonSprite.setVisible(true);
		// The moon's three frames then loop at 200 ms each, a 600 ms cycle, with a loop count of
		// -1.
		mMainSprite.setVisible(true);
		
		// 月亮闪动画
		mMoonSprite.animate(200, -1);
		// 月饼2淡入淡出动画
		mMoonCakeSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f, 
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The second cake becomes visible when its fade-in from alpha 0 starts.
						// One loop is a 0.5 s fade in, a 1 s hold and a 1.5 s fade out, 3 s in
						// all.
						mMoonCakeSprite1.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
					}
				}), new DelayModifier(1),
		new AlphaModifier(1.5f, 1.0f, 0.0f))));
		// 月饼1延迟后淡入淡出动画
		mMoonCakeSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.5f, 
		new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// The first cake is shown when its 0.5 s delay starts. It then runs the same 3 s
				// loop, staying 0.5 s behind the second cake.
				mMoonCakeSprite.setVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
		}),
		new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.5f, 0.0f, 1.0f), new DelayModifier(1), new AlphaModifier(1.5f, 1.0f, 0.0f)))));
		
	}

	@Override
	public void stop() {
		mNode.mBase.detachChild(mCakeSprite1);
		mNode.mBase.detachChild(mCakeSprite2);
	}

	@Override
	public void pause() {
		isRunAnimation = false;
		mMoonSprite.stopAnimation();
		mMainSprite.setVisible(false);
		mMoonSprite.setVisible(false);
		mMoonCakeSprite.setVisible(false);
		// start registers new cake modifiers each time, so clearing them here stops the fades and
		// keeps them from stacking.
		mMoonCakeSprite.clearEntityModifiers();
		mMoonCakeSprite1.setVisible(false);
		mMoonCakeSprite1.clearEntityModifiers();
		
		// While paused, static cakes with the same positions and 0.8 scale are put on mNode.mBase.
		// Each pause replaces the previous pair, and start or stop detaches it.
		mNode.mBase.detachChild(mCakeSprite1);
		mNode.mBase.detachChild(mCakeSprite2);
		mCake1 = TEXTURE.getTextureRegion("mooncake.png");
		mCake2 = TEXTURE.getTextureRegion("mooncake.png").deepCopy();
		mCakeSprite1 = new Sprite(63, 82, mCake1);
		mCakeSprite2 = new Sprite(52, 87, mCake2);
		mCakeSprite1.setScale(0.8f);
		mCakeSprite2.setScale(0.8f);
		
		mNode.mBase.attachChild(mCakeSprite1);
		mNode.mBase.attachChild(mCakeSprite2);
	}
}
