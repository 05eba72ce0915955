// Part of the stand-in for AndEngine: one cell of a TMX layer: its global tile id, place, tint and the region of its tileset image.
package org.andengine.extension.tmx;

import org.andengine.opengl.texture.region.ITextureRegion;

public class TMXTile {
	private int mGlobalTileID;
	private final int mTileX;
	private final int mTileY;
	private final int mTileWidth;
	private final int mTileHeight;
	private ITextureRegion mTextureRegion;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;

	TMXTile(final TMXTiledMap pTMXTiledMap, final int pGlobalTileID, final int pTileX, final int pTileY) {
		this.mTileX = pTileX;
		this.mTileY = pTileY;
		this.mTileWidth = pTMXTiledMap.getTileWidth();
		this.mTileHeight = pTMXTiledMap.getTileHeight();
		this.setGlobalTileID(pTMXTiledMap, pGlobalTileID);
	}

	public int getGlobalTileID() {
		return this.mGlobalTileID;
	}

	public void setGlobalTileID(final TMXTiledMap pTMXTiledMap, final int pGlobalTileID) {
		this.mGlobalTileID = pGlobalTileID;
		this.mTextureRegion = pTMXTiledMap.getTextureRegionFromGlobalTileID(pGlobalTileID);
	}

	/** null when the tileset tile has no properties. */
	public TMXProperties<TMXTileProperty> getTMXTileProperties(final TMXTiledMap pTMXTiledMap) {
		return pTMXTiledMap.getTMXTilePropertiesByGlobalTileID(this.mGlobalTileID);
	}

	/** null for an empty cell (global tile id 0). */
	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	/** Left edge of the tile's box in the layer (isometric placement). */
	public int getTileX() {
		return this.mTileX;
	}

	/** Top edge of the tile's box in the layer. */
	public int getTileY() {
		return this.mTileY;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue, this.mAlpha);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}
}
