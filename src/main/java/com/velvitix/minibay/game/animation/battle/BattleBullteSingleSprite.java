/*
 * Plays three small staggered blasts over each target node, with a water effect at each, and
 * shakes the battle layer once per target. It calls the delegate when the last target's third
 * blast ends. init() prepares three hidden seven-frame sprites for the first target, and start()
 * creates three more, sharing their region, for each further target. Blast times are fixed by
 * sprite slot; the side-based delay only reaches the water effects.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class BattleBullteSingleSprite extends BattleUpperAnimation{
	
	/**
	 * The first target's three blast sprites; slot i matches posX[i] and posY[i].
	 */
	private BaseAnimationSprite mBombSprite[];
	private WaterFlowerEffect mwaterAnimationSprite;
	private List<BattleNode> mTargetNodes;
	/**
	 * Three blast offsets for the current target. setSpritePosition refills them on each pass and
	 * they are read at once, so they only ever hold the current target's values.
	 */
	int[] posX, posY;
	private float delay = 0.0f;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	
	public BattleBullteSingleSprite(List<BattleNode> targetNode, BattleAnimationManager.AnimationDelegate delegate){
		this.mDelegate = delegate;
		mTargetNodes = targetNode;
		init();
	}
	
	@Override
	public void init() {
		posX = new int[3];
		posY = new int[3];
		mBombSprite = new BaseAnimationSprite[3];
		
		TiledTextureRegion bombRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("blast_single_1.png").getTexture(),
				TEXTURE.getTextureRegion("blast_single_1.png"),
				TEXTURE.getTextureRegion("blast_single_2.png"),
				TEXTURE.getTextureRegion("blast_single_3.png"),
				TEXTURE.getTextureRegion("blast_single_4.png"),
				TEXTURE.getTextureRegion("blast_single_5.png"),
				TEXTURE.getTextureRegion("blast_single_6.png"),
				TEXTURE.getTextureRegion("blast_single_7.png"));
		
		
		for(int i = 0; i < 3; i ++){
			mBombSprite[i] = new BaseAnimationSprite(0, 0, bombRegions);
			mBombSprite[i].setVisible(false);
			
			GAME.attachChildrenTo(this, mBombSprite[i]);
		}
	}

	@Override
	public void start() {
		for(int m = 0; m < mTargetNodes.size(); m ++){
			// This delay feeds only WaterFlowerEffect; the blast timing below does not use it.
			if(mTargetNodes.get(m).mSide == 2){
				delay = 2f;
			} else {
				delay = 3.4f;
			}
			
			setSpritePosition(m);
			// Each target after the first gets its own three blast sprites.
			final BaseAnimationSprite[] bombs = m == 0 ? mBombSprite : new BaseAnimationSprite[3];
			// With an empty target list the loop never runs and finsh() is not called.
			final boolean lastTarget = m == mTargetNodes.size() - 1;
			for(int i = 0; i < 3; i ++){
				final int j = i;
				if(m > 0){
					bombs[i] = new BaseAnimationSprite(0, 0, mBombSprite[0].getTiledTextureRegion());
					bombs[i].setVisible(false);
					GAME.attachChildrenTo(this, bombs[i]);
				}
				// Each blast sits 10 units below its stored offset.
				bombs[i].setPosition(posX[i], posY[i]+10);
				
				// Slot i blasts at 2.8 + 0.5*i s, that is 2.8, 3.3 and 3.8 s, for every target and
				// side. Seven frames at 100 ms make each blast last 0.7 s, so the third ends at
				// 4.5 s.
				bombs[i].registerEntityModifier(new DelayModifier((float)(2.5+0.5*i + 0.3), new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
						// Only the middle blast shakes the battle layer, so each target shakes it
						// once: 40 to 60 to 50 scaled pixels, four cycles of 0.1 s.
						if(j == 1){
							GAME.mBattleScene.mBattleLayer.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.05f, BasicUtil.scalePixel(40),BasicUtil.scalePixel(60)), 
									new MoveYModifier(0.05f, BasicUtil.scalePixel(60),BasicUtil.scalePixel(50))),4));
						}
						GameAudioManager.playSound(RESOURCES.SoundEffect.FIRE_BLAST_SINGLE);
						
						bombs[j].setVisible(true);
						bombs[j].animate(100, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								bombs[j].setVisible(false);
								GAME.removeChildren(bombs[j]);
								// The last target's third blast starts last, so its end reports completion.
								if(j == 2 && lastTarget){
									mDelegate.finsh();
								}
							}
						});
					}
				}));
				
				// One water effect per blast slot, given the slot index and the side-based delay.
				mwaterAnimationSprite = new WaterFlowerEffect(posX[i], posY[i], i,delay);
				GAME.attachChildrenTo(this, mwaterAnimationSprite);
				mwaterAnimationSprite.start();
			}
		}
	}
	private void setSpritePosition(int i){
		setPosX(i);
		setPosY(i);
	}
	
	private void setPosX(int i){
		// Offsets from the node are +10/-50, +40/-55 and +20/-30 for slots 0, 1 and 2.
		posX[0] = (int)mTargetNodes.get(i).getX() + 10;
		posX[1] = (int)(mTargetNodes.get(i).getX() + 40);
		posX[2] = (int)(mTargetNodes.get(i).getX() + 20);
	}
	
	private void setPosY(int i){
		posY[0] = (int)(mTargetNodes.get(i).getY() - 50);
		posY[1] = (int)(mTargetNodes.get(i).getY() - 55);
		posY[2] = (int)(mTargetNodes.get(i).getY() - 30);
	}

}
