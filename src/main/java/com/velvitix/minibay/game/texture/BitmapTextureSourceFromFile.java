/*
 * Atlas source that decodes an image file with caller-supplied BitmapFactory options and scales it
 * to 60×60 pixels. It falls back to a bundled drawable when the file is missing or cannot be
 * decoded.
 */
package com.velvitix.minibay.game.texture;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;

import com.velvitix.minibay.R;
import com.velvitix.minibay.util.ResUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureSourceFromFile implements IBitmapTextureAtlasSource {
	private File mFile;

	private int mX;
	private int mY;

	private BitmapFactory.Options op;

	/**
	 * The options object is kept by reference and shared with every copy made by clone and
	 * deepCopy.
	 */
	public BitmapTextureSourceFromFile(File file, BitmapFactory.Options option) {
		mFile = file;
		op = option;
	}

	@Override
	public BitmapTextureSourceFromFile clone() {

		// The copy reads the same file with the same options, but not the atlas position set on
		// this instance, so the copy's position starts at 0,0.
		BitmapTextureSourceFromFile clone = new BitmapTextureSourceFromFile(
				mFile, op);

		return clone;
	}

	@Override
	public Bitmap onLoadBitmap(Config pBitmapConfig) {
		Bitmap bitmap = null;
		// A missing file goes straight to the fallback, and caught I/O errors are printed and also
		// end in the fallback.
		if (mFile.exists())
			try {
				InputStream in = new FileInputStream(mFile);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, op);
				} finally {
					// Closing in finally releases the stream even when decoding throws.
					in.close();
				}
				if (bitmap != null) {
					// The result is always 60×60 with filtering, whatever the source size or the
					// sample size in the options.
					bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
					return bitmap;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		// Fall back to the bundled default icon
		return BitmapFactory.decodeResource(ResUtil.instanceResources(),
				R.drawable.icon_default);
	}

	@Override
	public int getTexturePositionX() {
		return mX;
	}

	@Override
	public int getTexturePositionY() {
		return mY;
	}

	@Override
	public void setTexturePositionX(int pTexturePositionX) {
		this.mX = pTexturePositionX;
	}

	@Override
	public void setTexturePositionY(int pTexturePositionY) {
		this.mY = pTexturePositionY;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public IBitmapTextureAtlasSource deepCopy() {
		return new BitmapTextureSourceFromFile(mFile, op);
	}
}
