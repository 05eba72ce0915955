// Part of the stand-in for AndEngine: a font that measures text with an android.graphics.Paint.
package org.andengine.opengl.font;

import android.graphics.Paint;

public interface IFont {
	/** Width of one line of text in pixels. */
	float getStringWidth(String pText);

	/** Height of one line in pixels. */
	float getLineHeight();

	/** The paint that measures (and may draw) the text: typeface, size and colour. */
	Paint getPaint();
}
