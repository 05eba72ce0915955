/*
 * Animates an iron car for one map building, with an iron stack that appears while the car is
 * stopped. init creates a five-frame car and a stack sprite, hides both and attaches them. start
 * shows the car and loops a five-step sequence on it, and pause removes that sequence and hides
 * the car again. The only link between the two sprites is the set of sequence listeners, which
 * pick the car's tile and toggle the stack. init has to run first, because start and pause
 * dereference the sprites it sets.
 */
package com.velvitix.minibay.game.animation;

import com.velvitix.minibay.game.node.MapNode;
import com.velvitix.minibay.game.sprite.NonAnimateSprite;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building102003 extends BaseAnimation {
	private TiledSprite mIronCarSprite;
	private NonAnimateSprite mIronStack;
	
	public Building102003(MapNode<?> mNode) {
		super(mNode);
	}
	
	@Override
	public void init() {
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("iron_car_1.png").getTexture(),
				TEXTURE.getTextureRegion("iron_car_1.png"),
				TEXTURE.getTextureRegion("iron_car_2.png"),
				TEXTURE.getTextureRegion("iron_car_4.png"),
				TEXTURE.getTextureRegion("iron_car_5.png"),
				TEXTURE.getTextureRegion("iron_car_6.png")
				);
		// A plain TiledSprite is enough here: its frame is changed only by the listeners in start,
		// never by frame animation.
		mIronCarSprite = new TiledSprite(0, 0, carRegions);
		
		
		ITextureRegion mineRegion = TEXTURE.getTextureRegion("iron_stone.png");
		// The stack sits at a fixed spot and never moves, only shows and hides.
		mIronStack = new NonAnimateSprite(60, 26, mineRegion);
		

		mIronCarSprite.setVisible(false);
		mIronStack.setVisible(false);
		
		attachChild(mIronCarSprite);
		attachChild(mIronStack);	
	}
	
	@Override
	public void start() {
		isRunAnimation = true;
		mIronCarSprite.setVisible(true);
		// Five steps of 1.0 s each give a 5 s cycle. The loop never ends, so it runs until pause
		// clears the car's modifiers.
		mIronCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.0f, 30, 35, 22, 30, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Tile 0 and a hidden stack at the start of each cycle undo the state the
						// previous cycle left.
						mIronCarSprite.setCurrentTileIndex(0);
						mIronStack.setVisible(false);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mIronCarSprite.setCurrentTileIndex(1);
					}
				}), 
				new MoveModifier(1.0f, 38, 45, 30, 26),
				new DelayModifier(1.0f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The stack is visible only during the 1 s delay step, with the car on
						// tile 2, the third region listed in init.
						mIronCarSprite.setCurrentTileIndex(2);
						mIronStack.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mIronCarSprite.setCurrentTileIndex(3);
					}
				}), 
				new MoveModifier(1.0f, 45, 38, 26, 30, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The stack is hidden as soon as the return leg ends, so it stays hidden
						// through the last leg and until the next delay step.
						mIronCarSprite.setCurrentTileIndex(4);
						mIronStack.setVisible(false);
					}
				}),
				new MoveModifier(1.0f, 35, 30, 30, 22)
		)));
		
		mIronCarSprite.setVisible(true);
	}

	@Override
	public void stop() {
		
	}
	
	@Override
	public void pause() {
		// Clearing stops the car wherever it is. A later start registers a fresh loop, whose first
		// step sets tile 0 again.
		mIronCarSprite.clearEntityModifiers();
		mIronCarSprite.setVisible(false);
		isRunAnimation = false;
	}

}
