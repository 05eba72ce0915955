// Part of the stand-in for AndEngine: a texture handle. It holds no pixels; it only names what lies where.
package org.andengine.opengl.texture;

public interface ITexture {
	/** The name of the image placed at (pX, pY) in this texture, or null. The renderer picks a colour by it. */
	String getSourceName(int pX, int pY);
}
