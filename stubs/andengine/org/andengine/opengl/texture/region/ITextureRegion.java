// Part of the stand-in for AndEngine: a rectangle inside a texture, in whole pixels.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	int getX();

	int getY();

	int getWidth();

	int getHeight();

	void setPosition(int pX, int pY);

	void setSize(int pWidth, int pHeight);

	ITexture getTexture();

	ITextureRegion deepCopy();

	/** The name of the image this region shows now (follows setPosition); the renderer picks its colour by it. */
	String getSourceName();
}
