// Part of the stand-in for AndEngine: a rectangle in its colour (white unless set).
package org.andengine.entity.primitive;

import android.graphics.Canvas;

import org.andengine.entity.shape.RectangularShape;

public class Rectangle extends RectangularShape {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	@Override
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
		final int color = android.graphics.Color.rgb(Math.round(255 * this.getRed()), Math.round(255 * this.getGreen()), Math.round(255 * this.getBlue()));
		this.fillWithCanvas(pCanvas, color);
	}
}
