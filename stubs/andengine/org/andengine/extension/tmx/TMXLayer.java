// Part of the stand-in for AndEngine: a tile layer of an isometric TMX map, an entity holding its tiles row by row.
package org.andengine.extension.tmx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;

public class TMXLayer extends Entity {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final TMXTile[] mTMXTiles;

	/** Tile (column, row) of an isometric map has its box's left edge at (rows - 1 + column - row) * tileWidth / 2, top at (column + row) * tileHeight / 2. */
	TMXLayer(final TMXTiledMap pTMXTiledMap, final int pTileColumns, final int pTileRows, final int[] pGlobalTileIDs) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTMXTiledMap.getTileWidth();
		this.mTileHeight = pTMXTiledMap.getTileHeight();
		this.mTMXTiles = new TMXTile[pTileColumns * pTileRows];
		for(int row = 0; row < pTileRows; row++) {
			for(int column = 0; column < pTileColumns; column++) {
				final int index = row * pTileColumns + column;
				final int globalTileID = index < pGlobalTileIDs.length ? pGlobalTileIDs[index] : 0;
				final int tileX = (pTileRows - 1 + column - row) * this.mTileWidth / 2;
				final int tileY = (column + row) * this.mTileHeight / 2;
				this.mTMXTiles[index] = new TMXTile(pTMXTiledMap, globalTileID, tileX, tileY);
			}
		}
	}

	/** Pixel width of the layer's diamond. */
	public int getWidth() {
		return (this.mTileColumns + this.mTileRows) * this.mTileWidth / 2;
	}

	/** Pixel height of the layer's diamond. */
	public int getHeight() {
		return (this.mTileColumns + this.mTileRows) * this.mTileHeight / 2;
	}

	/** null outside the layer. */
	public TMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		if(pTileColumn < 0 || pTileRow < 0 || pTileColumn >= this.mTileColumns || pTileRow >= this.mTileRows) {
			return null;
		}
		return this.mTMXTiles[pTileRow * this.mTileColumns + pTileColumn];
	}

	/** The tile under a scene point, or null. */
	public TMXTile getTMXTileAt(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		final float u = (local[0] - this.mTileRows * this.mTileWidth / 2f) / this.mTileWidth;
		final float v = local[1] / this.mTileHeight;
		return this.getTMXTile((int) Math.floor(v + u), (int) Math.floor(v - u));
	}

	/** All tiles, row by row. */
	public List<TMXTile> getTMXTiles() {
		return Arrays.asList(this.mTMXTiles);
	}

	/** Tiles are kept as they are changed; nothing to upload. */
	public void updateTMXTile(final TMXTile pTMXTile) {
	}

	public void submit() {
	}

	/** Paints each non-empty tile from its region of the tileset image, tinted by the tile's colour; without the image, as a diamond in a colour that its name picks. */
	@Override
	protected void drawSelfWithCanvas(final Canvas pCanvas) {
		final Paint paint = new Paint();
		final Path path = new Path();
		final Rect clip = pCanvas.getClipBounds();
		for(final TMXTile tile : this.mTMXTiles) {
			if(tile.getGlobalTileID() == 0 || tile.getTextureRegion() == null || !clip.intersects(tile.getTileX(), tile.getTileY(), tile.getTileX() + this.mTileWidth, tile.getTileY() + this.mTileHeight)) {
				continue;
			}
			final ITextureRegion region = tile.getTextureRegion();
			final Bitmap bitmap = region.getTexture() == null ? null : region.getTexture().getBitmap();
			if(bitmap != null) {
				paint.setColorFilter(new LightingColorFilter(Color.rgb(Math.round(255 * tile.getRed()), Math.round(255 * tile.getGreen()), Math.round(255 * tile.getBlue())), 0));
				paint.setAlpha(Math.round(255 * Math.max(0, Math.min(1, tile.getAlpha() * this.getAlpha()))));
				pCanvas.drawBitmap(bitmap, new Rect(region.getX(), region.getY(), region.getX() + region.getWidth(), region.getY() + region.getHeight()), new Rect(tile.getTileX(), tile.getTileY(), tile.getTileX() + this.mTileWidth, tile.getTileY() + this.mTileHeight), paint);
				continue;
			}
			final int color = TMXLayer.colorOf(region.getSourceName());
			paint.setColorFilter(null);
			paint.setColor(Color.argb(Math.round(255 * Math.max(0, Math.min(1, tile.getAlpha() * this.getAlpha()))), Math.round(Color.red(color) * tile.getRed()), Math.round(Color.green(color) * tile.getGreen()), Math.round(Color.blue(color) * tile.getBlue())));
			final float x = tile.getTileX();
			final float y = tile.getTileY();
			path.rewind();
			path.moveTo(x + this.mTileWidth / 2f, y);
			path.lineTo(x + this.mTileWidth, y + this.mTileHeight / 2f);
			path.lineTo(x + this.mTileWidth / 2f, y + this.mTileHeight);
			path.lineTo(x, y + this.mTileHeight / 2f);
			path.close();
			pCanvas.drawPath(path, paint);
		}
	}

	/** The colour Sprite picks for an image name. */
	private static int colorOf(final String pName) {
		if(pName == null) {
			return Color.GRAY;
		}
		final int hash = pName.hashCode() * 0x9E3779B1;
		final float hue = ((hash >>> 8) % 360 + 360) % 360;
		final float saturation = 0.45f + ((hash >>> 4) & 0x7) * 0.06f;
		final float value = 0.65f + (hash & 0x7) * 0.045f;
		return Color.HSVToColor(new float[] { hue, saturation, value });
	}
}
