// Part of the stand-in for AndEngine: a picture from a texture region. Drawn as a solid rectangle in a
// colour that the name of the region's image picks.
package org.andengine.entity.sprite;

import android.graphics.Canvas;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.ITextureRegion;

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
		this.fillWithCanvas(pCanvas, colorOf(this.mTextureRegion.getSourceName()));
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
