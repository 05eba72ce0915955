// Part of the stand-in for AndEngine: a region of a texture pack (its texture knows the source file name at its place).
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.TextureRegion;

public class TexturePackerTextureRegion extends TextureRegion {
	public TexturePackerTextureRegion(final ITexture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		super(pTexture, pX, pY, pWidth, pHeight);
	}

	@Override
	public TexturePackerTextureRegion deepCopy() {
		return new TexturePackerTextureRegion(this.mTexture, this.mX, this.mY, this.mWidth, this.mHeight);
	}
}
