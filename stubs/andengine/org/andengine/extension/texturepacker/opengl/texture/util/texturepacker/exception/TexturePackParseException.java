// Part of the stand-in for AndEngine: a texture pack XML that cannot be read.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception;

public class TexturePackParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public TexturePackParseException(final String pMessage) {
		super(pMessage);
	}

	public TexturePackParseException(final Throwable pThrowable) {
		super(pThrowable);
	}
}
