// Part of the stand-in for AndEngine: a region made of tiles, one of them current.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {
	int getTileCount();

	int getCurrentTileIndex();

	void setTileIndex(int pTileIndex);

	ITextureRegion getTextureRegion(int pTileIndex);

	@Override
	ITiledTextureRegion deepCopy();
}
