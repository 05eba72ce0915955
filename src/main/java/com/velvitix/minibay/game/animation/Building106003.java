/*
 * Runs a salt cart back and forth beside a salt stack on a building, as one looping 4.1-second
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

public class Building106003 extends BaseAnimation{
	
    private BaseAnimationSprite mSaltCarSprite;
    
    private NonAnimateSprite mSaltStack;
    
	public Building106003(MapNode<?> node) {
		super(node);
	}

	@Override
	public void init() {
		// Tile indices follow argument order, so 0 to 4 are salt-car-1, -2, -4, -5 and -6. The
		// callbacks in start pick these by index, so reordering the list changes which frame shows
		// at each step.
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("salt-car-1.png").getTexture(), TEXTURE.getTextureRegion("salt-car-1.png"),TEXTURE.getTextureRegion("salt-car-2.png"),TEXTURE.getTextureRegion("salt-car-4.png"),TEXTURE.getTextureRegion("salt-car-5.png"),TEXTURE.getTextureRegion("salt-car-6.png"));		
		// The (0, 0) position is replaced on the first update of the move loop, which puts the
		// cart at (27, 12).
		mSaltCarSprite = new BaseAnimationSprite(0, 0, carRegions);
		
        TextureRegion mineRegion = TEXTURE.getTextureRegion("salt.png");
        mSaltStack = new NonAnimateSprite(56, 23, mineRegion);
        
        attachChild(mSaltCarSprite);
        // Attached after the cart, so the stack is drawn over it.
        attachChild(mSaltStack);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		// Each move starts where the last one ended: x runs 27, 33, 40, 33, 27 and y runs 12, 16,
		// 13, 16, 12, so the loop closes with no jump. The legs take 1.0 s, 0.8 s, a 0.5 s stop,
		// 0.8 s and 1.0 s.
		mSaltCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.0f, 27, 33, 12, 16, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mSaltCarSprite.setCurrentTileIndex(0);
		            	mSaltStack.setVisible(false);
		            }

		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mSaltCarSprite.setCurrentTileIndex(1);
		            }
		        }), 
		        new MoveModifier(0.8f, 33, 40, 16, 13),
		        new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mSaltCarSprite.setCurrentTileIndex(2);
		            	// The stack appears during the 0.5 s stop at x 40 and is hidden again when
		            	// the return leg to x 33 ends.
		            	mSaltStack.setVisible(true);
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mSaltCarSprite.setCurrentTileIndex(3);
		            }
		        }),
		        new MoveModifier(0.8f, 40, 33, 13, 16, new IEntityModifier.IEntityModifierListener() {
		            @Override
		            public void onModifierStarted(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            }
		
		            @Override
		            public void onModifierFinished(final IModifier<org.andengine.entity.IEntity> pModifier, final org.andengine.entity.IEntity pItem) {
		            	mSaltCarSprite.setCurrentTileIndex(4);
		            	mSaltStack.setVisible(false);
		            }
		        }),
		        new MoveModifier(1.0f, 33, 27, 16, 12)
        )));
		
	}

	@Override
	public void stop() {	
		// Only the cart's loop is cleared, so the stack keeps whatever visibility it had at that
		// moment.
		mSaltCarSprite.clearEntityModifiers();
	}

	@Override
	public void pause() {
		isRunAnimation = false;
	}

	

}
