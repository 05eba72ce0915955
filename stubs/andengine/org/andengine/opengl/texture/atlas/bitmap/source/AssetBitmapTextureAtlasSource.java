// Part of the stand-in for AndEngine: an image from the assets placed into a bitmap atlas; it is decoded when the atlas is drawn.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final Context mContext;
	private final String mAssetPath;
	private int mTexturePositionX;
	private int mTexturePositionY;

	public AssetBitmapTextureAtlasSource(final Context pContext, final String pAssetPath) {
		this.mContext = pContext;
		this.mAssetPath = pAssetPath;
	}

	@Override
	public int getTexturePositionX() {
		return this.mTexturePositionX;
	}

	@Override
	public int getTexturePositionY() {
		return this.mTexturePositionY;
	}

	@Override
	public void setTexturePositionX(final int pTexturePositionX) {
		this.mTexturePositionX = pTexturePositionX;
	}

	@Override
	public void setTexturePositionY(final int pTexturePositionY) {
		this.mTexturePositionY = pTexturePositionY;
	}

	/** Unknown: the image is not decoded. */
	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}

	@Override
	public AssetBitmapTextureAtlasSource deepCopy() {
		final AssetBitmapTextureAtlasSource copy = new AssetBitmapTextureAtlasSource(this.mContext, this.mAssetPath);
		copy.mTexturePositionX = this.mTexturePositionX;
		copy.mTexturePositionY = this.mTexturePositionY;
		return copy;
	}

	/** The asset's image, or null when the asset is absent. */
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		try {
			final InputStream in = this.mContext.getAssets().open(this.mAssetPath);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
