// Part of the stand-in for AndEngine: reads an isometric .tmx map (Tiled XML, csv layer data) from the assets, with the tileset images beside it.
package org.andengine.extension.tmx;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.TextureRegion;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TMXLoader {
	private final Context mContext;
	private final TextureManager mTextureManager;

	/**
	 * The texture options are ignored here, whereas AndEngine applies them to the tileset textures
	 * it makes.
	 */
	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mContext = pContext;
		this.mTextureManager = pTextureManager;
	}

	/**
	 * A failure comes out as an unchecked IllegalArgumentException here, whereas AndEngine's
	 * loadFromAsset declares a checked TMXLoadException.
	 */
	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			try {
				return this.load(in, pAssetPath.substring(0, pAssetPath.lastIndexOf('/') + 1));
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			throw new IllegalArgumentException("Could not load TMX asset '" + pAssetPath + "'.", e);
		}
	}

	private TMXTiledMap load(final InputStream pInputStream, final String pFolder) throws Exception {
		final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pInputStream).getDocumentElement();
		final TMXTiledMap map = new TMXTiledMap(TMXLoader.intAttribute(root, "width"), TMXLoader.intAttribute(root, "height"), TMXLoader.intAttribute(root, "tilewidth"), TMXLoader.intAttribute(root, "tileheight"));
		for(Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if(!(node instanceof Element)) {
				continue;
			}
			final Element element = (Element) node;
			final String tag = element.getTagName();
			if(tag.equals("tileset")) {
				this.readTileset(map, element, pFolder);
			} else if(tag.equals("layer")) {
				map.getTMXLayers().add(new TMXLayer(map, TMXLoader.intAttribute(element, "width"), TMXLoader.intAttribute(element, "height"), TMXLoader.readData(element)));
			} else if(tag.equals("objectgroup")) {
				final TMXObjectGroup group = new TMXObjectGroup();
				for(final Element objectElement : TMXLoader.children(element, "object")) {
					final String name = objectElement.hasAttribute("name") ? objectElement.getAttribute("name") : null;
					final TMXObject object = new TMXObject(name, (int) Float.parseFloat(objectElement.getAttribute("x")), (int) Float.parseFloat(objectElement.getAttribute("y")));
					for(final Element property : TMXLoader.properties(objectElement)) {
						object.getTMXObjectProperties().add(new TMXObjectProperty(property.getAttribute("name"), property.getAttribute("value")));
					}
					group.getTMXObjects().add(object);
				}
				map.getTMXObjectGroups().add(group);
			}
		}
		return map;
	}

	private void readTileset(final TMXTiledMap pMap, final Element pTileset, final String pFolder) {
		// Only tilesets written inside the map are read. An external tileset, which has a source
		// attribute instead of tile sizes, fails here with a number format error; AndEngine reads
		// such tilesets through its TSX loader.
		final int firstGlobalTileID = TMXLoader.intAttribute(pTileset, "firstgid");
		final int tileWidth = TMXLoader.intAttribute(pTileset, "tilewidth");
		final int tileHeight = TMXLoader.intAttribute(pTileset, "tileheight");
		final Element image = TMXLoader.children(pTileset, "image")[0];
		// Spacing and margin are not read, so tiles are cut edge to edge from the image's top
		// left; AndEngine's tileset offsets them by both.
		final int columns = Math.max(1, TMXLoader.intAttribute(image, "width") / tileWidth);
		final int rows = Math.max(1, TMXLoader.intAttribute(image, "height") / tileHeight);
		final String source = image.getAttribute("source");

		final BitmapTexture texture = new BitmapTexture(source, new AssetBitmapTextureAtlasSource(this.mContext, pFolder + source).onLoadBitmap(null));
		for(int id = 0; id < columns * rows; id++) {
			final int x = (id % columns) * tileWidth;
			final int y = (id / columns) * tileHeight;
			texture.addSource(source + "#" + id, x, y, tileWidth, tileHeight);
			pMap.addTextureRegion(firstGlobalTileID + id, new TextureRegion(texture, x, y, tileWidth, tileHeight));
		}
		this.mTextureManager.loadTexture(texture);

		for(final Element tile : TMXLoader.children(pTileset, "tile")) {
			final TMXProperties<TMXTileProperty> properties = new TMXProperties<TMXTileProperty>();
			for(final Element property : TMXLoader.properties(tile)) {
				properties.add(new TMXTileProperty(property.getAttribute("name"), property.getAttribute("value")));
			}
			if(!properties.isEmpty()) {
				pMap.addTMXTileProperties(firstGlobalTileID + TMXLoader.intAttribute(tile, "id"), properties);
			}
		}
	}

	/** The global tile ids of a layer, row by row, from <data encoding="csv">. */
	private static int[] readData(final Element pLayer) {
		final Element data = TMXLoader.children(pLayer, "data")[0];
		if(!"csv".equals(data.getAttribute("encoding"))) {
			throw new IllegalArgumentException("Only csv layer data is read, not '" + data.getAttribute("encoding") + "'.");
		}
		final String[] values = data.getTextContent().trim().split("\\s*,\\s*");
		final int[] globalTileIDs = new int[values.length];
		for(int i = 0; i < values.length; i++) {
			globalTileIDs[i] = (int) Long.parseLong(values[i].trim());
		}
		return globalTileIDs;
	}

	private static Element[] properties(final Element pElement) {
		final Element[] properties = TMXLoader.children(pElement, "properties");
		return properties.length == 0 ? properties : TMXLoader.children(properties[0], "property");
	}

	private static Element[] children(final Element pElement, final String pTagName) {
		final ArrayList<Element> children = new ArrayList<Element>();
		final NodeList nodes = pElement.getChildNodes();
		for(int i = 0; i < nodes.getLength(); i++) {
			if(nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(pTagName)) {
				children.add((Element) nodes.item(i));
			}
		}
		return children.toArray(new Element[children.size()]);
	}

	private static int intAttribute(final Element pElement, final String pName) {
		return Integer.parseInt(pElement.getAttribute(pName));
	}
}
