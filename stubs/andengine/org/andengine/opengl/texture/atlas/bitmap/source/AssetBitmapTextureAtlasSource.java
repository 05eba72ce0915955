// Part of the stand-in for AndEngine: an image from the assets placed into a bitmap atlas. It keeps the asset path only and decodes no image.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.Bitmap;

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

	/** The stand-in decodes no image. */
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		return null;
	}

	@Override
	public String toString() {
		return this.mAssetPath;
	}
}
