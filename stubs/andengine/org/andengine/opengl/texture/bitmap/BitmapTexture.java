// Part of the stand-in for AndEngine: a texture made of named images at known places (a texture pack's image, a TMX tileset),
// with the pixels of its image file when there is one.
package org.andengine.opengl.texture.bitmap;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;

public class BitmapTexture implements ITexture {
	private final String mName;
	private final Bitmap mBitmap;
	private final ArrayList<Object[]> mSources = new ArrayList<Object[]>();

	public BitmapTexture(final String pName, final Bitmap pBitmap) {
		this.mName = pName;
		this.mBitmap = pBitmap;
	}

	@Override
	public Bitmap getBitmap() {
		return this.mBitmap;
	}

	public void addSource(final String pName, final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mSources.add(new Object[] { pName, new int[] { pX, pY, pWidth, pHeight } });
	}

	@Override
	public String getSourceName(final int pX, final int pY) {
		for(final Object[] source : this.mSources) {
			final int[] r = (int[]) source[1];
			if(pX >= r[0] && pY >= r[1] && pX < r[0] + r[2] && pY < r[1] + r[3]) {
				return (String) source[0];
			}
		}
		return this.mName + "@" + pX + "," + pY;
	}

	public enum BitmapTextureFormat {
		RGBA_4444
	}
}
