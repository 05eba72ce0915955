// Part of the stand-in for AndEngine: captures the screen into a PNG file and calls back. At the next frame after
// capture(...) it paints the engine's picture (Engine.onDrawFrame, the stand-in's drawing) into a bitmap of the given size.
package org.andengine.entity.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.FileOutputStream;

import org.andengine.engine.Engine;
import org.andengine.entity.Entity;

public class ScreenCapture extends Entity {
	private int mCaptureWidth;
	private int mCaptureHeight;
	private String mFilePath;
	private IScreenCaptureCallback mScreenCaptureCallback;

	public void capture(final int pCaptureWidth, final int pCaptureHeight, final String pFilePath, final IScreenCaptureCallback pScreenCaptureCallback) {
		this.mCaptureWidth = pCaptureWidth;
		this.mCaptureHeight = pCaptureHeight;
		this.mFilePath = pFilePath;
		this.mScreenCaptureCallback = pScreenCaptureCallback;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		final IScreenCaptureCallback callback = this.mScreenCaptureCallback;
		if(callback == null) {
			return;
		}
		this.mScreenCaptureCallback = null;
		final String filePath = this.mFilePath;
		try {
			final Bitmap bitmap = Bitmap.createBitmap(this.mCaptureWidth, this.mCaptureHeight, Bitmap.Config.ARGB_8888);
			Engine.getInstance().onDrawFrame(new Canvas(bitmap), this.mCaptureWidth, this.mCaptureHeight);
			final FileOutputStream out = new FileOutputStream(filePath);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (final Exception e) {
			callback.onScreenCaptureFailed(filePath, e);
			return;
		}
		callback.onScreenCaptured(filePath);
	}

	public interface IScreenCaptureCallback {
		void onScreenCaptured(String pFilePath);

		void onScreenCaptureFailed(String pFilePath, Exception pException);
	}
}
