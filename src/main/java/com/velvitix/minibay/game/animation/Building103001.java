/*
 * Shows one building working wood: a frame-animated sprite plays a looping chopping sequence, and
 * three wood-stack sprites appear one by one. init builds all four sprites hidden and attaches
 * them. start begins the frame animation and registers a timed loop on the first wood sprite; that
 * loop's listeners show or hide all three stacks. pause stops both and hides everything. init must
 * run before start or pause, because those methods use the sprites it creates.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building103001 extends BaseAnimation {
	private NonAnimateSprite mWoodSprite1;
	private NonAnimateSprite mWoodSprite2;
	private NonAnimateSprite mWoodSprite3;
	private BaseAnimationSprite mInsisionSprite;
	
	public Building103001(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void init() {
		TextureRegion woodRegion = TEXTURE.getTextureRegion("103001_wood_stack.png");
		// The three stacks overlap at small offsets, each x reduced by 2, so that together they
		// look like one pile growing.
		this.mWoodSprite1 = new NonAnimateSprite(79 - 2, 33 , woodRegion);
		// Sprites 2 and 3 each get their own deep copy of the region instead of sharing the first
		// sprite's instance.
		this.mWoodSprite2 = new NonAnimateSprite(72 - 2, 37 , woodRegion.deepCopy());
		this.mWoodSprite3 = new NonAnimateSprite(75 - 2, 32 , woodRegion.deepCopy());
		
		// Seventeen frames: indices 0–11 repeat the three he images four times, then 12–16 are the
		// five he-duan images. The animation runs the repeated motion four times before the
		// closing frames.
		TiledTextureRegion insisionRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("103001_he_1.png").getTexture(),
				TEXTURE.getTextureRegion("103001_he_1.png"),
				TEXTURE.getTextureRegion("103001_he_2.png"),
				TEXTURE.getTextureRegion("103001_he_3.png"),
				
				TEXTURE.getTextureRegion("103001_he_1.png"),
				TEXTURE.getTextureRegion("103001_he_2.png"),
				TEXTURE.getTextureRegion("103001_he_3.png"),
				
				TEXTURE.getTextureRegion("103001_he_1.png"),
				TEXTURE.getTextureRegion("103001_he_2.png"),
				TEXTURE.getTextureRegion("103001_he_3.png"),
				
				TEXTURE.getTextureRegion("103001_he_1.png"),
				TEXTURE.getTextureRegion("103001_he_2.png"),
				TEXTURE.getTextureRegion("103001_he_3.png"),
				
				TEXTURE.getTextureRegion("103001_he-duan_1.png"),
				TEXTURE.getTextureRegion("103001_he-duan_2.png"),
				TEXTURE.getTextureRegion("103001_he-duan_3.png"),
				TEXTURE.getTextureRegion("103001_he-duan_4.png"),
				TEXTURE.getTextureRegion("103001_he-duan_5.png")
				);
		mInsisionSprite = new BaseAnimationSprite(40, 34, insisionRegions);
		
		
		this.mWoodSprite1.setVisible(false);
		this.mWoodSprite2.setVisible(false);
		this.mWoodSprite3.setVisible(false);
		
		mInsisionSprite.setVisible(false);
		
		attachChild(mWoodSprite1);
		attachChild(mWoodSprite2);
		attachChild(mWoodSprite3);
		
		attachChild(mInsisionSprite);
	}
	
	@Override
	public void start() {
		this.isRunAnimation = true;
		
		mInsisionSprite.setVisible(true);
		// animate is given 300 for each of the seventeen frames and runs without further calls
		// from this class.
		mInsisionSprite.animate(300);
		
		// The loop sits on sprite 1 alone, yet its listeners drive all three stacks. One cycle
		// lasts 5 + 5 + 5 + 1 = 16 s: stacks hidden at 0 s, sprite 1 shown at 5 s, sprite 2 at 10
		// s, sprite 3 at 15 s, and the full pile held until 16 s.
		this.mWoodSprite1.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(5, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
				// Hiding all three when each cycle starts empties the pile, so it can grow again
				// from nothing.
				mWoodSprite1.setVisible(false);
				mWoodSprite2.setVisible(false);
				mWoodSprite3.setVisible(false);
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				mWoodSprite1.setVisible(true);
			}
		}), new DelayModifier(5, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				mWoodSprite2.setVisible(true);
			}
		}), new DelayModifier(5, new IEntityModifierListener() {
			@Override
			public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
				mWoodSprite3.setVisible(true);
			}
		}), new DelayModifier(1)
		)));
	}

	@Override
	public void stop() {
		
	}
	
	@Override
	public void pause() {
		this.isRunAnimation = false;
		// Clearing the first sprite's modifiers ends the loop that controls all three stacks.
		mWoodSprite1.clearEntityModifiers();
		mWoodSprite2.clearEntityModifiers();
		mWoodSprite3.clearEntityModifiers();
		
		mWoodSprite1.setVisible(false);
		mWoodSprite2.setVisible(false);
		mWoodSprite3.setVisible(false);
		
		// The chopping animation must be stopped as well as hidden, because it runs apart from the
		// modifier loop.
		mInsisionSprite.stopAnimation();
		mInsisionSprite.setVisible(false);
	}

}
