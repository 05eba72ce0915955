/*
 * Screen-placement helpers that work from an AndEngine camera's centre, a distance helper, and
 * methods that give TextViews or Buttons a fake-bold paint.
 */
package com.velvitix.minibay.util;

import android.widget.Button;
import android.widget.TextView;

import org.andengine.engine.camera.Camera;

public class ViewUtil {
	
	public static float[] getCenterToScreen(int pWidth, int pHeight, Camera mCamera){
		// Integer division rounds half-sizes down, so a width of 101 is offset by 50.
		float pX = mCamera.getCenterX() - pWidth / 2;
		float pY = mCamera.getCenterY() - pHeight / 2;
		return new float[]{pX,pY};
	}

    public static float[] getSpawn(float x, float y, Camera mCamera){
        float pX = mCamera.getCenterX() - x;
        float pY = mCamera.getCenterY() - y;
        return new float[]{pX,pY};
    }
	
	public static float[] getTopToScreen(int pWidth, int pHeight, Camera mCamera){
		// Depends only on the camera, giving the left and top edges of its view.
		float pX = mCamera.getCenterX() - mCamera.getWidth() / 2;
		float pY = mCamera.getCenterY() - mCamera.getHeight() / 2;
		return new float[]{pX,pY};
	}
	
	
	
	   /**
     * 计算两个点的坐标之间的距离
     * @param pX1 X坐标(1)
     * @param pY1 Y坐标(1)
     * @param pX2 X坐标(2)
     * @param pY2 Y坐标(2)
     */
    public static double distanceBetween(float pX1, float pY1, float pX2, float pY2){
    	// The y difference is halved before squaring, so (0,0) to (0,4) gives 2 while (0,0) to
    	// (4,0) gives 4.
    	return Math.sqrt((pX1-pX2)*(pX1-pX2)+((pY1-pY2)/2*(pY1-pY2)/2));
    }

	public static void setTextViewBold(TextView... tv) {
		for(TextView t : tv) {
			t.getPaint().setFakeBoldText(true);
		}
	}

	public static void SetButtonBold(Button... btn) {
		for(Button t : btn) {
			t.getPaint().setFakeBoldText(true);
		}
	}
}
