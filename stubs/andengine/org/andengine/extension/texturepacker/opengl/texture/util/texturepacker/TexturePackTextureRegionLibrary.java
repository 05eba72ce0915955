// Part of the stand-in for AndEngine: the regions of a texture pack by source file name.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {
	private final HashMap<String, TexturePackerTextureRegion> mSourceMapping = new HashMap<String, TexturePackerTextureRegion>();

	void put(final String pSource, final TexturePackerTextureRegion pTextureRegion) {
		this.mSourceMapping.put(pSource, pTextureRegion);
	}

	public TexturePackerTextureRegion get(final String pSource) {
		return this.mSourceMapping.get(pSource);
	}
}
