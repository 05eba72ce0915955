// Part of the stand-in for AndEngine: a TMX map: size, tile size, layers and object groups in file order, tileset tile properties and regions.
package org.andengine.extension.tmx;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Stores the map and tile sizes, the layer and object-group lists, and per-global-tile-id tile
 * properties and texture regions; lookups give null for ids never added.
 */
public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();
	private final HashMap<Integer, TMXProperties<TMXTileProperty>> mTMXTileProperties = new HashMap<Integer, TMXProperties<TMXTileProperty>>();
	private final HashMap<Integer, ITextureRegion> mTextureRegions = new HashMap<Integer, ITextureRegion>();

	TMXTiledMap(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}

	TMXProperties<TMXTileProperty> getTMXTilePropertiesByGlobalTileID(final int pGlobalTileID) {
		return this.mTMXTileProperties.get(pGlobalTileID);
	}

	ITextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		return this.mTextureRegions.get(pGlobalTileID);
	}

	void addTMXTileProperties(final int pGlobalTileID, final TMXProperties<TMXTileProperty> pTMXTileProperties) {
		this.mTMXTileProperties.put(pGlobalTileID, pTMXTileProperties);
	}

	void addTextureRegion(final int pGlobalTileID, final ITextureRegion pTextureRegion) {
		this.mTextureRegions.put(pGlobalTileID, pTextureRegion);
	}
}
