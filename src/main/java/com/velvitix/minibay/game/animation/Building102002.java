/*
 * Runs a looping ore-car animation for one map building. init builds a five-frame car sprite and a
 * hidden stone sprite and attaches both. start shows the car and registers an endless move
 * sequence on it, and pause clears that sequence and hides the car. The sequence's listeners
 * switch the car's tile and show or hide the stone, so both sprites follow the car's timeline.
 * init must run before start or pause, because both use the sprites it creates.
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
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building102002 extends BaseAnimation {

	private BaseAnimationSprite mCarSprite;
	private NonAnimateSprite mStoneSprite;
	
	public Building102002(MapNode<?> mNode) {
		super(mNode);
	}

	@Override
	public void start() {
		isRunAnimation = true;
		mCarSprite.setVisible(true);
		// One cycle lasts 1.2 + 1.0 + 0.5 + 1.0 + 1.2 = 4.9 s. MoveModifier takes from-x, to-x,
		// from-y, to-y, so the car goes (25,30) to (35,35) to (38,30), waits 0.5 s, then returns
		// through (35,35) to (25,30). Each leg ends where the next begins.
		mCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.2f, 25, 35, 30, 35, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Setting tile 0 and hiding the stone when each cycle begins puts the loop
						// back in its starting state.
						mCarSprite.setCurrentTileIndex(0);
						mStoneSprite.setVisible(false);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mCarSprite.setCurrentTileIndex(1);
					}
				}), 
				new MoveModifier(1.0f, 35, 38, 35, 30),
				new DelayModifier(0.5f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The stone shows only while the car waits at the far point. Tile 2 is the
						// third region in init's list.
						mCarSprite.setCurrentTileIndex(2);
						mStoneSprite.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mCarSprite.setCurrentTileIndex(3);
					}
				}), 
				new MoveModifier(1.0f, 38, 35, 30, 35, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// Hiding the stone once the car is back at (35,35) keeps it hidden for the
						// whole last leg.
						mCarSprite.setCurrentTileIndex(4);
						mStoneSprite.setVisible(false);
					}
				}),
				new MoveModifier(1.2f, 35, 25, 35, 30)
		)));
	}

	@Override
	public void stop() {
	}
	
	@Override
	public void init() {
		// Tiles are indexed in list order, 0 to 4, and all five come from the first region's
		// texture.
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("102002_ore_car_1.png").getTexture(),
				TEXTURE.getTextureRegion("102002_ore_car_1.png"),
				TEXTURE.getTextureRegion("102002_ore_car_2.png"),
				TEXTURE.getTextureRegion("102002_ore_car_4.png"),
				TEXTURE.getTextureRegion("102002_ore_car_5.png"),
				TEXTURE.getTextureRegion("102002_ore_car_6.png")
				);
		
		ITextureRegion stoneRegion = TEXTURE.getTextureRegion("102002_bourock.png");
		mCarSprite = new BaseAnimationSprite(0, 0, carRegions);
		
		
		mStoneSprite = new NonAnimateSprite(52, 27, stoneRegion);
		
		mStoneSprite.setVisible(false);
		mCarSprite.setVisible(false);
		
		attachChild(mCarSprite);
		attachChild(mStoneSprite);
	}
	
	@Override
	public void pause() {
		// Clearing the modifiers stops the loop mid-leg. The next start re-registers it, and its
		// first listener resets the tile.
		mCarSprite.clearEntityModifiers();
		mCarSprite.setVisible(false);
		isRunAnimation = false;
	}
}
