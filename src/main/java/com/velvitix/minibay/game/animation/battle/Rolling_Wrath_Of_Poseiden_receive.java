/*
 * Plays the target-side hit of the sea-god ability on one battle node. Five three-frame flash
 * sprites drop onto the ship one after another while a three-frame trident flickers above it.
 * init() builds all sprites hidden and attaches them to this animation entity, and start()
 * positions them relative to the target and staggers their drops. Completion is reported to the
 * delegate only by an instance created with islast set, after its fifth flash lands.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.IModifier;

public class Rolling_Wrath_Of_Poseiden_receive extends BattleUpperAnimation{
	
	private AnimatedSprite mTridentSprite;
	private AnimatedSprite[] mFlashSprite;
	private BattleNode mTargetNode;
	/**
	 * Only when true does this instance detach the trident and finish the delegate.
	 */
	private boolean islast;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	
	public Rolling_Wrath_Of_Poseiden_receive(BattleAnimationManager.AnimationDelegate delegate,BattleNode targetNode,boolean islast) {
		
		mDelegate = delegate;
		mTargetNode = targetNode;
		this.islast = islast;
		init();
	}

	@Override
	public void init() {
		
		// Five slots, matching the fixed loop counts in init() and start().
		mFlashSprite = new AnimatedSprite[5];
		
		ITiledTextureRegion flashRegion = new TiledTextureRegion(
				TEXTURE.getTextureRegion("seaGod_1.png").getTexture(),
				TEXTURE.getTextureRegion("seaGod_1.png"),
				TEXTURE.getTextureRegion("seaGod_2.png"),
				TEXTURE.getTextureRegion("seaGod_3.png")
				);
		
		ITiledTextureRegion tridentrRegion = new TiledTextureRegion(
				TEXTURE.getTextureRegion("seaGod_4.png").getTexture(),
				TEXTURE.getTextureRegion("seaGod_4.png"),
				TEXTURE.getTextureRegion("seaGod_5.png"),
				TEXTURE.getTextureRegion("seaGod_6.png")
				);
		
		mTridentSprite = new AnimatedSprite(0, 0, tridentrRegion);
		mTridentSprite.setVisible(false);
		
		for(int i = 0; i < 5; i ++){
			
			mFlashSprite[i] = new AnimatedSprite(0, 0, flashRegion);
			mFlashSprite[i].setVisible(false);
			
			// Turned a quarter turn and shrunk to 60 percent of its size.
			mFlashSprite[i].setRotation(90);
			mFlashSprite[i].setScale(0.6f);
			
			GAME.attachChildrenTo(this, mFlashSprite[i]);
		}
		
		GAME.attachChildrenTo(this,mTridentSprite);
	}

	@Override
	public void start() {
		// With no target, nothing is positioned or animated, and the delegate is not called from
		// here.
		if(mTargetNode != null){
			
			GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_SEA_GOD2);
			
			for(int i = 0; i < 5; i ++){
					
				// Copied to a local so the anonymous listeners below can read the index.
				int j = i;
				
				// random horizontal offset around the ship centre
				float x = (float) (mTargetNode.getX() + ((mTargetNode.mShipNode.mShipSprite.getWidth()- mFlashSprite[i].getWidth()) / 2.0f - 10 + Math.random() * 30 + 20));
				// Each flash starts 80 pixels above the node; with a 100-wide ship and a 40-wide
				// flash, x falls between 40 and 70 pixels right of the node's x.
				mFlashSprite[i].setPosition(x,mTargetNode.getY() - 80);
				mTridentSprite.setPosition(mTargetNode.getX(),mTargetNode.getY() - 30);
				// Flash i waits 0.2·i s and then drops 80 pixels in 0.2 s, so the five run back to
				// back and the last one lands at 1.0 s.
				mFlashSprite[i].registerEntityModifier(
						new SequenceEntityModifier(
								new DelayModifier((float) (0.2 * i)),
								new MoveYModifier(0.2f, mTargetNode.getY() - 80, mTargetNode.getY(), new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
										mFlashSprite[j].setVisible(true);
										// Runs at 200 ms per frame.
										mFlashSprite[j].animate(200);
										
										// The single trident is shown and restarted at each drop
										// and hidden at each landing, so it flickers once per
										// flash.
										mTridentSprite.setVisible(true);
										mTridentSprite.animate(200);
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										
										mFlashSprite[j].setVisible(false);
										GAME.removeChildren(mFlashSprite[j]);
										
										mTridentSprite.setVisible(false);
										// Only the fifth flash of the last instance detaches the
										// trident and finishes the delegate.
										if(islast && j == 4){
											GAME.removeChildren(mTridentSprite);
											mDelegate.finsh();
										}
									}
								})
								));
			}
		}
	}
}
