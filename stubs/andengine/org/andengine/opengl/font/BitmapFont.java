// Part of the stand-in for AndEngine: a bitmap (.fnt) font. The .fnt files are absent, so it measures like a bold Font.
package org.andengine.opengl.font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class BitmapFont extends Font {
	private static final float SIZE = 24;

	public BitmapFont(final Context pContext, final String pAssetPath) {
		super(Typeface.create(Typeface.DEFAULT, Typeface.BOLD), SIZE, Color.WHITE);
	}

	@Override
	public BitmapFont load(final TextureManager pTextureManager, final FontManager pFontManager) {
		return this;
	}
}
