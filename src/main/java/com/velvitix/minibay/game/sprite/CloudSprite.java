/*
 * Cloud with a trailing shadow that periodically drifts across the visible sky. Both start
 * transparent at two thirds of their texture size, scaled by BasicUtil.scalePixel. A frame timer
 * in onManagedUpdate fires after duration seconds and launches a fade in, a left to right crossing
 * between the off-screen points from getFromPosition and getToPosition, and a fade out, with the
 * shadow fading alongside.
 */
package com.velvitix.minibay.game.sprite;

import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.MapScene;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseSineIn;

public class CloudSprite extends Sprite {
	private float second = 0;
	private long duration;
	private Sprite mShadow;
	
	public CloudSprite(String cloud, int duration) {
		super(0, 0, TEXTURE.getTextureRegion(cloud+".png"));
		this.setWidth(BasicUtil.scalePixel((float)(this.getTextureRegion().getWidth()/1.5)));
		this.setHeight(BasicUtil.scalePixel((float)(this.getTextureRegion().getHeight()/1.5)));
		
		mShadow = new Sprite(0, 0, TEXTURE.getTextureRegion(cloud+"_shadow.png"));
		mShadow.setWidth(BasicUtil.scalePixel((float)(mShadow.getTextureRegion().getWidth()/1.5)));
		mShadow.setHeight(BasicUtil.scalePixel((float)(mShadow.getTextureRegion().getHeight()/1.5)));
		// The shadow sits centred 30 pixels below the cloud.
		mShadow.setPosition((getWidth() - mShadow.getWidth())/2, getHeight() + 30);
		attachChild(mShadow);
		
		this.setAlpha(0);
		mShadow.setAlpha(0);
		
		this.duration = duration;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		second += pSecondsElapsed;
		// The counter is compared against whole seconds and is reset once a flight is queued.
		if (second > duration) {
			// Both end points are read now, so the crossing follows where the camera is when the
			// flight starts. Crossing time is the screen width divided by 20 in seconds, which is
			// 40 seconds on an 800 pixel screen.
			float[] from = getFromPosition();
			float[] to = getToPosition();
			// fade in, drift across the screen, fade out; the shadow fades along
			this
					.registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(2, 0, 1, new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									// The shadow's fade is started from the cloud's fade, so both
									// begin together and last the same 2 seconds.
									mShadow.registerEntityModifier(new AlphaModifier(2, 0, 1));
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									
								}
							
							}),
							new MoveModifier(GAME.mScreenWidth / 20, from[0], to[0],
									from[1], to[1], EaseSineIn.getInstance()), 
							new AlphaModifier(2, 1, 0, new IEntityModifier.IEntityModifierListener(){

								@Override
								public void onModifierStarted(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									mShadow.registerEntityModifier(new AlphaModifier(2, 1, 0));
								}

								@Override
								public void onModifierFinished(
										IModifier<IEntity> pModifier,
										IEntity pItem) {
									
								}
							
							})
							));
			second = 0;
		}
	}
	private float[] getFromPosition(){
		Entity mSkyLayer;
		// The map scene's sky layer is used when that scene is showing; otherwise the friend
		// scene's sky layer is used.
		if(GAME.getScene() instanceof MapScene)
			mSkyLayer = GAME.mMapScene.mSkyLayer;
		else
			mSkyLayer = GAME.mFriendScene.mSkyLayer;
		// Subtracting the layer offset from the camera centre gives coordinates relative to the
		// sky layer. Subtracting half the screen and the cloud width then puts the cloud just past
		// the left edge. The y value is a random whole-pixel offset within the screen height.
		return new float[]{GAME.mCamera.getCenterX() - mSkyLayer.getX() - GAME.mScreenWidth/2 - this.getWidth(),
				GAME.mCamera.getCenterY()-mSkyLayer.getY()-GAME.mScreenHeight/2+(int)(Math.random()*GAME.mScreenHeight)};
	}
	
	private float[] getToPosition(){
		Entity mSkyLayer; 
		if(GAME.getScene() instanceof MapScene)
			mSkyLayer = GAME.mMapScene.mSkyLayer;
		else
			mSkyLayer = GAME.mFriendScene.mSkyLayer;
		// Mirror of the start point: adding half the screen and the cloud width lands just past
		// the right edge, with a fresh random height.
		return new float[]{GAME.mCamera.getCenterX() - mSkyLayer.getX()
				+ GAME.mScreenWidth/2 + this.getWidth(),
				GAME.mCamera.getCenterY()-mSkyLayer.getY()-GAME.mScreenHeight/2+(int)(Math.random()*GAME.mScreenHeight)};
	}
}
