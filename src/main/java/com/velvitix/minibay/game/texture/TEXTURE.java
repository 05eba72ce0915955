/*
 * Keeps static caches of texture packs, TMX maps, fonts and single regions, so screens can load
 * each asset once and look regions up by file name. init must run before the loaders and caches
 * are used. loadTexture fills the pack cache, the getTextureRegion lookups search every cached
 * pack, and unloadTexture frees the packs a scene no longer needs. Region lookups return deep
 * copies, and unknown names fall back to the icon_coin.png region.
 */
package com.velvitix.minibay.game.texture;

import android.graphics.Typeface;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.APPExpHandler;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.scene.GameScene;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.ResUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

public class TEXTURE {

	private static TextureManager mManager;
	private static TexturePackLoader mLoader;
	private static TMXLoader mTmxLoader;
	private static HashMap<String, TexturePack> mPack;
	private static HashMap<String, TMXTiledMap> mTMX;
	private static HashMap<String, ITextureRegion> mTMXRegion;

	@SuppressWarnings("deprecation")
	public static void init() {
		mManager = GAME.mEngine.getTextureManager();
		// Pack paths later passed to loadTexture are resolved under the asset folder gfx/.
		mLoader = new TexturePackLoader("gfx/");
		mTmxLoader = new TMXLoader(APP.CONTEXT, mManager,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mPack = new HashMap<String, TexturePack>();
		mTMX = new HashMap<String, TMXTiledMap>();
	}

	public static TMXTiledMap loadTMX(String path) {
		// Maps are cached by path, and a load failure is reported to APPExpHandler.
		if (!mTMX.containsKey(path))
			try {
				mTMX.put(path, mTmxLoader.loadFromAsset(APP.CONTEXT, path));
			} catch (Exception e) {
				APPExpHandler.handleException(e);
			}

		TMXTiledMap mTMXTiledMap = mTMX.get(path);
		// Each layer is detached from its current parent before the cached map is handed out
		// again, because an entity can have only one parent. Every caller receives the same map
		// instance.
		for (TMXLayer map : mTMXTiledMap.getTMXLayers()) {
			map.detachSelf();
		}

		return mTMX.get(path);
	}

	private static HashMap<String, Font> mFontLibrary = new HashMap<String, Font>();

	public synchronized static Font loadFont(String assetPath, int size, int resId) {
		
		Font font = null;
		
		// Fonts are cached by assetPath alone, so a later call with the same path gets the first
		// font whatever size or resId it passes. The path is never read as a file; each font is a
		// bold default typeface on a 512×512 texture.
		if ((font = mFontLibrary.get(assetPath)) == null)
		{
			
			font =  FontFactory.create(512, 512,
			        TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), BasicUtil.scalePixel(size), ResUtil.getColor(resId)).load(APP.CONTEXT.getTextureManager(), APP.CONTEXT.getFontManager());
			
			mFontLibrary.put(assetPath, font);
		}
		
		return font;
	}

	public synchronized static void loadTexture(String path) {

		try {

			// A pack is parsed and uploaded only once per path. After a parse failure nothing is
			// cached, so a later call tries again.
			if (mPack.get(path) == null) {
				TexturePack mCommTexturePack = mLoader.loadFromAsset(
						APP.CONTEXT, path);
				mManager.loadTexture(mCommTexturePack.getTexture());
				mPack.put(path, mCommTexturePack);
			}

		} catch (TexturePackParseException e) {

			APPExpHandler.handleException(e);
		}
	}

	public synchronized static void unloadTexture(GameScene scene,
			List<String> list) {
		boolean remove;
		// Persistent scenes keep all their textures.
		if (!scene.mPersist) {
			for (String texture : scene.mTextures) {
				remove = true;
				// Textures named in list are kept. Every other texture of the scene is unloaded
				// and dropped from the cache, so a later loadTexture reloads it. Each name in
				// scene.mTextures must currently be in the cache.
				for (String label : list) {
					if (label.equals(texture)) {
						remove = false;
						break;
					}
				}
				if (remove) {
					ITexture remvoveTexture = mPack.get(texture).getTexture();
					mManager.unloadTexture(remvoveTexture);
					mPack.remove(texture);
				}
			}
		}
	}

	public static ITextureRegion getTextureRegionById(String id) {

		Collection<TexturePack> mTexturePacks = mPack.values();

		TexturePackerTextureRegion region = null;

		// HashMap iteration order is unspecified, so a name found in two packs may resolve to
		// either one.
		for (TexturePack mPack : mTexturePacks) {
			region = mPack.getTexturePackTextureRegionLibrary().get(
					id + ".png");
			if (region != null) {
				break;
			}
		}

		if (region != null) {
			return region.deepCopy();
		} else {
			return getTextureRegion("icon_coin.png").deepCopy();
		}
	}

	public static ITextureRegion getTextureRegion(String name, String regex,
			String replacement) {
		// Literal, pairwise replacement: name "ship_X_Y.png" with regex "X,Y" and replacement
		// "2,b" gives "ship_2_b.png". The replacement list needs at least as many comma parts as
		// the regex list.
		String[] regexArray = regex.split(",");
		String[] replacementArray = replacement.split(",");

		for (int i = 0; i < regexArray.length; i++) {
			name = name.replace(regexArray[i], replacementArray[i]);
		}

		return getTextureRegion(name);
		
	}

	public static TextureRegion getTextureRegion(String name) {

		Collection<TexturePack> mTexturePacks = mPack.values();
		TexturePackerTextureRegion region = null;

		for (TexturePack mPack : mTexturePacks) {

			region = mPack.getTexturePackTextureRegionLibrary().get(name);

			if (region != null) {
				break;
			}
		}

		if (region != null) {
			return region.deepCopy();
		} else {
			return getTextureRegion("icon_coin.png").deepCopy();
		}
	}

	public static ITextureRegion getTextureRegion(String path, int width,
			int height) {
		// Each call builds its own width×height RGBA_4444 atlas and places the image at 0,0, so
		// the sizes must cover the image.
		BitmapTextureAtlas tmp = new BitmapTextureAtlas(width, height,
				BitmapTexture.BitmapTextureFormat.RGBA_4444,
				TextureOptions.BILINEAR);

		ITextureRegion itr = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(tmp, APP.CONTEXT, "gfx/" + path, 0, 0);

		tmp.load(mManager);

		if (itr == null) {
			return getTextureRegion("icon_coin.png").deepCopy();
		} else {
			return itr;
		}
	}

	public static void loadRegion(String name, ITextureRegion region) {

		// The map is created lazily here, and the first region stored under a name is the one
		// kept.
		if (mTMXRegion == null)
			mTMXRegion = new HashMap<String, ITextureRegion>();

		if (!mTMXRegion.containsKey(name))
			mTMXRegion.put(name, region);
	}

	public static ITextureRegion getTMXTextureRegion(String name) {

		// Returns a copy of the stored region, or null for an unknown name. loadRegion must have
		// run at least once beforehand, because the map is created there.
		if (mTMXRegion.containsKey(name))
			return mTMXRegion.get(name).deepCopy();
		else
			return null;
	}
}
