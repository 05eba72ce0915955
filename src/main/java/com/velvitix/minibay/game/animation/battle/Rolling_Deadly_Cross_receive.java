/*
 * Plays the receiving half of the cross skill on one target: five small blast sprites fall in turn
 * onto the target ship, and each is swapped for a larger one-shot burst. init creates both sets
 * and hides them under this entity. start places them from the target's position and chains a
 * delay, a fall and a burst for each slot. Only the last receiver's fifth burst reports completion
 * to the delegate.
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

public class Rolling_Deadly_Cross_receive extends BattleUpperAnimation {

	
	
	private BattleNode mTargetNode;
	private AnimatedSprite [] mSkeleton_blastSprite;
    private AnimatedSprite [] mSkeleton_blastSprite1;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	private boolean islast;
	
	/**
	 * init runs here, so start can follow straight away; islast selects the receiver that ends the
	 * animation.
	 */
	public Rolling_Deadly_Cross_receive(BattleAnimationManager.AnimationDelegate delegate, BattleNode targetNode,boolean islast)
	{
		mDelegate = delegate;
		mTargetNode = targetNode;
		this.islast = islast;
		init();
	}
	
	
	@Override
	public void init() {
		mSkeleton_blastSprite =new AnimatedSprite[5];
		mSkeleton_blastSprite1 = new AnimatedSprite[5];
		ITiledTextureRegion TiledSKeletonRegione = new TiledTextureRegion(TEXTURE.getTextureRegion("skeleton_blast_1.png").getTexture(),TEXTURE.getTextureRegion("skeleton_blast_1.png"),TEXTURE.getTextureRegion("skeleton_blast_2.png"),TEXTURE.getTextureRegion("skeleton_blast_3.png"));
		ITiledTextureRegion TiledSKeleton1 = new TiledTextureRegion(TEXTURE.getTextureRegion("skeleton_blast_4.png").getTexture(),TEXTURE.getTextureRegion("skeleton_blast_4.png"),TEXTURE.getTextureRegion("skeleton_blast_5.png"),TEXTURE.getTextureRegion("skeleton_blast_6.png"),TEXTURE.getTextureRegion("skeleton_blast_7.png"),TEXTURE.getTextureRegion("skeleton_blast_8.png"));
		for(int i =0;i<5;i++){
			
			mSkeleton_blastSprite[i] = new AnimatedSprite(0, 0, TiledSKeletonRegione);
			mSkeleton_blastSprite1[i] = new AnimatedSprite(0, 0, TiledSKeleton1);
			mSkeleton_blastSprite1[i].setVisible(false);
			mSkeleton_blastSprite[i].setVisible(false);
			// The falling blast is drawn at 0.3 scale and the burst at 0.7.
			mSkeleton_blastSprite[i].setScale(0.3f);
			mSkeleton_blastSprite1[i].setScale(0.7f);
			GAME.attachChildrenTo(this,mSkeleton_blastSprite[i],mSkeleton_blastSprite1[i]);
		}
		
	}

	
	@Override
	public void start() {
		
		 // A null target schedules nothing, and the delegate is never told.
		 if(mTargetNode != null)
		 {
			for(int i=0;i<5;i++)
			{
				final int j=i;
				// The blast is centred over the ship sprite using the unscaled widths, then pushed
				// 20 to 50 px right. For example, a 120 px ship, a 60 px blast and a random 0.5
				// give target x + 30 + 15 + 20 = target x + 65.
				float posx = (float) (mTargetNode.getX()+(mTargetNode.mShipNode.mShipSprite.getWidth()-mSkeleton_blastSprite[i].getWidth())/2+Math.random()*30+20);
				mSkeleton_blastSprite[i].setPosition(posx,mTargetNode.mShipNode.getY()-80);
				mSkeleton_blastSprite[i].setRotation(90);
				// The burst lands 0 to 30 px right of the target's x, at the ship's y.
				mSkeleton_blastSprite1[i].setPosition((float) (mTargetNode.getX()+Math.random()*30),mTargetNode.mShipNode.getY());
				// Slot i waits i × 0.2 s, then falls 60 px, from 80 to 20 above the ship's y, in
				// 0.2 s; slot 4 begins at 0.8 s.
				mSkeleton_blastSprite[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier((float) (i*0.2)),new MoveYModifier(0.2f, mTargetNode.mShipNode.getY()-80, mTargetNode.mShipNode.getY()-20, new IEntityModifier.IEntityModifierListener() {
				
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The hit sound plays once per slot, so five times across the volley.
						GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_SKELETON2);
						mSkeleton_blastSprite[j].setVisible(true);
						mSkeleton_blastSprite[j].animate(100, true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						
						mSkeleton_blastSprite[j].stopAnimation();
						mSkeleton_blastSprite[j].setVisible(false);
						GAME.removeChildren(mSkeleton_blastSprite[j]);
						mSkeleton_blastSprite1[j].setVisible(true);
						// Five frames at 200 ms, played once, give about one second per burst.
						mSkeleton_blastSprite1[j].animate(200, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								mSkeleton_blastSprite1[j].setVisible(false);
								GAME.removeChildren(mSkeleton_blastSprite1[j]);
								// All slots share the same timings, so slot 4, which starts last,
								// also ends last.
								if(islast&&j==4)
								{
									mDelegate.finsh();
								}
							}
						});
					}
				})));
			}
				
		 }
	}
}
