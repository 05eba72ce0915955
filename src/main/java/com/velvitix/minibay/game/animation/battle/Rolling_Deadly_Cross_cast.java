/*
 * Plays the casting half of a skill as a full-screen cut-in on the camera HUD. It shows a dim
 * overlay, a scrolling band with black edges, and a body sprite whose seven parts fly in one by
 * one before the body dashes off and two sparks sweep across. init creates and attaches every
 * piece, hiding all but the overlay. start schedules every move at once and relies on their delays
 * for the order. When the second spark finishes, every piece is removed, and control passes either
 * to the ability's receive animation on the target nodes or straight to the delegate.
 */
package com.velvitix.minibay.game.animation.battle;

import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseExponentialOut;

public class Rolling_Deadly_Cross_cast extends Entity {

	
	/**
	 * Seven parts, matching the skeleton_1 to skeleton_7 images loaded in init and the seven cases
	 * of its switch.
	 */
	private Sprite[] mSkeletonSprites = new Sprite[7];
	private Sprite mBodySprite;
	private Sprite mBgSprite;
	private List<BattleNode> mTargetNodes;
	private Rectangle mLowerRec;
	private Rectangle mUpperRec;
	private Sprite mSparkSprite;
    private Sprite mSparkSprite2;
	private Rectangle mCRectangle;
	/**
	 * Pixels per second, used to turn each part's fly-in distance into a duration.
	 */
	private float moveSpeed =800;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	private Ability mAbility;

	public Rolling_Deadly_Cross_cast(Ability ability,BattleAnimationManager.AnimationDelegate delegate,List<BattleNode> tarNodes)
	{
		mDelegate = delegate;
		mTargetNodes =tarNodes;
		mAbility = ability;
		init();
	}

