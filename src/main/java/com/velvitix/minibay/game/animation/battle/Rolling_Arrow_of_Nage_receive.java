/*
 * Plays the receiving half of a volley on one target: five small arrow sprites fall in turn onto
 * the target ship, and each one turns into a one-shot burst where it lands. init builds every
 * sprite once and hides it under this entity. start places the sprites from the target ship's
 * current coordinates and chains, for each arrow, a delay, a short fall and then the burst. The
 * delegate is told the effect is over only when this instance is the last receiver and the fifth
 * burst has ended.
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

public class Rolling_Arrow_of_Nage_receive extends BattleUpperAnimation {

	private BattleNode mTargetNode;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	private AnimatedSprite[] mArrowSprites;
	private AnimatedSprite[] mBombSprite;
	private boolean islast;
	/**
	 * The constructor runs init itself, so the sprites exist before start is called; islast marks
	 * the receiver whose final burst ends the whole animation.
	 */
	public Rolling_Arrow_of_Nage_receive(BattleAnimationManager.AnimationDelegate delegate,BattleNode	targetNode,boolean islast)
	{
		mTargetNode = targetNode;
		mDelegate = delegate;
		this.islast = islast;
		init();
	}
	@Override
	public void init() {
		mArrowSprites =new AnimatedSprite[5];
		mBombSprite = new AnimatedSprite[5];
		// Each tiled region takes its texture from its first frame's region. The arrow has three
		// frames and the burst has five, so at 200 ms a frame each burst lasts about one second.
		ITiledTextureRegion lighttiledregione = new TiledTextureRegion(TEXTURE.getTextureRegion("light_arrow_1.png").getTexture(),TEXTURE.getTextureRegion("light_arrow_1.png"),TEXTURE.getTextureRegion("light_arrow_2.png"),TEXTURE.getTextureRegion("light_arrow_3.png"));
		ITiledTextureRegion bombtiledregion = new TiledTextureRegion(TEXTURE.getTextureRegion("light_arrow_4.png").getTexture(),TEXTURE.getTextureRegion("light_arrow_4.png"),TEXTURE.getTextureRegion("light_arrow_5.png"),TEXTURE.getTextureRegion("light_arrow_6.png"),TEXTURE.getTextureRegion("light_arrow_7.png"),TEXTURE.getTextureRegion("light_arrow_8.png"));
			for (int i=0;i<5;i++)
			{
				mArrowSprites[i] = new AnimatedSprite(0, 0, lighttiledregione);
				mArrowSprites[i].setVisible(false);
				mArrowSprites[i].setRotation(90);
				mArrowSprites[i].setScale(0.5f);
				mBombSprite[i] = new AnimatedSprite(0, 0, bombtiledregion);
				mBombSprite[i].setVisible(false);
				GAME.attachChildrenTo(this, mArrowSprites[i],mBombSprite[i]);
			}
			
	}

	@Override
	public void start() {
		// With no target, nothing is scheduled and the delegate is never notified.
		if(mTargetNode != null)
		{
			GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_NAGAS2);
			for (int i=0;i<5;i++)
			{
				// A final copy of the loop index lets the listeners below reach this slot's own
				// arrow and burst sprites.
				final int j=i;
				// Arrows land 70 to 40 px left of the ship's x and bursts land 10 px left to 20 px
				// right of it; for example, a random 0.5 gives ship x − 55 and ship x + 5.
				float arrowx = (float) (mTargetNode.mShipNode.getX()+Math.random()*30-70);
				float bombx = (float) (mTargetNode.mShipNode.getX()+Math.random()*30-10);
				mArrowSprites[j].setPosition(arrowx,mTargetNode.mShipNode.getY()-80);
				mBombSprite[j].setPosition(bombx, mTargetNode.mShipNode.getY());
				// Arrow j waits j × 0.2 s, so the five start at 0, 0.2, 0.4, 0.6 and 0.8 s, and
				// each fall takes 0.2 s.
				mArrowSprites[j].registerEntityModifier(new SequenceEntityModifier(new DelayModifier((float) (j*0.2)),
				new MoveYModifier(0.2f, (float) (mTargetNode.mShipNode.getY()*0.3-20), (float) (mTargetNode.mShipNode.getY()*0.3+40),new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						mArrowSprites[j].setVisible(true);
						mArrowSprites[j].animate(100, true);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mArrowSprites[j].stopAnimation();
						mArrowSprites[j].setVisible(false);
						GAME.removeChildren(mArrowSprites[j]);
						// The burst is shown only after its arrow is hidden, so the two never
						// appear together for one slot.
						mBombSprite[j].setVisible(true);
						mBombSprite[j].animate(200, false, new AnimatedSprite.IAnimationListener() {
							
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								mBombSprite[j].setVisible(false);
								GAME.removeChildren(mBombSprite[j]);
								// Every slot has the same timings, so slot 4, which starts last,
								// also ends last; finishing on it waits for the whole volley.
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
