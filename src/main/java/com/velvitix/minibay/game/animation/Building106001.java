/*
 * Adds four fixed-position sprites to a building's animation layer and drives them with looping
 * AndEngine modifiers. The basket runs a 4.2-second cycle: it fades in, then holds for 2.5 seconds
 * while the fish wave is shown and its ripple restarted, then the wave is hidden and the basket's
 * alpha is set to 0. The net, pole and fish waves each run a grow-and-fade ripple built by
 * registerScaleModifier. init must run before start and stop, because both use the sprites it
 * creates.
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
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building106001 extends BaseAnimation {

	private NonAnimateSprite mFishBasketSprite;
	private NonAnimateSprite mFishNetWaveSprite;
	private NonAnimateSprite mFishPoleWaveSprite;
	private NonAnimateSprite mFishWaveSprite;
	
	/**
	 * Holds only the loop most recently built by registerScaleModifier; each sprite keeps its own
	 * registered instance.
	 */
	private LoopEntityModifier mWaveScaleModifier;
	
	public Building106001(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion fishBasketRegion = TEXTURE.getTextureRegion("fish_basket.png");
		TextureRegion fishNetWaveRegion = TEXTURE.getTextureRegion("fish_net_wave.png");
		TextureRegion fishPoleWaveRegion = TEXTURE.getTextureRegion("fish_pole.png");
		TextureRegion fishWaveRegion = TEXTURE.getTextureRegion("fish_wave.png");
		
		mFishBasketSprite = new NonAnimateSprite(60, 48, fishBasketRegion);
		mFishNetWaveSprite = new NonAnimateSprite(20, 56, fishNetWaveRegion);
		mFishPoleWaveSprite = new NonAnimateSprite(5, 45, fishPoleWaveRegion);
		mFishWaveSprite = new NonAnimateSprite(60, 61, fishWaveRegion);
		
        attachChild(mFishBasketSprite);
        attachChild(mFishNetWaveSprite);
        attachChild(mFishPoleWaveSprite);
        attachChild(mFishWaveSprite);
        
	}

	@Override
	public void start() {
		isRunAnimation = true;		
		// One cycle is a 1 s fade from alpha 0 to 1, a 2.5 s hold and a 0.7 s pause, so 4.2 s per
		// loop; the fish wave is visible only during the hold.
		mFishBasketSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(1, 0, 1), new DelayModifier(2.5f, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            	mFishWaveSprite.setVisible(true);
            	// Clearing first drops the ripple left from start or from an earlier cycle, so
            	// only one ripple loop drives the wave at a time.
            	mFishWaveSprite.clearEntityModifiers();
            	registerScaleModifier(mFishWaveSprite, 2f, 2f);
            }

            @Override
            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            	// Keeps the basket invisible through the 0.7 s pause until the next fade-in.
            	mFishBasketSprite.setAlpha(0);
            	mFishWaveSprite.setVisible(false);
            	mFishWaveSprite.clearEntityModifiers();
            }
        }), new DelayModifier(0.7f))));
		
		
		registerScaleModifier(mFishNetWaveSprite,5f, 2.5f);		
		// This loop on the wave is cleared about 1 s later, when the basket's hold begins, and is
		// registered again there.
		registerScaleModifier(mFishWaveSprite,2f, 2f);
		registerScaleModifier(mFishPoleWaveSprite,3f, 2.5f);
	}
	
	/**
	 * Builds a loop of duration + 1 seconds. The sprite scales from 0.1 to scale over duration and
	 * fades from alpha 1 to 0 during the last second of that growth. A 1 s pause follows, and it
	 * ends by restoring alpha to 1. For the net wave (5, 2.5): growth runs 0–5 s, the fade 4–5 s
	 * and the pause 5–6 s. duration should be at least 1, or the inner delay length would be
	 * negative.
	 */
	private void registerScaleModifier(final IEntity sprite, float duration, float scale){
		mWaveScaleModifier = new LoopEntityModifier(new SequenceEntityModifier(new ParallelEntityModifier(new ScaleModifier(duration, 0.1f, scale),new SequenceEntityModifier(new DelayModifier(duration - 1),new AlphaModifier(1, 1, 0))),new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            	
            }

            @Override
            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
            	sprite.setAlpha(1.0f);
            }
        })));
		sprite.registerEntityModifier(mWaveScaleModifier);
	}
	
	@Override
	public void stop() {
		mFishBasketSprite.clearEntityModifiers();
		mFishNetWaveSprite.clearEntityModifiers();
		mFishPoleWaveSprite.clearEntityModifiers();
		mFishWaveSprite.clearEntityModifiers();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

	

}
