/*
 * Plays the caster-side part of a sea-god ability on the camera HUD. A horizontal strip framed by
 * two black bars appears, a god figure carrying a rotating star slides in and leaves to the right,
 * and then two sparks sweep across in turn. init() builds and attaches every piece hidden, and
 * start() reveals them and chains the steps through modifier listeners, so the whole run is timed
 * from one start() call. While it plays, a transparent full-screen rectangle is registered as a
 * touch area. When the second spark finishes, all pieces are removed and control passes either to
 * the ability's receive animation or straight to the delegate.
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

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class Rolling_Wrath_Of_Poseiden_cast extends BattleLowerAnimation{

	private Ability mAbility;
	private Sprite mBgSprite;
	private Sprite mPoseidonSprite;
	private Sprite mStarSprite;
	private Sprite mSparkSprite;
	private Sprite mSparkSprite2;
	private Rectangle mCRectangle;
	private BattleAnimationManager.AnimationDelegate mDelegate;
	/**
	 * Passed unchanged to the receive animation, so the hit effects land on the same nodes.
	 */
	private List<BattleNode> mBattleNodes;
	private Rectangle mUpperRec;
	private Rectangle mLowerRec;
	
	
	/**
	 * Everything is built and attached, hidden, during construction, so start() only has to reveal
	 * and animate.
	 */
	public Rolling_Wrath_Of_Poseiden_cast(Ability ability,BattleAnimationManager.AnimationDelegate delegate,List<BattleNode> targetNodes) {
		mAbility = ability;
		mDelegate = delegate;
		mBattleNodes = targetNodes;
		init();
	}
	
	@Override
	public void init(){
		
		// full-screen transparent area that swallows touches while the animation plays
		mCRectangle = new Rectangle(0, 0, GAME.mScreenWidth, GAME.mScreenHeight){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			}
		};
		
		mCRectangle.setColor(Color.TRANSPARENT);
		
		TextureRegion bgRegion = TEXTURE.getTextureRegion("skeleton_bg.png");
		TextureRegion poseidonRegion = TEXTURE.getTextureRegion("poseidon.png");
		TextureRegion starRegion = TEXTURE.getTextureRegion("seaGadStar.png");
		TextureRegion sparkRegion = TEXTURE.getTextureRegion("skeleton_spark.png");
		
		mSparkSprite = new Sprite(40, 30, sparkRegion);
		mSparkSprite2 = new Sprite(40, 30, sparkRegion);
				
		// The upper spark sits 20 scaled pixels above the lower one, and both are centred on the
		// screen's middle using the first spark's 30-pixel height; on a 480-pixel-high screen the
		// lower spark lands at y 225.
		mSparkSprite.setPosition(0, GAME.mScreenHeight / 2 - mSparkSprite.getHeight() / 2 - BasicUtil.scalePixel(20));
		
		mSparkSprite2.setPosition(0, GAME.mScreenHeight / 2 - mSparkSprite.getHeight() / 2);

		mBgSprite = new Sprite(0, 0, bgRegion);
		// The strip is 1000 screen widths wide and starts 200 widths to the left, so the loop in
		// start() can slide it 200 widths without its left end entering the screen; it is 100
		// scaled pixels high and centred vertically by the 50 offset.
		mBgSprite.setSize(GAME.mScreenWidth * 1000, BasicUtil.scalePixel(100));
		mBgSprite.setPosition(-GAME.mScreenWidth * 200, GAME.mScreenHeight / 2 - BasicUtil.scalePixel(50));
		mBgSprite.setVisible(false);
		
		// The upper bar starts 8 scaled pixels above the strip and is 10 high, so it overlaps the
		// strip's top edge by 2; the lower bar begins exactly at the strip's bottom.
		mUpperRec = new Rectangle(0, mBgSprite.getY() - BasicUtil.scalePixel(8), GAME.mScreenWidth, BasicUtil.scalePixel(10));
		mUpperRec.setColor(Color.BLACK);
		
		
		mLowerRec = new Rectangle(0, mBgSprite.getY() + mBgSprite.getHeight(), GAME.mScreenWidth, BasicUtil.scalePixel(10));
		mLowerRec.setColor(Color.BLACK);
		
		mUpperRec.setVisible(false);
		mLowerRec.setVisible(false);
		mSparkSprite.setVisible(false);
		mSparkSprite2.setVisible(false);
		
		mPoseidonSprite = new Sprite(0, 0, poseidonRegion);
		mPoseidonSprite.setVisible(false);
		// Centred vertically by its unscaled height; start() then scales it to 1.5.
		mPoseidonSprite.setPosition(0, (GAME.mScreenHeight - mPoseidonSprite.getHeight()) / 2);
		
		mStarSprite = new Sprite(0, 0, starRegion);
		// As a child, the star is placed in the figure's local space at its top-right corner, and
		// it moves and scales with the figure.
		mStarSprite.setPosition(mPoseidonSprite.getWidth() - mStarSprite.getWidth(), 0);
		mPoseidonSprite.attachChild(mStarSprite);
		
		// Attached to the HUD so the effect stays fixed to the camera rather than the scene.
		GAME.attachChildrenTo(GAME.mCamera.getHUD(),mBgSprite,mLowerRec,mUpperRec,mPoseidonSprite,mSparkSprite,mSparkSprite2);
	}

	@Override
	public void start() {
		
		mUpperRec.setVisible(true);
		mLowerRec.setVisible(true);
		mPoseidonSprite.setScale(1.5f);
		mBgSprite.setVisible(true);
		mPoseidonSprite.setVisible(true);
		mStarSprite.setVisible(true);
		// Blocks battle input from here until the teardown at the end of the chain unregisters it.
		GAME.mBattleScene.registerTouchArea(mCRectangle);
		
		GameAudioManager.playSound(RESOURCES.SoundEffect.SHIP_SEA_GOD1);
		
		// With no loop count, the 0.2 s slide restarts continuously for as long as the strip
		// exists, giving a fast scrolling streak.
		mBgSprite.registerEntityModifier(
				
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveXModifier(0.2f, -GAME.mScreenWidth * 200, 0)
								)));
		
		
		// Fades in over 0.3 s and out over 0.3 s while turning a full circle over 1 s; the star is
		// hidden and detached when the fade-out ends at 0.6 s.
		mStarSprite.registerEntityModifier(
				new ParallelEntityModifier(
						new SequenceEntityModifier(
								new AlphaModifier(0.3f, 0, 1),
								new AlphaModifier(0.3f, 1f, 0, new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier,
											IEntity pItem) {
										
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier,
											IEntity pItem) {
										mStarSprite.setVisible(false);
										GAME.removeChildren(mStarSprite);
									}
								})
								),
						new RotationByModifier(1f, 360)
				));
		
		// Timeline from start(): wait 0.5 s, shrink from 1.5 to 1.2 until 1.0 s, then slide from x
		// 0 to a fifth of the screen width until 1.3 s, keeping the same y.
		mPoseidonSprite.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(0.5f),
						new ScaleModifier(0.5f, 1.5f, 1.2f),
						new MoveModifier(0.3f, 0, GAME.mScreenWidth / 5, mPoseidonSprite.getY(),  mPoseidonSprite.getY(), new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// From the slide onward, the 1.2 scale pivots on the figure's
								// middle.
								mPoseidonSprite.setScaleCenter(mPoseidonSprite.getWidth() / 2, mPoseidonSprite.getHeight() / 2);
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
								
							}
						})
						));
		
		// This runs alongside the sequence above and is timed from start() as well. The exit to
		// the right edge begins at 1.3 s, once the slide has ended, and lasts 0.2 s.
		mPoseidonSprite.registerEntityModifier(
				new SequenceEntityModifier(
						new DelayModifier(1.3f),
						new MoveXModifier(0.2f, GAME.mScreenWidth / 5, GAME.mScreenWidth, new IEntityModifier.IEntityModifierListener() {
							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								// At 1.5 s the figure has reached the right edge; removing it here
								// starts the spark stage.
								mPoseidonSprite.setVisible(false);
								GAME.removeChildren(mPoseidonSprite);
								// The first spark crosses the full width in 0.3 s, from 1.5 s to
								// 1.8 s, and is shown only while it moves.
								mSparkSprite.registerEntityModifier(new MoveXModifier(0.3f,0,GAME.mScreenWidth,new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										mSparkSprite.setVisible(true);
										
									}
									
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										mSparkSprite.setVisible(false);
										GAME.removeChildren(mSparkSprite);
									}
								}));
								// The second spark waits 0.3 s, so its sweep from 1.8 s to 2.1 s
								// begins as the first one ends; its finish marks the end of the
								// whole cast.
								mSparkSprite2.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(0.3f),new MoveXModifier(0.3f,0,GAME.mScreenWidth,new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										mSparkSprite2.setVisible(true);
									}
									
									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										mSparkSprite2.setVisible(false);
										GAME.removeChildren(mSparkSprite2);
										// The strip, bars and touch blocker are torn down only
										// here, so battle touches stay blocked and the strip keeps
										// scrolling until the last spark is done.
										mBgSprite.setVisible(false);
										GAME.removeChildren(mBgSprite);
										GAME.mBattleScene.unregisterTouchArea(mCRectangle);
										GAME.removeChildren(mCRectangle);
										mUpperRec.setVisible(false);
										GAME.removeChildren(mUpperRec);
										mLowerRec.setVisible(false);
										GAME.removeChildren(mLowerRec);
										
										// A non-zero receive id chains the target-side animation
										// with the same delegate, which then reports completion;
										// with zero, the cast is the final step and finishes the
										// delegate itself.
										if(mAbility.animatereceive!=0){
											
											BattleAnimationManager.setAnimationByAbility(mDelegate, false, mAbility,mAbility.animatereceive,null,mBattleNodes);
										}else{
											mDelegate.finsh();
											
										}
									}
								})));
								
							}
						})
						));
		
		
	}

}
