// Part of the stand-in for AndEngine: a rectangle inside a texture; it keeps position and size only.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Keeps whole-pixel position and size only; AndEngine's region keeps floats and derives U and V
 * texture coordinates from them.
 */
public class TextureRegion implements ITextureRegion {
	protected final ITexture mTexture;
	protected int mX;
	protected int mY;
	protected int mWidth;
	protected int mHeight;

	public TextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.set(pX, pY, pWidth, pHeight);
	}

	public void set(final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getX() {
		return this.mX;
	}

	@Override
	public int getY() {
		return this.mY;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	@Override
	public void setPosition(final int pX, final int pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public void setSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public TextureRegion deepCopy() {
		return new TextureRegion(this.mTexture, this.mX, this.mY, this.mWidth, this.mHeight);
	}

	@Override
	public String getSourceName() {
		return this.mTexture == null ? null : this.mTexture.getSourceName(this.mX, this.mY);
	}
}
