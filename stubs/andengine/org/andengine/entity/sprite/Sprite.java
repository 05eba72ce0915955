// Part of the stand-in for AndEngine: a picture from a texture region. Drawn from its region of the texture's
// bitmap, scaled to the sprite; without a bitmap, as a solid rectangle in a colour that the name of the region's image picks.
// Its colour (setColor) tints either as the engine's does, each channel multiplied; white leaves it as it is.
package org.andengine.entity.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class Sprite extends RectangularShape {
	private final ITextureRegion mTextureRegion;
	private boolean mFlippedHorizontal;
	private boolean mFlippedVertical;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		this.mTextureRegion = pTextureRegion;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public void setRegionPosition(final int pX, final int pY) {
		this.mTextureRegion.setPosition(pX, pY);
	}

	public void setRegionWidth(final int pWidth) {
		this.mTextureRegion.setSize(pWidth, this.mTextureRegion.getHeight());
	}

	public void setRegionHeight(final int pHeight) {
		this.mTextureRegion.setSize(this.mTextureRegion.getWidth(), pHeight);
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	public void setFlippedVertical(final boolean pFlippedVertical) {
		this.mFlippedVertical = pFlippedVertical;
	}

	@Override
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
		ITextureRegion region = this.mTextureRegion;
		if(region instanceof ITiledTextureRegion) {
			region = ((ITiledTextureRegion) region).getTextureRegion(((ITiledTextureRegion) region).getCurrentTileIndex());
		}
		final Bitmap bitmap = region.getTexture() == null ? null : region.getTexture().getBitmap();
		final int tint = android.graphics.Color.rgb(Math.round(255 * this.getRed()), Math.round(255 * this.getGreen()), Math.round(255 * this.getBlue()));
		if(bitmap == null) {
			final int color = colorOf(region.getSourceName());
			this.fillWithCanvas(pCanvas, android.graphics.Color.rgb(android.graphics.Color.red(color) * android.graphics.Color.red(tint) / 255, android.graphics.Color.green(color) * android.graphics.Color.green(tint) / 255, android.graphics.Color.blue(color) * android.graphics.Color.blue(tint) / 255));
			return;
		}
		final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		if(tint != android.graphics.Color.WHITE) {
			paint.setColorFilter(new LightingColorFilter(tint, 0));
		}
		paint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, this.getAlpha()))));
		final int saved = pCanvas.save();
		pCanvas.scale(this.mFlippedHorizontal ? -1 : 1, this.mFlippedVertical ? -1 : 1, this.getWidth() / 2, this.getHeight() / 2);
		pCanvas.drawBitmap(bitmap, new Rect(region.getX(), region.getY(), region.getX() + region.getWidth(), region.getY() + region.getHeight()), new RectF(0, 0, this.getWidth(), this.getHeight()), paint);
		pCanvas.restoreToCount(saved);
	}

	/** A clear colour per image name, the same on every run; grey when there is no name. */
	public static int colorOf(final String pName) {
		if(pName == null) {
			return android.graphics.Color.GRAY;
		}
		final int hash = pName.hashCode() * 0x9E3779B1;
		final float hue = ((hash >>> 8) % 360 + 360) % 360;
		final float saturation = 0.45f + ((hash >>> 4) & 0x7) * 0.06f;
		final float value = 0.65f + (hash & 0x7) * 0.045f;
		return android.graphics.Color.HSVToColor(new float[] { hue, saturation, value });
	}
}
