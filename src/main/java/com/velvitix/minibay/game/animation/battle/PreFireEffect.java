/*
 * Plays a short fire effect over a selected battle node, for either the enemy side or the hero
 * side. The constructor stores the side flag and node, then init builds two two-frame animated
 * sprites and two text sprites, hides them all and attaches them to this animation. start places
 * one sprite and its text relative to the node, grows the sprite from zero scale, plays its
 * frames, and fades and scales the text, handing each to GAME.removeChildren when its effect ends.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BaseAnimationSprite;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

/**
 * 
 * This class is fire effect.
 * 
 */
public class PreFireEffect extends BattleUpperAnimation {
	private BaseAnimationSprite mEnemySprite;
	private BaseAnimationSprite mHeroSprite;
	private BattleNode mSelectedBattleNode;
	/**
	 * Chooses which sprite and text pair start uses; the other pair stays hidden.
	 */
	private boolean isEnemy;
	private Sprite mFireTextSprite;
	private Sprite mFireTextSprite1;
	
	/**
	 * selBattleNode must not be null, since start reads its position.
	 */
	public PreFireEffect(boolean isEnemy, BattleNode selBattleNode){
		this.isEnemy = isEnemy;
		this.mSelectedBattleNode = selBattleNode;
		init();
	}

	@Override
	public void init() {
		// Only the first frame's texture is passed, so both frame images are expected to sit on
		// that same texture.
		TiledTextureRegion heroRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("hero_fire_1.png").getTexture(), 
				TEXTURE.getTextureRegion("hero_fire_1.png"), 
				TEXTURE.getTextureRegion("hero_fire_2.png"));
		mHeroSprite = new BaseAnimationSprite(0, 0, heroRegions);
		
		TiledTextureRegion enemyRegions = new TiledTextureRegion(
				TEXTURE.getTextureRegion("enemy_fire_1.png").getTexture(), 
				TEXTURE.getTextureRegion("enemy_fire_1.png"), 
				TEXTURE.getTextureRegion("enemy_fire_2.png"));
		mEnemySprite = new BaseAnimationSprite(0, 0, enemyRegions);
				
		TextureRegion textRegion = TEXTURE.getTextureRegion("fire_text.png");
		// the second text sprite gets its own copy of the region
		TextureRegion textRegion1 = TEXTURE.getTextureRegion("fire_text.png").deepCopy();
		mFireTextSprite = new Sprite(0, 0, textRegion);
		mFireTextSprite1 = new Sprite(0, 0, textRegion1);
		
		// Everything starts hidden so nothing shows until start makes one side visible.
		mHeroSprite.setVisible(false);
		mEnemySprite.setVisible(false);
		mFireTextSprite.setVisible(false);
		mFireTextSprite1.setVisible(false);
		
		// 0.8 matches the end value of the ScaleModifier in start, so the sprite grows to its
		// resting scale.
		mHeroSprite.setScale(0.8f);
		mEnemySprite.setScale(0.8f);
		
		// Attached once here; start only moves and shows these sprites.
		GAME.attachChildrenTo(this, mHeroSprite, mEnemySprite, mFireTextSprite, mFireTextSprite1);
		
	}

	@Override
	public void start() {
		if(isEnemy){
			// Offsets from the node, e.g. a node at (100, 200) puts the sprite at (115, 145).
			mEnemySprite.setPosition(mSelectedBattleNode.getX()+15, mSelectedBattleNode.getY()-55);
			// Text y is the sprite's vertical middle: a sprite at y 145 with height 80 puts the
			// text at y 185.
			mFireTextSprite1.setPosition(mSelectedBattleNode.getX()+30, mEnemySprite.getY()+mEnemySprite.getHeight()/2);
			
			// The enemy sprite waits 1.3 s hidden before it appears, unlike the hero branch, which
			// shows at once.
			mEnemySprite.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(1.3f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							mEnemySprite.setVisible(true);
							
						}
					}),
					new ScaleModifier(0.1f, 0f, 0.8f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							// Each frame shows for 300 ms; when the animation ends the sprite is
							// hidden and passed to GAME.removeChildren.
							mEnemySprite.animate(new long[]{300,300}, 1,
									new AnimatedSprite.IAnimationListener() {
										
										@Override
										public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
											
											mEnemySprite.setVisible(false);
											GAME.removeChildren(mEnemySprite);
										}
									});
							// The text runs alongside the frames: alpha 0.5 to 1 over 0.2 s, scale
							// 0.2 to 1 over 0.5 s, then fade to 0 over 0.5 s, 1.2 s in all.
							mFireTextSprite1.setVisible(true);
							mFireTextSprite1.registerEntityModifier(new SequenceEntityModifier(
									new AlphaModifier(0.2f, 0.5f, 1.0f),
									new ScaleModifier(0.5f, 0.2f, 1f),
									new AlphaModifier(0.5f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
										
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier,
												IEntity pItem) {
											
										}
										
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier,
												IEntity pItem) {
											mFireTextSprite1.setVisible(false);
											GAME.removeChildren(mFireTextSprite1);
										}
									}))
									);
							
						}
					})
					));
		}else{
			// Same layout as the enemy branch, with no delay.
			mHeroSprite.setPosition(mSelectedBattleNode.getX()+15, mSelectedBattleNode.getY()-55);
			mFireTextSprite.setPosition(mSelectedBattleNode.getX()+30, mHeroSprite.getY()+mHeroSprite.getHeight()/2);
			// Shown before the scale starts at 0, so the sprite grows out of nothing.
			mHeroSprite.setVisible(true);
			mHeroSprite.registerEntityModifier(new SequenceEntityModifier(
					new ScaleModifier(0.1f, 0f, 0.8f, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,
								IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier,
								IEntity pItem) {
							mHeroSprite.animate(new long[]{300,300}, 1, 
									new AnimatedSprite.IAnimationListener() {
										
										@Override
										public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
											mHeroSprite.setVisible(false);
											GAME.removeChildren(mHeroSprite);
										}
									});
							// Same 1.2 s text sequence as the enemy branch, started as the frames
							// begin.
							mFireTextSprite.setVisible(true);
							mFireTextSprite.registerEntityModifier(new SequenceEntityModifier(
									new AlphaModifier(0.2f, 0.5f, 1.0f),
									new ScaleModifier(0.5f, 0.2f, 1f),
									new AlphaModifier(0.5f, 1f, 0f, new IEntityModifier.IEntityModifierListener() {
										
										@Override
										public void onModifierStarted(IModifier<IEntity> pModifier,
												IEntity pItem) {
											
										}
										
										@Override
										public void onModifierFinished(IModifier<IEntity> pModifier,
												IEntity pItem) {
											// Hidden and passed to GAME.removeChildren once the
											// fade reaches zero alpha.
											mFireTextSprite.setVisible(false);
											GAME.removeChildren(mFireTextSprite);
										}
									}))
									);
						}
					}))
					);
		}
		
	}

}
