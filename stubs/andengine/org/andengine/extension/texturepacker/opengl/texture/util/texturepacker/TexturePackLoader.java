// Part of the stand-in for AndEngine: reads a texture pack XML from the assets (a <texture> root with <textureregion> children) and the pack image that it names.
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The pack image is decoded while the XML is parsed, and its texture goes to no TextureManager,
 * since this stub holds none; AndEngine's loader is built with a TextureManager.
 */
public class TexturePackLoader {
	private final String mAssetBasePath;

	public TexturePackLoader(final String pAssetBasePath) {
		this.mAssetBasePath = pAssetBasePath;
	}

	public TexturePack loadFromAsset(final Context pContext, final String pAssetPath) throws TexturePackParseException {
		try {
			final InputStream in = pContext.getAssets().open(this.mAssetBasePath + pAssetPath);
			try {
				return this.load(pContext, in);
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			throw new TexturePackParseException(e);
		}
	}

	private TexturePack load(final Context pContext, final InputStream pInputStream) throws Exception {
		final TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
		final BitmapTexture[] texture = new BitmapTexture[1];
		SAXParserFactory.newInstance().newSAXParser().parse(pInputStream, new DefaultHandler() {
			@Override
			public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
				if(pQualifiedName.equals("texture")) {
					final String file = TexturePackLoader.this.mAssetBasePath + TexturePackLoader.attribute(pAttributes, "file");
					texture[0] = new BitmapTexture(file, new AssetBitmapTextureAtlasSource(pContext, file).onLoadBitmap(null));
				} else if(pQualifiedName.equals("textureregion") && texture[0] != null) {
					final String source = TexturePackLoader.attribute(pAttributes, "src");
					final int x = Integer.parseInt(TexturePackLoader.attribute(pAttributes, "x"));
					final int y = Integer.parseInt(TexturePackLoader.attribute(pAttributes, "y"));
					final int width = Integer.parseInt(TexturePackLoader.attribute(pAttributes, "width"));
					final int height = Integer.parseInt(TexturePackLoader.attribute(pAttributes, "height"));
					texture[0].addSource(source, x, y, width, height);
					library.put(source, new TexturePackerTextureRegion(texture[0], x, y, width, height));
				} else {
					throw new SAXException("Unexpected start tag: '" + pQualifiedName + "'.");
				}
			}
		});
		return new TexturePack(texture[0], library);
	}

	private static String attribute(final Attributes pAttributes, final String pName) throws SAXException {
		final String value = pAttributes.getValue(pName);
		if(value == null) {
			throw new SAXException("No '" + pName + "' attribute found.");
		}
		return value;
	}
}
