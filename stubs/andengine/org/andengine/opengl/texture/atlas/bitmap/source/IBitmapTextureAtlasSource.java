// Part of the stand-in for AndEngine: an image placed into a bitmap atlas (its bitmap is loaded when the atlas is drawn).
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

public interface IBitmapTextureAtlasSource {
	int getTexturePositionX();

	int getTexturePositionY();

	void setTexturePositionX(int pTexturePositionX);

	void setTexturePositionY(int pTexturePositionY);

	int getWidth();

	int getHeight();

	IBitmapTextureAtlasSource deepCopy();

	Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig);
}
