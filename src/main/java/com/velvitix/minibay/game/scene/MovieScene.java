/*
 * Plays the opening slideshow: four images fade in and out one after another over a background
 * scaled to the screen width, then the first battle starts through FIRESTBATTLE.init. A Timer
 * drives the sequence from its own thread. A skip button appears after the first tap on the
 * background and ends the slideshow early.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.FIRESTBATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MovieScene extends GameScene {
	private Sprite mBg;
	private Sprite []img;
	private Sprite mSkipBtn;
	/**
	 * mTouch pairs a down with an up on the background. mHanlde is the value the background's
	 * touch handler returns.
	 */
	private boolean mTouch;
	private boolean mHanlde;
	private Timer mTimer;
	/**
	 * Index of the next image to show, advanced by each timer tick. Reaching 4 ends the slideshow.
	 */
	private int count = 0;
	
	public MovieScene() {
		super("start_animation.xml");
	}
	
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		
		init();
		
		if (listener != null) {
			listener.OnLoadComplete();
		}
	}
	
	private void init() {
		
		mBg = new Sprite(0, 0, TEXTURE.getTextureRegion("start_animation_bg.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mTouch = true;
					mHanlde = false;
					break;
				case TouchEvent.ACTION_UP:
					// Only the first completed tap reveals the skip button and returns true. Later
					// taps and every down event return false.
					if (mTouch && !mSkipBtn.isVisible()) {
						mSkipBtn.setVisible(true);
						mHanlde = true;
					}
					mTouch = false;
					break;
				}
				return mHanlde;
			}
		};
		mBg.setWidth(BasicUtil.scalePixel(569));
		mBg.setHeight(BasicUtil.scalePixel(427));
		mBg.setScaleCenter(0, 0);
		float scale = GAME.mScreenWidth/mBg.getWidth(); 
		mBg.setScale(scale);
		// Fits the width and centers vertically: a 480-pixel screen height and a scaled height of
		// 400 give a y of 40.
		mBg.setPosition(0, (GAME.mScreenHeight-mBg.getHeight()*scale)/2);
		img = new Sprite[4];
		for(int i = 0 ;i<4;i++){
			img[i] = new Sprite((GAME.mScreenWidth - BasicUtil.scalePixel(417))/2,(GAME.mScreenHeight-BasicUtil.scalePixel(314))/2, BasicUtil.scalePixel(417),BasicUtil.scalePixel(314),
					TEXTURE.getTextureRegion("start_animation"+(i+1)+".png"));
			img[i].setAlpha(0);
		}
		
		mSkipBtn = new Sprite(0, 0, TEXTURE.getTextureRegion("skip.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:
					for(int i = 0;i<img.length;i++) {
						try {
							img[i].setVisible(false);
							img[i].clearEntityModifiers();
						} catch (Exception e) {}
						
					}
					// Cancelling stops later ticks, which would otherwise attach more images and
					// call FIRESTBATTLE.init again.
					mTimer.cancel();
					FIRESTBATTLE.init();
					break;
				}
				return true;
			}
		};
		mSkipBtn.setPosition(mBg.getWidth()-BasicUtil.scalePixel(70), BasicUtil.scalePixel(60));
		mSkipBtn.setVisible(false);

		GAME.registerTouchAreasTo(this, mBg);
		GAME.registerTouchAreasTo(this, mSkipBtn);
		GAME.attachChildrenTo(this, mBg);
		GAME.attachChildrenTo(mBg, mSkipBtn);
		play();
	}

	@Override
	public float[] validateCameraCenter(float centerX, float centerY) {
		return null;
	}

	@Override
	public void adjustCemeraCenter(float frame) {
		
	}

	@Override
	public void setSceneState(com.velvitix.minibay.core.enumeration.STATE.Scene state) {
		
	}

	@Override
	public void setGameState(com.velvitix.minibay.core.enumeration.STATE.Game state) {
		
	}

	@Override
	public void onLoadComplete() {
		// Calls play again. init already called play during load, and each call replaces mTimer
		// with a new Timer.
		play();
	}
	
	private void play()
	{
		mTimer = new Timer();
		// Ticks start at once and repeat every 4000 ms. This equals one image's 0.8 s fade-in, 2.4
		// s hold and 0.8 s fade-out, so each image has faded out as the next starts. The fifth
		// tick, at 16 seconds, cancels the timer and starts the battle.
		mTimer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run() {
				if(count ==4){
					mTimer.cancel();
					FIRESTBATTLE.init();
				} else {
					img[count].registerEntityModifier(new SequenceEntityModifier(
							new AlphaModifier(0.8f,0.0f,1.0f),
							new DelayModifier(2.4f),
							new AlphaModifier(0.8f,1.0f,0.0f)));
					// The tick runs on the Timer thread, so the image is attached through the
					// engine's update thread rather than directly.
					GAME.attachChildrenOnUpdateThread(MovieScene.this, img[count]);
					count++;
				}
			}
			
		},0, 4000);
		}

}
