/*
 * Loading screen shown between scenes. It has a full-screen background (a separate one when the
 * next scene is a battle), a spinning indicator in the bottom-right corner and a strip with a
 * random hint across the top. The sprites are built once on the first load and reused, and every
 * load picks a new hint. It draws through its own screen-sized camera, so the view stays fixed
 * whatever camera the engine passes.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.util.StrUtil;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.ChangeableText;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.math.MathUtils;

public class LoadingScene extends GameScene {
	private Camera mCamera;

	private Sprite mBg;
	private Sprite mBattleBg;
	private Sprite mLoadingBg;
	private Sprite mLoadingText;
	private Sprite mLoading;
	private Rectangle mPromptBg;
	private ChangeableText mText;

	public LoadingScene() {
		super("loading_scene.xml");
	}

	@Override
	public float[] validateCameraCenter(float centerX, float centerY) {
		return null;
	}

	@Override
	public void adjustCemeraCenter(float frame) {

	}

	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);

		// mCamera doubles as the built-once flag: it is set at the start of this block, so later
		// loads skip straight to choosing a hint.
		if (mCamera == null) {
			TEXTURE.loadFont("prompt",(int)BasicUtil.scalePixel(14),R.color.white);
			mCamera = new Camera(0, 0, GAME.mScreenWidth, GAME.mScreenHeight);

			mBg = new Sprite(0, 0, TEXTURE.getTextureRegion("loadingsence.png")) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return true;
				}
			};
			mBg.setScaleCenter(0, 0);
			float sx = GAME.mScreenWidth / mBg.getWidth();
			float sy = GAME.mScreenHeight / mBg.getHeight();
			// Scales by the larger ratio so the image covers the whole screen and the excess is
			// cut off. For an 800x480 screen and a 400x300 image, sx is 2 and sy is 1.6, so the
			// scale is 2 and the image becomes 800x600.
			mBg.setScale(sx > sy ? sx : sy);
			mBg.setPosition(0, 0);

			mBattleBg = new Sprite(0, 0,TEXTURE.getTextureRegion("loading_battle.png"));
			mBattleBg.setScaleCenter(0, 0);
			sx = GAME.mScreenWidth / mBattleBg.getWidth();
			sy = GAME.mScreenHeight / mBattleBg.getHeight();
			mBattleBg.setScale(sx > sy ? sx : sy);
			mBattleBg.setPosition(0, 0);

			mLoadingBg = new Sprite(0, 0, BasicUtil.scalePixel(133),
					BasicUtil.scalePixel(33),
					TEXTURE.getTextureRegion("loadingbg.png"));
			mLoadingText = new Sprite(0, 0, BasicUtil.scalePixel(133),
					BasicUtil.scalePixel(33),
					TEXTURE.getTextureRegion("loadingtext.png"));
			mLoading = new Sprite(0, 0, BasicUtil.scalePixel(25),
					BasicUtil.scalePixel(25),
					TEXTURE.getTextureRegion("loading.png"));
			// Coordinates are relative to mLoadingBg, which the spinner is attached to below: it
			// sits 4 scaled pixels in from that sprite's right and top edges.
			mLoading.setPosition(mLoadingBg.getWidth()
					- BasicUtil.scalePixel(4) - mLoading.getWidth(),
					BasicUtil.scalePixel(4));
			mLoadingBg.setPosition(GAME.mScreenWidth - mLoadingBg.getWidth()
					- BasicUtil.scalePixel(10), GAME.mScreenHeight
					- mLoadingBg.getHeight() - BasicUtil.scalePixel(10));
			mLoadingBg.attachChild(mLoadingText);
			mLoadingBg.attachChild(mLoading);

			// Rotates by -360 degrees every 3 seconds, and a loop count of -1 repeats this without
			// end.
			mLoading.registerEntityModifier(new LoopEntityModifier(
					new RotationByModifier(3, -360), -1));
			
			GAME.registerTouchAreasTo(this, mBg);
			
			mPromptBg = new Rectangle(3, 3, GAME.mScreenWidth-6, BasicUtil.scalePixel(35));
			mPromptBg.setColor(0f, 0f, 0f, 0.6f);
			mText = new ChangeableText(0, 0, TEXTURE.loadFont("prompt",(int)BasicUtil.scalePixel(12),R.color.white), "", 500);			
			mPromptBg.attachChild(mText);
			GAME.attachChildrenTo(this, mBg, mBattleBg, mLoadingBg, mPromptBg);
		}
		// Picks one of prompt entries 1 to 20 at random and wraps it to fit the strip width.
		mText.setText(StrUtil.getNewLineString(mText.getFont(), ResUtil.getString(TYPE.PROMPT.get(MathUtils.random(1, 20)).string), GAME.mScreenWidth-6));		
		// The 18 extra pixels give the text 9 pixels of padding above and below, matching its y of
		// 9. The x value centers the text on the screen.
		mPromptBg.setHeight(mText.getBaseHeight()+18);
		mText.setPosition((GAME.mScreenWidth-mText.getBaseWidth())/2, 9);
		if (listener != null) {
			listener.OnLoadComplete();
		}
	}

	// Always draw with the scene's own fixed camera
	@Override
	public void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, mCamera);
	}

	@Override
	public void setSceneState(com.velvitix.minibay.core.enumeration.STATE.Scene state) {

	}

	@Override
	public void setGameState(com.velvitix.minibay.core.enumeration.STATE.Game state) {
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Uses mBg and mBattleBg, so it must be called after load has built them.
	 */
	public void setTarget(GameScene pGameScene) {
		if (pGameScene instanceof BattleScene) {
			mBg.setVisible(false);
			mBattleBg.setVisible(true);
		} else {
			mBg.setVisible(true);
			mBattleBg.setVisible(false);
		}
	}
	

}
