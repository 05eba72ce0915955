// Part of the stand-in for AndEngine: tiles built from separate regions (tile i is region i); the current tile stands for the region.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

/**
 * Each tile is one of the regions passed in, and every position, size and name call goes to the
 * tile at the current index, which starts at 0 and is checked only when a call uses it.
 */
public class TiledTextureRegion implements ITiledTextureRegion {
	private final ITexture mTexture;
	private final ITextureRegion[] mTextureRegions;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final ITexture pTexture, final ITextureRegion ... pTextureRegions) {
		this.mTexture = pTexture;
		this.mTextureRegions = pTextureRegions;
	}

	@Override
	public int getTileCount() {
		return this.mTextureRegions.length;
	}

	@Override
	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	@Override
	public void setTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	@Override
	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return this.mTextureRegions[pTileIndex];
	}

	private ITextureRegion current() {
		return this.mTextureRegions[this.mCurrentTileIndex];
	}

	@Override
	public int getX() {
		return this.current().getX();
	}

	@Override
	public int getY() {
		return this.current().getY();
	}

	@Override
	public int getWidth() {
		return this.current().getWidth();
	}

	@Override
	public int getHeight() {
		return this.current().getHeight();
	}

	@Override
	public void setPosition(final int pX, final int pY) {
		this.current().setPosition(pX, pY);
	}

	@Override
	public void setSize(final int pWidth, final int pHeight) {
		this.current().setSize(pWidth, pHeight);
	}

	@Override
	public ITexture getTexture() {
		return this.mTexture;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] regions = new ITextureRegion[this.mTextureRegions.length];
		for(int i = 0; i < regions.length; i++) {
			regions[i] = this.mTextureRegions[i].deepCopy();
		}
		final TiledTextureRegion copy = new TiledTextureRegion(this.mTexture, regions);
		copy.mCurrentTileIndex = this.mCurrentTileIndex;
		return copy;
	}

	@Override
	public String getSourceName() {
		return this.current().getSourceName();
	}
}
