/*
 * Shows an error popup over a full-screen background and, when the player confirms, reacts to the
 * exception's code. The caller must supply the exception through setErrorException before loading
 * completes, since onLoadComplete calls showError, which reads its message and code. load attaches
 * the width-scaled background, and onManagedDraw renders with the scene's own origin camera. The
 * popup callback then either reopens account login, clears saved game data before restarting,
 * restarts the game, or does nothing further.
 */
package com.velvitix.minibay.game.scene;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.APPException;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.TipPopup;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class ErrorScene extends GameScene {
	public boolean hasLoaded;
	private Sprite mBg;
	private APPException mAppException;
	private Camera mCamera;
	
	public ErrorScene() {
		super("start_scene.xml");
	}

	public void setErrorException(APPException appException) {
		mAppException = appException;
	}

	@Override
	public void load(OnLoadCompleteListener listener) {
		super.load(listener);
		hasLoaded = true;
		mCamera = new Camera(0, 0, GAME.mScreenWidth, GAME.mScreenHeight);

		mBg = new Sprite(0, 0, TEXTURE.getTextureRegion("scene_bg.png"));
		mBg.setWidth(BasicUtil.scalePixel(569.0F));
		mBg.setHeight(BasicUtil.scalePixel(427.0F));
		mBg.setScaleCenter(0, 0);
		// Same width fit as the collection screen: ratio is the screen width over the sized
		// background width, applied from the top-left corner.
		float ratio = GAME.mScreenWidth / mBg.getWidth();
		mBg.setScale(ratio);
		mBg.setPosition(0, 0);
		GAME.attachChildrenTo(this, mBg);
		
		if(listener != null) {
			listener.OnLoadComplete();
		}
	}

	@Override
	public void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.onManagedDraw(pGLState, mCamera);
	}

	@Override
	public void setSceneState(STATE.Scene state) {

	}

	@Override
	public void setGameState(STATE.Game state) {

	}

	@Override
	public void onLoadComplete() {
		GAME.mCamera.setHUD(null);
		showError();
	}

	//异常提示
	public void showError() {
		PopupManager.showError(ResUtil.getString(R.string.ui_game_tip_title_prompt), ResUtil.getString(mAppException.mMsg),  ResUtil.getString(R.string.ui_game_label_ok), new TipPopup.TipDelegate() {
			@Override
			public void callback() {
				// Code 3003 opens the user info popup, then queues a task on GAME.runQueue that
				// sets its auth state to false and starts login with another account.
				if(mAppException.mCode == 3003){
					switch (Integer.parseInt("2")) {
	
					case 2:
						PopupManager.showUserInfoPopup();
						GAME.runQueue(new Runnable() {
							@Override
							public void run() {
								PopupManager.mUserInfoPopup.setAuthState(false);
								PopupManager.mUserInfoPopup.loginAnotherAccount();
							}
						});
						break;
					default:
						break;
					}
				} else {
					// Code 3004 also sets DATA.gameData to null before the restart; code 2001
					// triggers no restart, and every other code sets GAME.toRestart and restarts.
					if(mAppException.mCode == 3004) {
						DATA.gameData = null;
					}
					if(mAppException.mCode != 2001) {
						GAME.toRestart = true;
						GAME.restartGame();
					}
				}
			}
		});
	}

	
	@Override
	public float[] validateCameraCenter(float fX, float fY) {
		return null;
	}
	

	@Override
	public void adjustCemeraCenter(float zoomFactor) {
		
	}
}
