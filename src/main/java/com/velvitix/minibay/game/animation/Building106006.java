/*
 * Runs a gold cart back and forth beside a gold stack on a building, as one looping 3.7-second
 * sequence on the cart. Listener callbacks swap the cart's tile and toggle the stack's visibility
 * at fixed points in the trip. As a result the stack shows only while the cart waits at the far
 * end. init creates and attaches both sprites, and start depends on them.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building106006 extends BaseAnimation{

    private BaseAnimationSprite mGoldCarSprite;
    
    private NonAnimateSprite mGoldStack;

	public Building106006(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// Tile indices follow argument order, so 0 to 4 are gold-car-1, -2, -4, -5 and -6. The
		// callbacks in start pick these by index, so reordering the list changes which frame shows
		// at each step.
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("gold-car-1.png").getTexture(), TEXTURE.getTextureRegion("gold-car-1.png"),TEXTURE.getTextureRegion("gold-car-2.png"),TEXTURE.getTextureRegion("gold-car-4.png"),TEXTURE.getTextureRegion("gold-car-5.png"),TEXTURE.getTextureRegion("gold-car-6.png"));		
		// The (0, 0) position is replaced on the first update of the move loop, which puts the
		// cart at (22, 25).
		mGoldCarSprite = new BaseAnimationSprite(0, 0, carRegions);
		
        TextureRegion goldRegion = TEXTURE.getTextureRegion("gold-stack.png");
        mGoldStack = new NonAnimateSprite(51, 35, goldRegion);
        
        attachChild(mGoldCarSprite);
        // Attached after the cart, so the stack is drawn over it.
        attachChild(mGoldStack);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Each move starts where the last one ended: x runs 22, 28, 33, 28, 22 and y runs 25, 30,
		// 29, 30, 25, so the loop closes with no jump. The legs take 1.0 s, 0.6 s, a 0.5 s stop,
		// 0.6 s and 1.0 s.
		mGoldCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.0f, 22, 28, 25, 30, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mGoldCarSprite.setCurrentTileIndex(0);
		            	mGoldStack.setVisible(false);
		            }

		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mGoldCarSprite.setCurrentTileIndex(1);
		            }
		        }), 
		        new MoveModifier(0.6f, 28, 33, 30, 29),
		        new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mGoldCarSprite.setCurrentTileIndex(2);
		            	// The stack appears during the 0.5 s stop at x 33 and is hidden again when
		            	// the return leg to x 28 ends.
		            	mGoldStack.setVisible(true);
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mGoldCarSprite.setCurrentTileIndex(3);
		            }
		        }),
		        new MoveModifier(0.6f, 33, 28, 29, 30, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mGoldCarSprite.setCurrentTileIndex(4);
		            	mGoldStack.setVisible(false);
		            }
		        }),
		        new MoveModifier(1.0f, 28, 22, 30, 25)
        )));
		
	}

	@Override
	public void stop() {	
		// Only the cart's loop is cleared, so the stack keeps whatever visibility it had at that
		// moment.
		mGoldCarSprite.clearEntityModifiers();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

}
