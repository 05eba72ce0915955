// Part of the stand-in for AndEngine: makes fonts from a typeface; the texture size is not used.
package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureOptions;

public class FontFactory {
	public static Font create(final int pTextureWidth, final int pTextureHeight, final Typeface pTypeface, final float pSize, final int pColor) {
		return new Font(pTypeface, pSize, pColor);
	}

	public static Font create(final int pTextureWidth, final int pTextureHeight, final TextureOptions pTextureOptions, final Typeface pTypeface, final float pSize, final int pColor) {
		return new Font(pTypeface, pSize, pColor);
	}
}
