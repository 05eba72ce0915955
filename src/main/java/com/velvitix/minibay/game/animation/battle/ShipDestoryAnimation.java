/*
 * Plays a ship's destruction on the battle's upper animation layer. A copy of the ship's image,
 * drawn with additive blending, stretches upward, rises and fades while the real ship node fades
 * out. Both are then removed and the delegate is told. The constructor attaches the entity and
 * builds the sprite, and start() runs the staggered sequence.
 */
package com.velvitix.minibay.game.animation.battle;

import android.app.Service;
import android.opengl.GLES20;
import android.os.Vibrator;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.animation.BattleAnimationManager;
import com.velvitix.minibay.game.node.BattleNode;
import com.velvitix.minibay.game.sprite.battle.BattleShipNode;
import com.velvitix.minibay.game.texture.TEXTURE;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class ShipDestoryAnimation extends Entity {
	
	private BattleShipNode mShipNode;
	private BattleShip mShip;
	private Sprite mSprite;
	private BattleNode mBattleNode;
	BattleAnimationManager.AnimationDelegate mdelegate;
	/**
	 * Stagger index: each step adds 0.1 s to the 2 s start delay.
	 */
	private int idx;
	
	
	public ShipDestoryAnimation(BattleAnimationManager.AnimationDelegate delegate,BattleNode mBattleNode, int i) {
		
		mdelegate = delegate;
		this.mBattleNode = mBattleNode;
		this.mShipNode = mBattleNode.mShipNode;
		this.mShip = mBattleNode.mShip;
		this.idx = i;
		// Attached before init(), so the sprite created there joins an entity that is already on
		// the layer.
		GAME.attachChildrenTo(GAME.mBattleScene.mUpperAnimationLayer,this);
		init();
		
	}
	
	private void init(){
		// Ships with usershipid 0 use the B-side image and all others the A side; the template
		// fills {id} and {side} from shipid and that letter.
		if(mShip.usershipid == 0){
			mSprite = new Sprite(0, 0, TEXTURE.getTextureRegion("{id}_{side}.png", "{id},{side}", mShip.shipid + ",B"));
		}else{
			mSprite = new Sprite(0, 0, TEXTURE.getTextureRegion("{id}_{side}.png", "{id},{side}", mShip.shipid + ",A"));
		}
		
		// Source alpha is added onto the destination (GL_ONE), so the copy brightens whatever lies
		// under it.
		mSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, 1);
		// Sized to 60 percent of its texture and placed on the ship node's position.
		mSprite.setWidth(mSprite.getWidth() * 0.6f);
		mSprite.setHeight(mSprite.getHeight() * 0.6f);
		mSprite.setPosition(mShipNode.getX(), mShipNode.getY());
		mSprite.setVisible(true);
		GAME.attachChildrenTo(this,mSprite);
		
	}
	
	public void start(){
		// Kept hidden through the delay, which is 2.0 + 0.1·idx s, for example 2.3 s when idx is
		// 3.
		mSprite.setVisible(false);
		// After the delay, the sprite narrows to 0.6 and stretches to 1.4 in height over 0.5 s,
		// then rises 30 pixels while fading to 0.4 over another 0.5 s.
		mSprite.registerEntityModifier(new SequenceEntityModifier(
				new DelayModifier((float) (2.0 + idx * 0.1)),
				new ScaleModifier(0.5f, 1.0f, 0.6f, 1.f, 1.4f ,new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
						// The real ship fades out over 1 s, covering both 0.5 s stages.
						mShipNode.registerEntityModifier(new AlphaModifier(1, 1, 0));
						// Pivot sits at the bottom middle, 20 pixels up, so the stretch grows
						// upward.
						mSprite.setScaleCenter(mSprite.getWidth() / 2, mSprite.getHeight() - 20);
						mSprite.setVisible(true);
						
						// The device vibrates for 500 ms only for side-2 nodes.
						if(mBattleNode.mSide == 2){
							((Vibrator) APP.CONTEXT.getApplication().getSystemService(Service.VIBRATOR_SERVICE)).vibrate(500);
							
						}
						
					}
					
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier,
							IEntity pItem) {
						
					}
				}),
				
				new ParallelEntityModifier(
						new MoveYModifier(0.5f, mSprite.getY(), mSprite.getY() - 30),
						new AlphaModifier(0.5f, 1, 0.4f ,new IEntityModifier.IEntityModifierListener() {

							
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
								
								
							}
							
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier,
									IEntity pItem) {
								
								// The ship node is detached here as well, so the destroyed ship
								// leaves the scene when this finishes.
								mShipNode.setVisible(false);
								mSprite.setVisible(false);
								
								GAME.removeChildren(mShipNode);
								GAME.removeChildren(mSprite);
							
							// With a null delegate, nothing is notified.
							if(mdelegate != null){
								mdelegate.finsh();
							}
					}
				}))));
		
	}

}
