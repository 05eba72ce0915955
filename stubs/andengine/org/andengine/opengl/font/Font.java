// Part of the stand-in for AndEngine: a font of a typeface, size and colour, measured with Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class Font implements IFont {
	protected final Paint mPaint;

	public Font(final Typeface pTypeface, final float pSize, final int pColor) {
		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setColor(pColor);
	}

	/**
	 * Nothing is uploaded here, since this stub draws no glyph texture; AndEngine's font fills and
	 * loads one.
	 */
	public Font load(final TextureManager pTextureManager, final FontManager pFontManager) {
		return this;
	}

	public void unload(final TextureManager pTextureManager, final FontManager pFontManager) {
	}

	@Override
	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	@Override
	public float getLineHeight() {
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		return metrics.descent - metrics.ascent;
	}

	@Override
	public Paint getPaint() {
		return this.mPaint;
	}
}
