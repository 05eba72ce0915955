// Part of the stand-in for AndEngine: the font manager (nothing to upload).
package org.andengine.opengl.font;

public class FontManager {
}
