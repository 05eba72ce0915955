// Part of the stand-in for AndEngine: a bitmap atlas that records which source was placed where; its bitmap is
// painted from the sources' images when it is first drawn after a source was added.
package org.andengine.opengl.texture.atlas.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;

public class BitmapTextureAtlas implements ITexture {
	private final int mWidth;
	private final int mHeight;
	private final ArrayList<IBitmapTextureAtlasSource> mSources = new ArrayList<IBitmapTextureAtlasSource>();
	private Bitmap mBitmap;
	private boolean mPainted;

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public BitmapTextureAtlas(final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		this(pWidth, pHeight, pTextureOptions);
	}

	int getWidth() {
		return this.mWidth;
	}

	int getHeight() {
		return this.mHeight;
	}

	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pSource, final int pX, final int pY) {
		pSource.setTexturePositionX(pX);
		pSource.setTexturePositionY(pY);
		this.mSources.add(pSource);
		this.mPainted = false;
	}

	/** null when none of the sources has an image. */
	@Override
	public Bitmap getBitmap() {
		if(!this.mPainted) {
			this.mPainted = true;
			this.mBitmap = null;
			for(final IBitmapTextureAtlasSource source : this.mSources) {
				final Bitmap image = source.onLoadBitmap(Bitmap.Config.ARGB_8888);
				if(image != null) {
					if(this.mBitmap == null) {
						this.mBitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
					}
					new Canvas(this.mBitmap).drawBitmap(image, source.getTexturePositionX(), source.getTexturePositionY(), null);
				}
			}
		}
		return this.mBitmap;
	}

	public void load(final TextureManager pTextureManager) {
		pTextureManager.loadTexture(this);
	}

	/** The source placed last at or above-left of (pX, pY), nearest to it: its asset path, or its class name. */
	@Override
	public String getSourceName(final int pX, final int pY) {
		IBitmapTextureAtlasSource found = null;
		for(final IBitmapTextureAtlasSource source : this.mSources) {
			final int x = source.getTexturePositionX();
			final int y = source.getTexturePositionY();
			if(x <= pX && y <= pY && (found == null || x >= found.getTexturePositionX() && y >= found.getTexturePositionY())) {
				found = source;
			}
		}
		if(found == null) {
			return null;
		}
		return found instanceof AssetBitmapTextureAtlasSource ? found.toString() : found.getClass().getSimpleName();
	}
}
