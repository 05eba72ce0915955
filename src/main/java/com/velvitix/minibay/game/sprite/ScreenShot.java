/*
 * Captures the render surface to a PNG file and offers the file for sharing through a popup. init
 * must be called first, because screenShot uses the ScreenCapture entity that init attaches to the
 * UI scene.
 */
package com.velvitix.minibay.game.sprite;

import android.os.Environment;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.game.audio.GameAudioManager;
import com.velvitix.minibay.game.scene.UIScene;
import com.velvitix.minibay.view.PopupManager;

import java.io.File;

import org.andengine.entity.util.ScreenCapture;

public class ScreenShot {
	private static ScreenCapture screenCapture;
	
	public static void init(UIScene scene){
		screenCapture = new ScreenCapture();
		scene.attachChild(screenCapture);
	}
	
	/**
	 * Uses external storage when it is mounted, otherwise the app cache directory. It creates the
	 * folder if missing and names the file by the current millisecond, so two captures in the same
	 * millisecond share a path.
	 */
	private static String setCapturePath(){
		String cachepath;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cachepath = Environment.getExternalStorageDirectory().toString() + "/minibay/screenshot";
		}else{
			cachepath = APP.CONTEXT.getCacheDir().getPath() + "/minibay/screenshot";
		}
		File file = new File(cachepath);
		if(!file.exists()){
			file.mkdirs();
		}
		return cachepath + "/" + "Screen_" + System.currentTimeMillis() + ".png";
	}
	
	public static void screenShot(){
		GameAudioManager.playSound(RESOURCES.SoundEffect.BUTTON_CAMERA);
		// The capture size is the full render surface view.
		int width = APP.CONTEXT.getRenderSurfaceView().getWidth();
		int height = APP.CONTEXT.getRenderSurfaceView().getHeight();
		
		screenCapture.capture(width, height, setCapturePath(), new ScreenCapture.IScreenCaptureCallback(){

			@Override
			public void onScreenCaptured(String pFilePath) {
				PopupManager.showShareScreenShotPopup(pFilePath);		
			}

			// A failed capture is ignored and no popup appears.
			@Override
			public void onScreenCaptureFailed(String pFilePath,
					Exception pException) {

			}});
	}
}
