/*
 * Runs the game within the engine activity's lifecycle hooks. Static game, texture and audio
 * helpers build the engine, resources and first scene in the order the base activity calls those
 * hooks. The content view binds the render surface and four overlay layouts. Back, volume and
 * leaving for the home launcher are intercepted, and leaving tears the game down and flags it for
 * a restart on the next resume. Activity results are routed to the photo popup and to the connect
 * helpers.
 */
package com.velvitix.minibay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.mobclick.android.MobclickAgent;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.Preference;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.texture.TEXTURE;
import com.velvitix.minibay.thirdparty.FBConnect;
import com.velvitix.minibay.thirdparty.RenrenConnectUtil;
import com.velvitix.minibay.thirdparty.WyxUtil;
import com.velvitix.minibay.view.PopupManager;
import com.velvitix.minibay.view.popup.ConfirmPopup;
import com.velvitix.minibay.view.popup.UserInfoPopup;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity {

	/**
	 * These overlay layouts are looked up in onSetContentView and stay null until the base
	 * activity has called that hook.
	 */
	public RelativeLayout mTopLayout;
	public RelativeLayout mCenterLayout;
	public RelativeLayout mGuideLayout;
	public RelativeLayout mUpsideLayout;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// GAME.mEngineOptions here and GAME.mEngine in onCreateEngine are read only after
		// GAME.init has run, so this call order must hold.
		APP.CONTEXT = this;
		Preference.init();
		GAME.init();
		return GAME.mEngineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		return GAME.mEngine;
	}

	@Override
	public void onCreateResources(
			final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		TEXTURE.init();
		GameAudioManager.init();
		// The engine is told that resources are ready only after textures and audio have both
		// loaded synchronously.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		pOnCreateSceneCallback.onCreateSceneFinished(GAME.initScene());
		if (Preference.getBooleanDeftTrue("music")) {
			GameAudioManager.playMusic(RESOURCES.SoundEffect.MAIN_SCENE);
		}
		boolean needBrief = Preference.getBoolean("brief");
		if (needBrief) {
			// The parsed value is 2, so the default branch runs and the game starts whenever the
			// brief preference is set.
			switch (Integer.parseInt("2")) {
			case 5:
				break;
			default:
				GAME.startGame();
			}
		}
	}

	@Override
	public void onPopulateScene(Scene pScene,
			final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
			throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		MobclickAgent.onError(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so keys other than these three are consumed too. Back exits only
		// after the confirm popup's ok, which releases audio, ends the game and kills the process.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			PopupManager.showConfirmPopup(new ConfirmPopup.ConfirmDelegate() {
				@Override
				public void ok() {
					GameAudioManager.releaseALL();
					GAME.exitGame();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, R.string.ui_game_tip_back);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			GameAudioManager.valumDown();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			GameAudioManager.valumUp();
			break;
		}
		return true;
	}

	public RenderSurfaceView getRenderSurfaceView() {
		return mRenderSurfaceView;
	}

	@Override
	protected void onSetContentView() {
		super.setContentView(R.layout.main);
		// mRenderSurfaceView is the base activity's field, and its renderer gets the mEngine that
		// onCreateEngine returned earlier.
		mRenderSurfaceView = (RenderSurfaceView) this
				.findViewById(R.id.surfaceview);
		mRenderSurfaceView.setRenderer(mEngine, this);
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mCenterLayout = (RelativeLayout) findViewById(R.id.center_Layout);
		mGuideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
		mUpsideLayout = (RelativeLayout) findViewById(R.id.upside_layout);

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
		GameAudioManager.pause();
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();
		// if restart in onUserLeaveHint
		if (GAME.toRestart) {
			GAME.restartGame();
		} else {
			GameAudioManager.resume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		WyxUtil.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		WyxUtil.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onUserLeaveHint() {

		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top activity of the frontmost task is checked. Any class name containing
		// launcher, in any letter case, counts as leaving for the home screen.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String clsName = cn.getClassName();
		if (clsName.toLowerCase().indexOf("launcher") >= 0) {
			// exit game
			GAME.exitGame();
			GameAudioManager.releaseALL();
			GAME.toRestart = true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo result reaches the user info popup only on RESULT_OK and only while that popup
		// exists. Every result is then also passed to each connect helper, whatever its request
		// code.
		if (requestCode == GameConst.CODE_REQUEST_CHANGE_PHOTO_ALBUM) {
			UserInfoPopup userInfoPopup = PopupManager.mUserInfoPopup;
			if (resultCode == Activity.RESULT_OK && userInfoPopup != null) {
				userInfoPopup.setUserPhoto(requestCode, data);
			}
		}
		FBConnect.authorizeCallack(requestCode, resultCode, data);
		RenrenConnectUtil.onActivityResult(requestCode, resultCode, data);
		RenrenConnectUtil.shareResult(requestCode, resultCode, data);
		WyxUtil.authorizeCallBack(requestCode, resultCode, data);
	}

	@Override
	public void onDestroyResources() throws Exception {
		super.onDestroyResources();
	}
}
