/*
 * Plays a looping mine-car trip for one map building, with a mine stack that shows while the car
 * is parked. init makes the five-frame car and the stack, hides both and attaches them. start
 * reveals the car and registers an endless sequence of moves and a delay on it. Listeners on that
 * sequence set the car's tile and the stack's visibility. pause stops the loop and hides both
 * sprites. init must come first, because start and pause use the sprites it creates.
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Building102004 extends BaseAnimation {
	private BaseAnimationSprite mMineCarSprite;
	private NonAnimateSprite mMineStack;
	
	public Building102004(MapNode<?> mNode) {
		super(mNode);
	}
	
	@Override
	public void init() {
		//entities creation 
		TiledTextureRegion carRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("mine_car_1.png").getTexture(),
				TEXTURE.getTextureRegion("mine_car_1.png"),
				TEXTURE.getTextureRegion("mine_car_2.png"),
				TEXTURE.getTextureRegion("mine_car_4.png"),
				TEXTURE.getTextureRegion("mine_car_5.png"),
				TEXTURE.getTextureRegion("mine_car_6.png")
				);
		// Tiles 0 to 4 follow the list order above, all from the first region's texture.
		mMineCarSprite = new BaseAnimationSprite(0, 0, carRegions);

		TextureRegion mineRegion = TEXTURE.getTextureRegion("mine_stack.png");
		mMineStack = new NonAnimateSprite(57, 28, mineRegion);
		
		
		mMineCarSprite.setVisible(false);
		mMineStack.setVisible(false);
		
		attachChild(mMineCarSprite);
		attachChild(mMineStack);
	}
	
	@Override
	public void start() {
		mMineCarSprite.setVisible(true);
		isRunAnimation = true;	
	
		// A cycle takes 1.0 + 0.6 + 0.5 + 0.6 + 1.0 = 3.7 s. With from-x, to-x, from-y, to-y
		// order, the car runs (31,25) to (35,29) to (40,28), parks for 0.5 s, then goes back via
		// (35,29) to (31,25), each leg starting where the last ended.
		mMineCarSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveModifier(1.0f, 31, 35, 25, 29, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// Tile 0 and a hidden stack at every cycle start reset what the previous
						// cycle's last steps left behind.
						mMineCarSprite.setCurrentTileIndex(0);
						mMineStack.setVisible(false);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mMineCarSprite.setCurrentTileIndex(1);
					}
				}), 
				new MoveModifier(0.6f, 35, 40, 29, 28),
				new DelayModifier(0.5f, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The stack is visible only while the car is parked at (40,28).
						mMineCarSprite.setCurrentTileIndex(2);
						mMineStack.setVisible(true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mMineCarSprite.setCurrentTileIndex(3);
					}
				}), 
				new MoveModifier(0.6f, 40, 35, 28, 29, new IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The stack is hidden once the car is back at (35,29), so the last leg
						// runs without it.
						mMineCarSprite.setCurrentTileIndex(4);
						mMineStack.setVisible(false);
					}
				}),
				new MoveModifier(1.0f, 35, 31, 29, 25)
		)));
		
		mMineCarSprite.setVisible(true);		
	}
	
	@Override
	public void stop() {
	}
	
	@Override
	public void pause() {	
		// The stack is hidden here too, so pausing during the parked step does not leave it on
		// screen.
		isRunAnimation = false;
		mMineCarSprite.clearEntityModifiers();
		mMineCarSprite.setVisible(false);
		mMineStack.setVisible(false);
	}
}
