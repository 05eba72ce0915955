package com.velvitix.minibay.core.enumeration;

import org.andengine.util.color.Color;

/**
 * Tints of map nodes and colours of node plates.
 */
public enum COLOR {
	NONE(0f, 0f, 0f, 0f),
	TRANSPARENT(1f, 1f, 1f, 0f),
	WHITE(1f, 1f, 1f, 1f),
	RED(1f, 0.4f, 0.4f, 1f),
	GREEN(0.4f, 1f, 0.4f, 1f),
	BLUE(0.2f, 0.4f, 1f, 1f),
	DARK_GREEN(0f, 0.5f, 0f, 1f),
	LIGHT_GREEN(0.5f, 1f, 0.5f, 1f),
	DARK_RED(0.6f, 0f, 0f, 1f),
	LIGHT_RED(1f, 0.5f, 0.5f, 1f),
	GREY_TRANSPARENT(0.3f, 0.3f, 0.3f, 0.5f),
	LIGHT_GREY_TRANSPARENT(0.7f, 0.7f, 0.7f, 0.3f);

	private float mRed;
	private float mGreen;
	private float mBlue;
	private float mAlpha;

	COLOR(float red, float green, float blue, float alpha) {
		this.mRed = red;
		this.mGreen = green;
		this.mBlue = blue;
		this.mAlpha = alpha;
	}

	/**
	 * A new Color each call, because callers change the alpha of what they get.
	 */
	public Color get() {
		Color color = new Color(mRed, mGreen, mBlue);
		color.setAlpha(mAlpha);
		return color;
	}
}
