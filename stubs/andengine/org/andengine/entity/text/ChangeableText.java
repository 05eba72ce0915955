// Part of the stand-in for AndEngine: text in a font, one line per '\n'; its size follows the text.
package org.andengine.entity.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;

public class ChangeableText extends RectangularShape {
	private final IFont mFont;
	private String mText;

	public ChangeableText(final float pX, final float pY, final IFont pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	/**
	 * pCharactersMaximum is ignored in this stub, so the text's length is not limited, unlike
	 * AndEngine, where it caps how many characters the text can hold.
	 */
	public ChangeableText(final float pX, final float pY, final IFont pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.setText(pText);
		this.setScaleCenter(this.getWidth() / 2, this.getHeight() / 2);
		this.setRotationCenter(this.getWidth() / 2, this.getHeight() / 2);
	}

	public IFont getFont() {
		return this.mFont;
	}

	public void setText(final String pText) {
		this.mText = pText;
		float width = 0;
		final String[] lines = pText.split("\n", -1);
		for(final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		final float height = lines.length * this.mFont.getLineHeight();
		this.mBaseWidth = width;
		this.mBaseHeight = height;
		this.setSize(width, height);
	}

	@Override
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
		final Paint paint = new Paint(this.mFont.getPaint());
		paint.setAlpha(Math.round(paint.getAlpha() * Math.max(0, Math.min(1, this.getAlpha()))));
		final Paint.FontMetrics metrics = paint.getFontMetrics();
		final float lineHeight = this.mFont.getLineHeight();
		float y = -metrics.ascent;
		for(final String line : this.mText.split("\n", -1)) {
			pCanvas.drawText(line, 0, y, paint);
			y += lineHeight;
		}
	}
}
