// Part of the stand-in for AndEngine: a texture handle. It names what lies where and holds its image's pixels when the image is there.
package org.andengine.opengl.texture;

import android.graphics.Bitmap;

public interface ITexture {
	/** The texture's pixels, or null when its image is absent; the renderer then fills each region with a colour. */
	Bitmap getBitmap();

	/** The name of the image placed at (pX, pY) in this texture, or null. Without a bitmap the renderer picks a colour by it. */
	String getSourceName(int pX, int pY);
}
