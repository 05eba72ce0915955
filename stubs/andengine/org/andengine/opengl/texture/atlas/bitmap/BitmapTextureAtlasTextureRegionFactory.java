// Part of the stand-in for AndEngine: places an asset image into an atlas. The image's size is not read, so the region fills the atlas from (pX, pY).
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		pBitmapTextureAtlas.addTextureAtlasSource(new AssetBitmapTextureAtlasSource(pContext, pAssetPath), pX, pY);
		return new TextureRegion(pBitmapTextureAtlas, pX, pY, pBitmapTextureAtlas.getWidth() - pX, pBitmapTextureAtlas.getHeight() - pY);
	}
}
