/*
 * Plays a large bomb blast over each target node, shakes the battle layer, adds a water effect at
 * each target, and calls the delegate after the last blast ends. init() builds one hidden
 * ten-frame bomb sprite. start() uses it for the first target and makes a new sprite for each
 * further target, so every target has its own. Blast times depend on the target's side, and a
 * shared counter of running blasts decides when completion is reported.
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

public class BattleBigBlastSprite extends BattleUpperAnimation{
	private BaseAnimationSprite mBombSprite;
	/**
	 * start() sets this to the target count, and each ending blast decrements it; the blast that
	 * reaches zero calls finsh(). With an empty list no blast is scheduled and finsh() is never
	 * called.
	 */
	private int mBlastsLeft;
	private WaterFlowerEffect mwaterAnimationSprite;
	/**
	 * Scratch position of the current target, rewritten by setSpritePosition on each pass. It is
	 * copied into the sprite and the water effect before the next target overwrites it.
	 */
	int posX,posY;
	/**
	 * Side-based lead time, reused across passes and also handed to each WaterFlowerEffect.
	 */
	private float delay = 0.0f;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	private List<BattleNode> mTargetBattleNode;
	
	public BattleBigBlastSprite(List<BattleNode> targetNode, BattleAnimationManager.AnimationDelegate delegate){
		this.mDelegate = delegate;
		this.mTargetBattleNode = targetNode;
		init();
	}
	
	@Override
	public void init() {
		TiledTextureRegion bombRegions = new TiledTextureRegion(TEXTURE.getTextureRegion("new_big_bomb-1.png").getTexture(), 
				TEXTURE.getTextureRegion("new_big_bomb-1.png"),
				TEXTURE.getTextureRegion("new_big_bomb-2.png"),
				TEXTURE.getTextureRegion("new_big_bomb-3.png"),
				TEXTURE.getTextureRegion("new_big_bomb-4.png"),
				TEXTURE.getTextureRegion("new_big_bomb-5.png"),
				TEXTURE.getTextureRegion("new_big_bomb-6.png"),
				TEXTURE.getTextureRegion("new_big_bomb-7.png"),
				TEXTURE.getTextureRegion("new_big_bomb-8.png"),
				TEXTURE.getTextureRegion("new_big_bomb-9.png"),
				TEXTURE.getTextureRegion("new_big_bomb-10.png"));
		
		mBombSprite = new BaseAnimationSprite(0,0, bombRegions);
		mBombSprite.setVisible(false);
		GAME.attachChildrenTo(this, mBombSprite);
	}

	@Override
	public void start() {
		mBlastsLeft = mTargetBattleNode.size();
		for(int m = 0; m < mTargetBattleNode.size(); m ++){
			// Targets on side 2 blast at 2.3 s (2 + 0.3); all others blast at 3.7 s (3.4 + 0.3).
			if(mTargetBattleNode.get(m).mSide == 2){
				delay = 2f;
			} else {
				delay = 3.4f;
			}
			
			setSpritePosition(m);
			
			final BaseAnimationSprite bombSprite;
			if(m == 0){
				bombSprite = mBombSprite;
			} else {
				// Extra sprites share the first sprite's tiled region and start hidden, like it.
				bombSprite = new BaseAnimationSprite(0,0, mBombSprite.getTiledTextureRegion());
				bombSprite.setVisible(false);
				GAME.attachChildrenTo(this, bombSprite);
			}
			bombSprite.setPosition(posX, posY);
			
			bombSprite.registerEntityModifier(new DelayModifier( (float)(delay + 0.3), new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {
						// Each blast shakes the whole battle layer: Y runs 40 to 60 to 50 scaled
						// pixels, 0.1 s a cycle, four times, about 0.4 s. Blasts on several
						// targets each register their own shake.
						GAME.mBattleScene.mBattleLayer.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.05f, BasicUtil.scalePixel(40),BasicUtil.scalePixel(60)), 
							new MoveYModifier(0.05f, BasicUtil.scalePixel(60),BasicUtil.scalePixel(50))),4));
					GameAudioManager.playSound(RESOURCES.SoundEffect.FIRE_BLAST_BANG);
					bombSprite.setVisible(true);
					// 10 frames at 100 ms give a 1 s blast. The delegate is called when the last blast ends.
					bombSprite.animate(100, false, new AnimatedSprite.IAnimationListener() {
						
						@Override
						public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {

							bombSprite.setVisible(false);
							GAME.removeChildren(bombSprite);
							// Blasts on different sides end at different times, so a count, not an
							// index, decides which one reports.
							if(--mBlastsLeft == 0){
								mDelegate.finsh();
							}
						}
					});
				}
			}));
			
				// One water effect per target, given the same side-based delay as the blast.
				mwaterAnimationSprite = new WaterFlowerEffect(posX, posY, 0,delay);
				GAME.attachChildrenTo(this, mwaterAnimationSprite);
				mwaterAnimationSprite.start();
		}
	}
	
	private void setSpritePosition(int i){
		setPosX(i);
		setPosY(i);
	}
	
	private void setPosX(int i){
		posX = (int)mTargetBattleNode.get(i).getX();
	}
	
	private void setPosY(int i){
		posY = (int)(mTargetBattleNode.get(i).getY() - 50);
	}
}
