/*
 * Builds and animates the title screen: a background scaled to the screen width with two particle
 * wave layers, swaying leaf clusters, two birds flying in loops, a figure sliding in, a logo, a
 * row of pulsing coins, music and sound toggles, and a start button. load resets the camera, then
 * initSprite creates and attaches every entity, and animate registers the looping modifiers and
 * the coin timer, before the load listener is told the scene is ready. The start button stays at
 * scale 0 until done cancels the timer, hides the coins and grows the button in. A release on the
 * button only loads the map scene once its scale is exactly 1. mTouch is shared by the three touch
 * handlers, and hasTouch lets the map load start at most once.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.QuadraticBezierMoveModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.SpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaInitializer;
import org.andengine.entity.particle.modifier.AlphaModifier;
import org.andengine.entity.particle.modifier.ExpireModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.ease.EaseLinear;

public class StartScene extends GameScene{

	/**
	 * Background sprite. Its handler returns true for every event, so touches that land on it are
	 * consumed.
	 */
	private Sprite mBg;
	private Sprite mStartLogo;
	private Sprite mStart;
	private Sprite mLoadingBg;
	
	private TiledSprite mMusic;
	private TiledSprite mSound;
	
	private Sprite mBird1;
	private Sprite mBird2;
	private Sprite mStartGirl;
	private Sprite mLeaf1_1;
	private Sprite mLeaf1_2;
	private Sprite mLeaf1_3;
	private Sprite mLeaf1_4;
	private Sprite mLeaf1_5;
	private Sprite mLeaf2_1;
	private Sprite mLeaf2_2;
	private Sprite mLeaf2_3;
	private Sprite mLeaf2_4;
	private Sprite mLeaf2_5;
	private Sprite mLeaf2_6;
	private Sprite mLeaf2_7;
	private Sprite mLeaf2_8;
	private Sprite mLeaf2_9;
	private Sprite mLeaf2_10;

	/**
	 * Six coins built in initSprite. mCount is the index of the next coin to pulse and stays in
	 * 0..5.
	 */
	private Sprite[] mCoin;
	private int mCount=0;
	
	/**
	 * Set on ACTION_DOWN by any of the three buttons and cleared on their ACTION_UP. Only the
	 * start button checks it.
	 */
	private boolean mTouch;
	/**
	 * Becomes true on the first accepted release of the start button and is never cleared here, so
	 * later releases do nothing.
	 */
	private boolean hasTouch;
	
	/**
	 * Drives the coin pulse from a background thread. done cancels it.
	 */
	private Timer mTimer;
	
	public StartScene() {
		// Hands the layout file name to GameScene.
		super("start_scene.xml");
	}
	
	@Override
	public void setGameState(final STATE.Game state) {}
	
	@Override
	public void setSceneState(final STATE.Scene state) {}

	@Override
	public float[] validateCameraCenter(float x, float y) {return null;}

	@Override
	public void adjustCemeraCenter(float zoom) {}
	
	@Override
	public void load(OnLoadCompleteListener loadCompleteListener) {
		// The base load runs first, so the state and camera calls below apply after it.
		super.load(loadCompleteListener);
		setState(STATE.Scene.DEFAULT);
		// Zoom 1 centered on the screen makes world coordinates match screen coordinates, which
		// every position in initSprite assumes.
		GAME.mCamera.setZoomFactorDirect(1);
		GAME.mCamera.setCenter(GAME.mScreenWidth/2, GAME.mScreenHeight/2);
		
	    // initSprite must come before animate, which registers modifiers on the sprites it
	    // creates. The listener may be null and is only called after both.
	    initSprite();
	    animate();
	    
	    if (loadCompleteListener != null) {
			loadCompleteListener.OnLoadComplete();
		}
	}

	@Override
	public void onLoadComplete() {}
	
	public void initSprite(){
		mBg = new Sprite(0, 0, TEXTURE.getTextureRegion("scene_bg.png")){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			}
		};
		// The background is sized to the scaled 569x427, then scaled uniformly from its top-left
		// corner so its width fills the screen, and centered vertically. If scalePixel returned
		// its argument on a 1138x800 screen, ratio is 2, the scaled height is 854, and y =
		// (800-854)/2 = -27, so 27 px are cropped at the top and at the bottom.
		mBg.setWidth(BasicUtil.scalePixel(569));
		mBg.setHeight(BasicUtil.scalePixel(427));
		mBg.setScaleCenter(0, 0);
		float ratio = GAME.mScreenWidth / mBg.getWidth();
		mBg.setScale(ratio);
		mBg.setPosition(0, (GAME.mScreenHeight - mBg.getHeight()*ratio)/2);
		
		mStart = new Sprite(BasicUtil.scalePixel(100), BasicUtil.scalePixel(230), 
				BasicUtil.scalePixel(152), BasicUtil.scalePixel(47), TEXTURE.getTextureRegion("start_play.png")){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
					case	TouchEvent.ACTION_DOWN	:{
						mTouch = true;
						break;
					}
					case	TouchEvent.ACTION_UP	:
						// Acts only on the first release, only when the button has finished
						// growing to scale 1 (a shrunken or growing button is ignored), and only
						// after a press was seen.
						if (!hasTouch && mStart.getScaleX() == 1 && mTouch) {
							hasTouch = true;
							// Hides the button, shows the loading bar in its place, then creates
							// the map scene and loads it.
							mStart.setScale(0);
							mLoadingBg.setScale(1);
							GAME.mMapScene = new MapScene();
							GAME.loadScene(GAME.mMapScene, false, null);
						}
						mTouch = false;
						break;
					}
				return true;
			}
		};
		// Hidden until done grows it in.
		mStart.setScale(0);
		
		mLoadingBg = new Sprite(0, 0, BasicUtil.scalePixel(133), BasicUtil.scalePixel(33), TEXTURE.getTextureRegion("start_loadingbg.png"));
		Sprite loadingText = new Sprite(0, 0, BasicUtil.scalePixel(133), BasicUtil.scalePixel(33), TEXTURE.getTextureRegion("start_loadingtext.png"));
		Sprite loading = new Sprite(0, 0, BasicUtil.scalePixel(25), BasicUtil.scalePixel(25), TEXTURE.getTextureRegion("start_loading.png"));
		// Puts the spinner 4 scaled pixels in from the right and top edges of the loading bar, in
		// the bar's local coordinates.
		loading.setPosition(mLoadingBg.getWidth()-BasicUtil.scalePixel(4)-loading.getWidth(), BasicUtil.scalePixel(4));
		
		mLoadingBg.setPosition(GAME.mScreenWidth-mLoadingBg.getWidth()-BasicUtil.scalePixel(10), GAME.mScreenHeight-mLoadingBg.getHeight()-BasicUtil.scalePixel(10));
		mLoadingBg.attachChild(loadingText);
		mLoadingBg.attachChild(loading);
		// Copies the start button's position, replacing the corner position set above, so the bar
		// appears where the button was when the button is hidden.
		mLoadingBg.setPosition(mStart);
		mLoadingBg.setScale(0);
		
		// A loop count of -1 repeats forever, giving one counter-clockwise turn every 3 seconds.
		loading.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(3, -360), -1));
		
		mBird1 = new Sprite(0, 0, BasicUtil.scalePixel(62), BasicUtil.scalePixel(30), TEXTURE.getTextureRegion("start_bird1.png"));
		mBird1.setFlippedHorizontal(true);
		mBird2 = new Sprite(0, 0, BasicUtil.scalePixel(48), BasicUtil.scalePixel(25), TEXTURE.getTextureRegion("start_bird2.png"));
		mBird2.setFlippedHorizontal(true);
		// Starts just past the right edge with its bottom on the screen's bottom edge. animate
		// slides it in.
		mStartGirl = new Sprite(GAME.mScreenWidth, GAME.mScreenHeight-BasicUtil.scalePixel(296), 
				BasicUtil.scalePixel(180), BasicUtil.scalePixel(296), TEXTURE.getTextureRegion("start_girl.png"));
		mLeaf1_1 = new Sprite(-BasicUtil.scalePixel(20), -BasicUtil.scalePixel(20), 
				BasicUtil.scalePixel(90), BasicUtil.scalePixel(45), TEXTURE.getTextureRegion("start_leaf1.png"));
		// Leaf clusters: children are placed relative to their parent, so when the parent sways
		// the whole cluster moves with it.
		mLeaf1_1.setRotationCenter(BasicUtil.scalePixel(0), BasicUtil.scalePixel(10));
		mLeaf1_1.setRotation(50);
		mLeaf1_2 = new Sprite(0,0, BasicUtil.scalePixel(100), BasicUtil.scalePixel(60), TEXTURE.getTextureRegion("start_leaf1.png"));
		mLeaf1_2.setRotationCenter(BasicUtil.scalePixel(20), BasicUtil.scalePixel(20));
		mLeaf1_2.setRotation(-40);
		mLeaf1_3 = new Sprite(0,0, BasicUtil.scalePixel(100), BasicUtil.scalePixel(55), TEXTURE.getTextureRegion("start_leaf1.png"));
		mLeaf1_3.setRotationCenter(BasicUtil.scalePixel(20), BasicUtil.scalePixel(20));
		mLeaf1_3.setRotation(-70);
		mLeaf1_1.attachChild(mLeaf1_2);
		mLeaf1_1.attachChild(mLeaf1_3);
		mLeaf1_4 = new Sprite(GAME.mScreenWidth-BasicUtil.scalePixel(40), 0, 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(35), TEXTURE.getTextureRegion("start_leaf1.png"));
		mLeaf1_4.setFlippedHorizontal(true);
		mLeaf1_4.setRotation(-60);
		mLeaf1_5 = new Sprite(-BasicUtil.scalePixel(20), -BasicUtil.scalePixel(20), 
				BasicUtil.scalePixel(90), BasicUtil.scalePixel(45), TEXTURE.getTextureRegion("start_leaf1.png"));
		mLeaf1_5.setFlippedHorizontal(true);
		mLeaf1_5.setRotation(60);
		mLeaf1_4.attachChild(mLeaf1_5);
		mLeaf2_1 = new Sprite(-BasicUtil.scalePixel(40), GAME.mScreenHeight-BasicUtil.scalePixel(60), 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(71), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_2 = new Sprite(BasicUtil.scalePixel(70), BasicUtil.scalePixel(15), 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(71), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_2.setRotation(80);
		mLeaf2_3 = new Sprite(BasicUtil.scalePixel(45), -BasicUtil.scalePixel(5), 
				BasicUtil.scalePixel(80), BasicUtil.scalePixel(81), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_3.setFlippedHorizontal(true);
		mLeaf2_1.attachChild(mLeaf2_2);
		mLeaf2_1.attachChild(mLeaf2_3);
		mLeaf2_4 = new Sprite(GAME.mScreenWidth/2-BasicUtil.scalePixel(60), GAME.mScreenHeight-BasicUtil.scalePixel(40), 
				BasicUtil.scalePixel(60), BasicUtil.scalePixel(61), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_4.setRotation(5);
		mLeaf2_5 = new Sprite(BasicUtil.scalePixel(60), BasicUtil.scalePixel(15), 
				BasicUtil.scalePixel(60), BasicUtil.scalePixel(61), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_5.setRotation(80);
		mLeaf2_6 = new Sprite(BasicUtil.scalePixel(45), -BasicUtil.scalePixel(5), 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(71), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_6.setFlippedHorizontal(true);
		mLeaf2_6.setRotation(-15);
		mLeaf2_7 = new Sprite(-BasicUtil.scalePixel(10), BasicUtil.scalePixel(25), 
				BasicUtil.scalePixel(50), BasicUtil.scalePixel(51), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_7.setRotation(-30);
		mLeaf2_4.attachChild(mLeaf2_5);
		mLeaf2_4.attachChild(mLeaf2_7);
		mLeaf2_4.attachChild(mLeaf2_6);
		mLeaf2_8 = new Sprite(GAME.mScreenWidth-BasicUtil.scalePixel(120), GAME.mScreenHeight-BasicUtil.scalePixel(40), 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(71), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_8.setRotation(-30);
		mLeaf2_9 = new Sprite(BasicUtil.scalePixel(70), BasicUtil.scalePixel(15), 
				BasicUtil.scalePixel(70), BasicUtil.scalePixel(71), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_9.setRotation(110);
		mLeaf2_10 = new Sprite(BasicUtil.scalePixel(25), -BasicUtil.scalePixel(5), 
				BasicUtil.scalePixel(80), BasicUtil.scalePixel(81), TEXTURE.getTextureRegion("start_leaf2.png"));
		mLeaf2_10.setRotation(30);
		mLeaf2_8.attachChild(mLeaf2_9);
		mLeaf2_8.attachChild(mLeaf2_10);
		
		// Centers the logo within the screen width minus 120 scaled pixels, which places it
		// slightly left of center.
		mStartLogo = new Sprite((GAME.mScreenWidth-BasicUtil.scalePixel(120)-BasicUtil.scalePixel(330))/2, BasicUtil.scalePixel(20), 
				BasicUtil.scalePixel(330), BasicUtil.scalePixel(178), TEXTURE.getTextureRegion("start_logo.png"));
		
		// Tile 0 shows music on and tile 1 shows music off, built from two regions of the same
		// texture.
		mMusic = new TiledSprite(BasicUtil.scalePixel(10), GAME.mScreenHeight-BasicUtil.scalePixel(55), 
					BasicUtil.scalePixel(45), BasicUtil.scalePixel(45), 
					new TiledTextureRegion(TEXTURE.getTextureRegion("start_music_on.png").getTexture(), 
					TEXTURE.getTextureRegion("start_music_on.png"), TEXTURE.getTextureRegion("start_music_off.png"))){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
					case	TouchEvent.ACTION_DOWN	:{
						mTouch = true;
						break;
					}
					case	TouchEvent.ACTION_UP	:
						// Each release flips the stored music flag, switches the tile and pauses
						// or resumes the audio manager. It does not check mTouch.
						if (Preference.getBooleanDeftTrue("music")) {
							mMusic.setCurrentTileIndex(1);
							Preference.setBoolean("music", false);
							GameAudioManager.pause();
						} else {
							mMusic.setCurrentTileIndex(0);
							Preference.setBoolean("music", true);
							GameAudioManager.resume();
						}
						mTouch = false;
						break;
					}
				return true;
			}
		};
		// Shows the tile that matches the stored flag when the scene opens.
		if (Preference.getBooleanDeftTrue("music")) {
			mMusic.setCurrentTileIndex(0);
		} else {
			mMusic.setCurrentTileIndex(1);
		}
		
		mSound = new TiledSprite(BasicUtil.scalePixel(65), GAME.mScreenHeight-BasicUtil.scalePixel(55), 
					BasicUtil.scalePixel(45), BasicUtil.scalePixel(45), 
					new TiledTextureRegion(TEXTURE.getTextureRegion("start_sound_on.png").getTexture(), 
					TEXTURE.getTextureRegion("start_sound_on.png"), TEXTURE.getTextureRegion("start_sound_off.png"))){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pSceneTouchEvent.getAction()) {
					case	TouchEvent.ACTION_DOWN	:{
						mTouch = true;
						break;
					}
					case	TouchEvent.ACTION_UP	:
						// Only stores the sound flag and switches the tile. No audio call is made
						// here.
						if (Preference.getBooleanDeftTrue("sound")) {
							mSound.setCurrentTileIndex(1);
							Preference.setBoolean("sound", false);
						} else {
							mSound.setCurrentTileIndex(0);
							Preference.setBoolean("sound", true);
						}
						mTouch = false;
						break;
					}
				return true;
			}
		};
		if (Preference.getBooleanDeftTrue("sound")) {
			mSound.setCurrentTileIndex(0);
		} else {
			mSound.setCurrentTileIndex(1);
		}
		
		ITextureRegion wave1 = TEXTURE.getTextureRegion("start_wave1.png");
		// Resizes the shared wave1 region to 15x16 scaled pixels before the particle system uses
		// it.
		wave1.setSize((int)BasicUtil.scalePixel(15), (int)BasicUtil.scalePixel(16));
		// Emits from a 280x15 rectangle centered at (100, 300) in background coordinates, between
		// 3 and scalePixel(10) particles per second, capped at 100000 particles.
		SpriteParticleSystem wave1Parti = new  SpriteParticleSystem(new  RectangleParticleEmitter(BasicUtil.scalePixel(100), 
				BasicUtil.scalePixel(300), BasicUtil.scalePixel(280), BasicUtil.scalePixel(15)), 
				3, BasicUtil.scalePixel(10), 100000, wave1);
		wave1Parti.setParticlesSpawnEnabled(true);
		// Each particle starts transparent, fades in over its first 0.4 s, fades out from 0.6 s to
		// 1 s, and expires at 1 s.
		wave1Parti.addParticleInitializer(new AlphaInitializer<Sprite>(0f));
		wave1Parti.addParticleModifier(new AlphaModifier<Sprite>(0f, 1.0f, 0, 0.4f));
		wave1Parti.addParticleModifier(new AlphaModifier<Sprite>(1.0f, 0f, 0.6f, 1f));
		wave1Parti.addParticleModifier(new ExpireModifier<Sprite>(1,1));
		
		ITextureRegion wave2 = TEXTURE.getTextureRegion("start_wave2.png");
		SpriteParticleSystem wave2Parti = new  SpriteParticleSystem(new  RectangleParticleEmitter(BasicUtil.scalePixel(80), 
				BasicUtil.scalePixel(285), BasicUtil.scalePixel(270), BasicUtil.scalePixel(13)), 
				1, BasicUtil.scalePixel(13), 100000, wave2);
		wave2Parti.setParticlesSpawnEnabled(true);
		wave2Parti.addParticleInitializer(new AlphaInitializer<Sprite>(0f));
		// Same lifecycle as wave1, but the fade-in takes 0.6 s, so these particles fade straight
		// back out.
		wave2Parti.addParticleModifier(new AlphaModifier<Sprite>(0f, 1.0f, 0, 0.6f));
		wave2Parti.addParticleModifier(new AlphaModifier<Sprite>(1.0f, 0f, 0.6f, 1f));
		wave2Parti.addParticleModifier(new ExpireModifier<Sprite>(1,1));
		
		// Attached to the background so the waves follow its scale and vertical offset.
		mBg.attachChild(wave1Parti);
		mBg.attachChild(wave2Parti);
		
		// Attach order sets draw order: the background is drawn first, and the start button and
		// loading bar are drawn above the decorations.
		GAME.attachChildrenTo(this, mBg, mStartLogo, mBird2, mBird1, mStartGirl, mLeaf1_1, mLeaf1_4, mLeaf2_1, mLeaf2_4, mLeaf2_8, mStart, mLoadingBg);
		
		mCoin = new Sprite[6];
		for (int i = 0; i < mCoin.length; i++) {
			// Coins sit in a row at y 240, starting at x 120 and spaced 22 scaled pixels apart, so
			// the sixth coin is at x 230.
			mCoin[i] = new Sprite(BasicUtil.scalePixel(120)+i*BasicUtil.scalePixel(22), BasicUtil.scalePixel(240), 
					BasicUtil.scalePixel(15), BasicUtil.scalePixel(15), TEXTURE.getTextureRegion("start_coin.png"));
			GAME.attachChildrenTo(this, mCoin[i]);
		}
		GAME.attachChildrenTo(this, mMusic, mSound);
		// Only these four entities receive touch events.
		GAME.registerTouchAreasTo(this, mStart, mMusic, mSound, mBg);
	}

	private void animate(){
		// Slides the figure in over 5 s, from off-screen right to 180 scaled pixels inside the
		// edge, which equals its width.
		mStartGirl.registerEntityModifier(new MoveXModifier(5, mStartGirl.getX(), GAME.mScreenWidth-BasicUtil.scalePixel(180)));
		// Each cluster rotates by a few degrees over 2 s and back over 2 s, repeating forever.
		mLeaf1_1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationByModifier(2f, 5f),
						new RotationByModifier(2f, -5f)), -1));
		mLeaf1_4.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationByModifier(2f, -8f),
						new RotationByModifier(2f, 8f)), -1));
		mLeaf2_1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationByModifier(2f, -5f),
						new RotationByModifier(2f, 5f)), -1));
		mLeaf2_4.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationByModifier(2f, -5f),
						new RotationByModifier(2f, 5f)), -1));
		mLeaf2_8.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationByModifier(2f, -5f),
						new RotationByModifier(2f, 5f)), -1));
		
		// Three 3-second Bezier segments make a 9-second loop. Each segment ends where the next
		// begins. The last segment ends at y -30 and the first starts at y -40, both above the top
		// edge, so the jump between loops is not visible.
		mBird1.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new QuadraticBezierMoveModifier(3f, 
						GAME.mScreenWidth*0.3f, BasicUtil.scalePixel(-40), GAME.mScreenWidth*0.45f, BasicUtil.scalePixel(30), GAME.mScreenWidth*0.3f, BasicUtil.scalePixel(50), 
						EaseLinear.getInstance()),
						new QuadraticBezierMoveModifier(3f, 
							GAME.mScreenWidth*0.3f, BasicUtil.scalePixel(50), GAME.mScreenWidth*0.2f, BasicUtil.scalePixel(80), 
							GAME.mScreenWidth*0.1f, BasicUtil.scalePixel(50), EaseLinear.getInstance()),
						new QuadraticBezierMoveModifier(3f, 
							GAME.mScreenWidth*0.1f, BasicUtil.scalePixel(50), GAME.mScreenWidth*0.03f, BasicUtil.scalePixel(30), 
							GAME.mScreenWidth*0.1f, BasicUtil.scalePixel(-30), EaseLinear.getInstance())), -1));
		// The same loop shape as the first bird, moving to the right over the middle of the
		// screen.
		mBird2.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new QuadraticBezierMoveModifier(3f, 
					GAME.mScreenWidth*0.5f, BasicUtil.scalePixel(-40), GAME.mScreenWidth*0.34f, BasicUtil.scalePixel(20), 
					GAME.mScreenWidth*0.5f, BasicUtil.scalePixel(60), EaseLinear.getInstance()),
					new QuadraticBezierMoveModifier(3f, 
						GAME.mScreenWidth*0.5f, BasicUtil.scalePixel(60), GAME.mScreenWidth*0.6f, BasicUtil.scalePixel(70), 
						GAME.mScreenWidth*0.7f, BasicUtil.scalePixel(50), EaseLinear.getInstance()),
					new QuadraticBezierMoveModifier(3f, 
							GAME.mScreenWidth*0.7f, BasicUtil.scalePixel(50), GAME.mScreenWidth*0.8f, BasicUtil.scalePixel(20), 
							GAME.mScreenWidth*0.7f, BasicUtil.scalePixel(-30), EaseLinear.getInstance())), -1));
		
		// Pulse the coins one after another
		mTimer = new Timer();
		// Fires every 400 ms: all coins reset to scale 1, then one grows to 1.5 over 0.2 s. Six
		// coins give a 2.4 s cycle. The change is posted to the update thread, which runs the
		// coins' modifiers.
		mTimer.scheduleAtFixedRate(
	        	new TimerTask() {
				public void run() {
					// Runs the coin changes on the update thread, so mCount and the modifiers are
					// only touched there.
					APP.CONTEXT.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Resetting every coin first returns the coin pulsed on the previous
							// tick to normal size.
							for (int i = 0; i < mCoin.length; i++) {
								mCoin[i].setScale(1);
							}
							// When mCount is 5, coin 5 pulses, mCount becomes 6 and then wraps to
							// 0, so the next tick starts the row again.
							mCoin[mCount].registerEntityModifier(new ScaleModifier(0.2f, 1, 1.5f));
							mCount ++;
							if (mCount >= mCoin.length) 
								mCount = 0;
						}
					});
				}
			},0, 400);
	}
	
	/**
	 * Stops the coin pulse and hides the coins, then grows the start button from 0 to 1.3 over 0.3
	 * s and settles it back to 1 over 0.2 s. The button accepts a release only after this 0.5 s
	 * sequence ends at scale 1.
	 */
	public void done() {
		// The null check allows calling before animate has created the timer. The coin loop below
		// still needs initSprite to have run.
		if (mTimer != null) 
			mTimer.cancel();
		for (int i = 0; i < mCoin.length; i++) {
			mCoin[i].setVisible(false);
		}
		mStart.registerEntityModifier(
				new SequenceEntityModifier(
						new ScaleModifier(0.3f, 0, 1.3f),
						new ScaleModifier(0.2f, 1.3f, 1)));
	}
}
