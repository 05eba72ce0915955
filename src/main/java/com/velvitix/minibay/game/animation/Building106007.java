/*
 * Animates two baskets, each carrying a wave sprite as a child, in repeating cycles that are
 * offset in time. init builds and attaches the sprites and must run before start, which registers
 * looping alpha modifiers on the baskets. Each time a basket begins to fade in, its listener
 * registers a one-shot scale-and-fade modifier on that basket's wave. stop clears the modifiers
 * from all four sprites, while pause only changes the inherited isRunAnimation flag.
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

public class Building106007 extends BaseAnimation {

	/**
	 * The baskets are attached directly to this animation, and each wave is a child of its basket,
	 * so wave coordinates are relative to that basket.
	 */
	private NonAnimateSprite mBasketSprite1;
	private NonAnimateSprite mBasketSprite2;
	private NonAnimateSprite mWaveSprite1;
	private NonAnimateSprite mWaveSprite2;
	
	public Building106007(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		TextureRegion basket = TEXTURE.getTextureRegion("basket_106007.png");
		TextureRegion wave = TEXTURE.getTextureRegion("wave_106007.png");
		
		mBasketSprite1 = new NonAnimateSprite(52, 55, basket);
		// The second sprite of each pair gets a deepCopy of the region instead of sharing the
		// first sprite's region object; each wave sits at offset (0,14) from its basket's origin.
		mBasketSprite2 = new NonAnimateSprite(62, 52, basket.deepCopy());
		mWaveSprite1 = new NonAnimateSprite(0, 14, wave);
		mWaveSprite2 = new NonAnimateSprite(0, 14, wave.deepCopy());
		
		mBasketSprite1.attachChild(mWaveSprite1);
		mBasketSprite2.attachChild(mWaveSprite2);
		attachChild(mBasketSprite1);
		attachChild(mBasketSprite2);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// One basket-2 cycle lasts 0.6 + 2.0 + 0.1 = 2.7 s: fade in, hold, then drop to
		// transparent almost at once. A LoopEntityModifier built without a count repeats this
		// indefinitely.
		mBasketSprite2.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new AlphaModifier(0.6f, 0.0f,1.0f, new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						// The wave scales from 0.8 to 1.5 over 1.8 s. In parallel it holds for 1.3
						// s and then fades from 1.0 to 0.1 over 0.5 s, so both branches end at 1.8
						// s, before the 2.7 s basket cycle restarts and registers a fresh burst.
						mWaveSprite2.registerEntityModifier(new ParallelEntityModifier(
								new ScaleModifier(1.8f, 0.8f, 1.5f, new IEntityModifier.IEntityModifierListener(){
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										// Resets the wave to fully opaque, because the previous
										// burst left it at alpha 0.1.
										mWaveSprite2.setAlpha(1.0f);
									}
		
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										
									}}),
								new SequenceEntityModifier(
									new DelayModifier(1.3f),
									new AlphaModifier(0.5f, 1.0f, 0.1f))
								));
					}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {						
					}}), 
						new DelayModifier(2.0f), 
						new AlphaModifier(0.1f, 1.0f,0.0f)
				)));
		
		// Uses the same 2.7 s cycle as basket 2 (1.0 + 0.6 + 1.0 + 0.1), but the leading 1.0 s
		// delay makes this basket's fade-in and wave burst trail basket 2's by one second.
		mBasketSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new DelayModifier(1.0f), 
				new AlphaModifier(0.6f, 0.0f,1.0f, new IEntityModifier.IEntityModifierListener(){
					@Override
					public void onModifierStarted(
							IModifier<IEntity> pModifier, IEntity pItem) {
						mWaveSprite1.registerEntityModifier(new ParallelEntityModifier(
								new ScaleModifier(1.8f, 0.8f, 1.5f, new IEntityModifier.IEntityModifierListener(){
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										mWaveSprite1.setAlpha(1.0f);
									}
		
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										
									}}),
								new SequenceEntityModifier(
									new DelayModifier(1.3f),
									new AlphaModifier(0.5f, 1.0f, 0.1f))
								));
					}
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {						
					}}), 
						new DelayModifier(1.0f), 
						new AlphaModifier(0.1f, 1.0f,0.0f)
				)));
	}

	@Override
	public void stop() {
		// Waves are cleared as well as baskets, because a wave burst registered by a listener
		// would otherwise run to its end.
		mBasketSprite2.clearEntityModifiers();
		mWaveSprite2.clearEntityModifiers();
		mBasketSprite1.clearEntityModifiers();
		mWaveSprite1.clearEntityModifiers();
	}

	@Override
	public void pause() {
		// Only the flag changes here; registered modifiers stay in place.
		isRunAnimation = false;
	}

}
