/*
 * Handles failures in two ways. An uncaught exception first persists user data, pulse data and
 * session stats, then is logged, sent to the analytics agent and ends the process. An APPException
 * from an API call is handled by its severity: 3 shows a tip popup, while 4 and 5 stop updates,
 * tasks and popups and switch to an error scene. showTip picks the popup style from the
 * exception's tip type.
 */
package com.velvitix.minibay.core;

import android.util.Log;

import com.mobclick.android.MobclickAgent;
import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.APPException;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.ErrorScene;
import com.velvitix.minibay.game.update.PulseUpdateHandler;
import com.velvitix.minibay.util.ResUtil;
import com.velvitix.minibay.view.PopupManager;

public class APPExpHandler implements Thread.UncaughtExceptionHandler {

	public APPExpHandler() {
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// save important user data
		DATA.saveUserData();
		PULSE.save();
		ReportManager.end();

		// Runs last because it kills the process, so the saves above must already be done.
		handleException(ex);
	}
	
	public static void handleException(Throwable exp){
		
		// String.valueOf turns a null message into the text null.
		Log.i("report error",String.valueOf(exp.getMessage()));
		
		MobclickAgent.reportError(APP.CONTEXT, exp.getMessage());
		
		exp.printStackTrace();
		
		// Ends the process directly instead of returning to the default handler.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void handleException(APPException exp, APICall call){
		
		Log.i("Minibay Error", "APP Exp");
		Log.i("Minibay Error", "Exp Code = " + exp.mCode);
		Log.i("Minibay Error", "Exp Severity = " + exp.mSeverity);
		
		// Calls marked as not needing handling are only logged.
		if(!call.mNeedHandle){
			return;
		}
		

		// Severities other than 3, 4 and 5 are only logged.
		switch(exp.mSeverity){
			case 3 :
				showTip(exp);
				break;
			// Severity 4 has no break: after clearing pulse data and suppressing client sync, it
			// also runs every severity 5 step.
			case 4 :
				PULSE.clear();
				GAME.ignoreClientSync = true;
			case 5 :
				
				GAME.clearUpdateHandler();
				PulseUpdateHandler.unregister();
				PopupManager.cancelAll();
				GAME.clearTask();
				
				// An error scene already on screen is reused with the new exception instead of
				// loading another one.
				if (GAME.getScene() instanceof ErrorScene){
					((ErrorScene)GAME.getScene()).setErrorException(exp);
					((ErrorScene)GAME.getScene()).showError();
				}else{
					ErrorScene errorScene = new ErrorScene();
					errorScene.setErrorException(exp);
					errorScene.load(null);
					GAME.changeScene(errorScene);
				}
		}

	}
	
	public static void showTip(APPException exp){
		// Tip types other than 1 and 2 show nothing.
		switch(exp.mTipType){
			case 1:
				PopupManager.showTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
				ResUtil.getString(exp.mMsg),
				ResUtil.getString(R.string.ui_game_label_ok),
				null);
				break;
			case 2:
				PopupManager.showAccountTipPopup(ResUtil.getString(R.string.ui_game_tip_title_prompt),
				ResUtil.getString(exp.mMsg));
				break;
		}
	}
}
