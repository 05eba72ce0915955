/*
 * Runs a copper cart back and forth beside a copper stack on a building, as one looping 3.7-second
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

public class Building106004 extends BaseAnimation{
	
    private BaseAnimationSprite mCopperCarSprite;
    
    private NonAnimateSprite mCopperStack;
    
	public Building106004(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// Tile indices follow argument order, so 0 to 4 are copper-car-1, -2, -4, -5 and -6. The
		// callbacks in start pick these by index, so reordering the list changes which frame shows
		// at each step.
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("copper-car-1.png").getTexture(), TEXTURE.getTextureRegion("copper-car-1.png"),TEXTURE.getTextureRegion("copper-car-2.png"),TEXTURE.getTextureRegion("copper-car-4.png"),TEXTURE.getTextureRegion("copper-car-5.png"),TEXTURE.getTextureRegion("copper-car-6.png"));		
		// The (0, 0) position is replaced on the first update of the move loop, which puts the
		// cart at (29, 25).
		mCopperCarSprite = new BaseAnimationSprite(0, 0, carRegions);
		
        TextureRegion mineRegion = TEXTURE.getTextureRegion("copper-stack.png");
        mCopperStack = new NonAnimateSprite(57, 28, mineRegion);
        
        attachChild(mCopperCarSprite);
        // Attached after the cart, so the stack is drawn over it.
        attachChild(mCopperStack);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Each move starts where the last one ended: x runs 29, 35, 40, 35, 29 and y runs 25, 29,
		// 28, 29, 25, so the loop closes with no jump. The legs take 1.0 s, 0.6 s, a 0.5 s stop,
		// 0.6 s and 1.0 s.
		mCopperCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.0f, 29, 35, 25, 29, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mCopperCarSprite.setCurrentTileIndex(0);
		            	mCopperStack.setVisible(false);
		            }

		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mCopperCarSprite.setCurrentTileIndex(1);
		            }
		        }), 
		        new MoveModifier(0.6f, 35, 40, 29, 28),
		        new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mCopperCarSprite.setCurrentTileIndex(2);
		            	// The stack appears during the 0.5 s stop at x 40 and is hidden again when
		            	// the return leg to x 35 ends.
		            	mCopperStack.setVisible(true);
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mCopperCarSprite.setCurrentTileIndex(3);
		            }
		        }),
		        new MoveModifier(0.6f, 40, 35, 28, 29, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mCopperCarSprite.setCurrentTileIndex(4);
		            	mCopperStack.setVisible(false);
		            }
		        }),
		        new MoveModifier(1.0f, 35, 29, 29, 25)
        )));
		
	}

	@Override
	public void stop() {	
		// Only the cart's loop is cleared, so the stack keeps whatever visibility it had at that
		// moment.
		mCopperCarSprite.clearEntityModifiers();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

	

}
