// Part of the stand-in for AndEngine: a line from (x1, y1) to (x2, y2); the entity sits at its start.
package org.andengine.entity.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.andengine.entity.Entity;

public class Line extends Entity {
	private final float mDeltaX;
	private final float mDeltaY;
	private final float mLineWidth;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(pX1, pY1);
		this.mDeltaX = pX2 - pX1;
		this.mDeltaY = pY2 - pY1;
		this.mLineWidth = pLineWidth;
	}

	@Override
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(android.graphics.Color.argb(Math.round(255 * Math.max(0, Math.min(1, this.getAlpha()))), Math.round(255 * this.getRed()), Math.round(255 * this.getGreen()), Math.round(255 * this.getBlue())));
		paint.setStrokeWidth(this.mLineWidth);
		pCanvas.drawLine(0, 0, this.mDeltaX, this.mDeltaY, paint);
	}
}