	public void init()
	{
		TextureRegion mshipRegion =TEXTURE.getTextureRegion("skeleton_body.png");
		TextureRegion mbgRegion = TEXTURE.getTextureRegion("skeleton_bg.png");
		TextureRegion lightRegion = TEXTURE.getTextureRegion("skeleton_spark.png");
		// Full-screen dimmed overlay that swallows touches while the animation runs
		mCRectangle = new Rectangle(0, 0,GAME.mScreenWidth,GAME.mScreenHeight){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returning true marks the touch as handled, which is how the overlay blocks input
				// once start registers it as a touch area.
				return true;
			}
		};
		mCRectangle.setColor(Color.BLACK);
		mCRectangle.setAlpha(0.5f);
		mBodySprite = new Sprite(0,0,mshipRegion);
		mSparkSprite= new Sprite(0,0,lightRegion);
		mSparkSprite2= new Sprite(0,0,lightRegion);
		mBgSprite = new Sprite(0, 0, mbgRegion);
		// The band is a thousand screens wide and starts 200 screens to the left, so while start
		// loops its x back to 0 the screen stays covered and the texture appears to stream past.
		mBgSprite.setSize(GAME.mScreenWidth*1000,BasicUtil.scalePixel( 100));
		mBgSprite.setPosition(GAME.mScreenWidth*-200, GAME.mScreenHeight/2-BasicUtil.scalePixel( 50));
		// The upper bar sits 8 scaled px above the band and is 10 tall, so it overlaps the band's
		// top by 2; the lower bar begins at the band's bottom edge.
		mUpperRec = new Rectangle(0, mBgSprite.getY()-BasicUtil.scalePixel(  8), GAME.mScreenWidth, BasicUtil.scalePixel( 10));
		mUpperRec.setColor(Color.BLACK);
		mLowerRec = new Rectangle(0, mBgSprite.getY()+mBgSprite.getHeight(), GAME.mScreenWidth, BasicUtil.scalePixel( 10));
		mLowerRec.setColor(Color.BLACK);
		mUpperRec.setVisible(false);
		mLowerRec.setVisible(false);
		float posx =0;
		float posy =0;
		for (int i = 0;i<mSkeletonSprites.length;i++)
		{
			TextureRegion msRegion =TEXTURE.getTextureRegion("skeleton_"+(i+1)+".png");
			mSkeletonSprites[i] = new Sprite(0,0,msRegion);
			switch(i)
			{
			case 0:
				posx = 87;
				posy = -50;
				break;
			case 1:
				posx = 128;
				posy = 220;
				break;
			case 2:
				posx =95;
				posy = 260;
				break;
			case 3:
				posx = -40;
				posy = 300;
				break;
			case 4:
				posx = -80;
				posy = 200;
				break;
			case 5:
				posx = -85;
				posy =80;
				break;
				
			case 6:
				posx = 35;
				posy =-70;
				break;	
			}

			// The offsets are design values shrunk by 1.5 before device scaling; for example, part
			// 0 goes to scalePixel(58), scalePixel(−33.3). The parts are children of the body, so
			// they move with it.
			mSkeletonSprites[i].setPosition(BasicUtil.scalePixel((float) (posx/1.5)), BasicUtil.scalePixel ((float)(posy/1.5)));
			mBodySprite.attachChild(mSkeletonSprites[i]);
			mSkeletonSprites[i].setVisible(false);
		}
		mBodySprite.setScale(0.6f);
		mBodySprite.setPosition(0,(GAME.mScreenHeight-mBodySprite.getHeight())/2);
		// Both sparks share one region, so one height serves both; the first spark sits 20 px
		// above the second.
		mSparkSprite.setPosition(0,GAME.mScreenHeight/2-mSparkSprite.getHeight()/2-20);
		mSparkSprite2.setPosition(0,GAME.mScreenHeight/2-mSparkSprite.getHeight()/2);
		mBgSprite.setVisible(false);
		mSparkSprite.setVisible(false);
		mSparkSprite2.setVisible(false);
		// Attachment order sets drawing order: the overlay first, then the band, the bars and the
		// body, with the sparks on top.
		GAME.attachChildrenTo(GAME.mCamera.getHUD(),mCRectangle, mBgSprite,mUpperRec,mLowerRec,mBodySprite, mSparkSprite,mSparkSprite2);
		mBodySprite.setVisible(false);
	}
	
	public void start()
	{
		// The entry move keeps y fixed and slides x from 0 to scalePixel(W/5 − 150) in 0.3 s. Its
		// start also turns on the overlay's touch capture and shows the band, bars and body.
		mBodySprite.registerEntityModifier(new MoveModifier(0.3f, 0, BasicUtil.scalePixel(GAME.mScreenWidth/5-150), mBodySprite.getY(), mBodySprite.getY(),new IEntityModifier.IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				GAME.mBattleScene.registerTouchArea(mCRectangle);
				mUpperRec.setVisible(true);
				mLowerRec.setVisible(true);
				mBgSprite.setVisible(true);
				mBodySprite.setVisible(true);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
			}
		}));
			// One pass takes 0.2 s and the loop has no count, so the band keeps scrolling until it
			// is removed.
			mBgSprite.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new MoveXModifier(0.2f,GAME.mScreenWidth*-200,0))));
		
		for(int i = 0;i<mSkeletonSprites.length;i++)
		{
			final int index =i; 
			final float posx =mSkeletonSprites[i].getX();
			final float posy =mSkeletonSprites[i].getY();
			// The fly-in lasts distance over moveSpeed; for example, a part 200 px wide at posx 58
			// takes 258 / 800 ≈ 0.32 s.
			final float spritewidth =mSkeletonSprites[i].getWidth();
			// Each part waits a random 0.1 to 2.1 s, then eases in from one width left of the
			// body's edge to its own offset.
			mSkeletonSprites[i].registerEntityModifier(new SequenceEntityModifier(new DelayModifier((float) (0.1+Math.random()*2)
					,new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						// The sound plays once per part, so seven times in all, at random moments.
						GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_SKELETON1);
						mSparkSprite.setVisible(false);
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						mSkeletonSprites[index].setVisible(true);
					}
				}),
					new MoveModifier((spritewidth+posx)/moveSpeed, -spritewidth, posx, posy, posy,EaseExponentialOut.getInstance())));
		}
		 
			// This second modifier runs alongside the entry move, and its 2 s delay lets the entry
			// finish first. The body then jumps to scalePixel(W/5) and dashes off the right edge
			// in 0.1 s.
			mBodySprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(2), new MoveModifier(0.1f, BasicUtil.scalePixel(GAME.mScreenWidth/5), GAME.mScreenWidth, mBodySprite.getY(), mBodySprite.getY(),new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						// The first spark sweeps from left to right in 0.3 s once the body has
						// left.
						mSparkSprite.registerEntityModifier(new MoveXModifier(0.3f, 0, GAME.mScreenWidth,new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								mSparkSprite.setVisible(true);
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								mSparkSprite.setVisible(false);
								GAME.removeChildren(mSparkSprite);
							}
						}));
						
						// The 0.3 s delay starts the second spark just as the first one ends, so
						// its finish is the last step of the cut-in.
						mSparkSprite2.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f)
						,new MoveXModifier(0.3f, 0, GAME.mScreenWidth,new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								mSparkSprite2.setVisible(true);
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								mSparkSprite2.setVisible(false);
								GAME.removeChildren(mSparkSprite2);
								mBgSprite.setVisible(false);
								GAME.removeChildren(mBgSprite);
								GAME.removeChildren(mBodySprite);
								// Touch capture is released before the overlay is detached, so
								// input stops being swallowed.
								GAME.mBattleScene.unregisterTouchArea(mCRectangle);
								GAME.removeChildren(mCRectangle);
								mUpperRec.setVisible(false);
								mLowerRec.setVisible(false);
								GAME.removeChildren(mUpperRec);
								GAME.removeChildren(mLowerRec);
								
								
								// A non-zero receive id chains into the target-side animation,
								// which then takes over calling the delegate; with zero, the skill
								// ends here.
								if(mAbility.animatereceive!=0)
								{
									 BattleAnimationManager.setAnimationByAbility(mDelegate,false, mAbility,mAbility.animatereceive,null,mTargetNodes);
								}
								else
								{
									mDelegate.finsh();
								}
								
							}
						})));
					}
				})));
	}
}
