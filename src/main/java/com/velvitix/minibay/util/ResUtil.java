/*
 * Static helpers for Android resources, bitmaps and AndEngine textures, all built on the shared
 * application context APP.CONTEXT. A Resources object is fetched lazily and cached in a static
 * field, and every method that reads that field calls instanceResources first. For photos and
 * achievements, getDefaultUserPhotoRegion, or loadAchievementIcon with a null sprite, loads a
 * texture atlas and returns a region. The overloads that take a sprite then draw a new image into
 * that sprite's own atlas and move its region onto it.
 */
package com.velvitix.minibay.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.APPExpHandler;
import com.velvitix.minibay.game.texture.BitmapTextureSourceFromFile;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class ResUtil {
	private static Resources mResources;

	public static Resources instanceResources() {
		if (mResources == null) {
			mResources = APP.CONTEXT.getResources();
		}
		return mResources;
	}

	public static String getString(int resId) {
		instanceResources();
		// The round trip through hex returns the same int for positive ids such as 0x7f0a0001.
		String hex = "0x" + Integer.toHexString(resId);
		return mResources.getString(Integer.decode(hex));
	}

	public static int getColor(int resId) {
		instanceResources();
		String hex = "0x" + Integer.toHexString(resId);
		return mResources.getColor(Integer.decode(hex));
	}

	public static String getMetaData(String key) {
		String string = null;
		try {
			ApplicationInfo info = APP.CONTEXT.getPackageManager().getApplicationInfo(
					APP.CONTEXT.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key gives null. If the app declares no meta-data at all, metaData is null,
			// and the resulting exception is caught, so null is returned.
			string = info.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String getStringOfMoney(long money){	// formats money with thousands separators, e.g. 1,000,000
		// DecimalFormat uses the default locale's grouping separator, and negative amounts keep
		// their minus sign.
		final DecimalFormat nf = new DecimalFormat("###,###");
		return nf.format(money);
	}

	public static int getResurceStringIdentifier(String path) {
		instanceResources();
		// The name is fully qualified as package:string/name. getIdentifier returns 0 when nothing
		// matches, and getBitmapFromResource treats ids of 0 or below as absent.
		return mResources.getIdentifier(APP.CONTEXT.getPackageName() + ":string/" + path, null, null);
	}

	public static int getResurceDrawableIdentifier(String path) {
		instanceResources();
		return mResources.getIdentifier(APP.CONTEXT.getPackageName() + ":drawable/" + path, null, null);
	}

	public static boolean isEmail(String email) {
		String legal = "[a-z@.A-Z0-9]*";
		Pattern legalRegex = Pattern.compile(legal);
		Matcher legalMatcher = legalRegex.matcher(email);
		String check = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(email);

		return matcher.matches() && legalMatcher.matches();
	}

	public static void recycle(ImageView view) {
		if (view != null) {
			// The view's drawable must be a BitmapDrawable, or this cast throws. The image is
			// cleared after recycling so the view never draws a recycled bitmap.
			BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				view.setImageDrawable(null);
			}
			System.gc();
		}
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	public static File CreateFile(String path) {
		// An existing file is returned untouched, and otherwise an empty file is created. The
		// result is null only if creation throws, such as when the parent directory is missing.
		File f = new File(path);
		try {
			if (!f.exists())
				f.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			f = null;
		}
		return f;
	}

	public static void DeleteFile(File file) {
		try {
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getBitmapFromResource(int resid) {
		return getBitmapFromResource(resid, null);
	}

	public static Bitmap getBitmapFromResource(int resid, BitmapFactory.Options op) {
		instanceResources();
		// An id of 0 or below, as from a failed identifier lookup, returns null without decoding.
		// Without caller options, bitmaps decode as ARGB_4444, which uses two bytes per pixel.
		if (resid <= 0) {
			return null;
		}
		if (op == null) {
			op = new BitmapFactory.Options();
			op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, resid, op);
		return bitmap;
	}

	public static Bitmap getBitmapFromAsset(String uri) {
		Bitmap bitmap = null;
		InputStream is = null;
		// The stream is closed in finally whether or not decoding succeeds. A missing asset or
		// undecodable data gives null.
		try {
			is = APP.CONTEXT.getAssets().open(uri);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			APPExpHandler.handleException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	Bitmap ConvertFromStreamToBitmap(InputStream stream) {
		Bitmap iBitmap = null;
		try {
			iBitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iBitmap;
	}

	public static Bitmap getResizedBitmap(Bitmap bitmap, float scale) {
		// Casting truncates, so a 101x51 bitmap at scale 0.5 becomes 50x25. createScaledBitmap
		// needs both sides above zero.
		int width = (int) (bitmap.getWidth() * scale);
		int height = (int) (bitmap.getHeight() * scale);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap getBitmapFromFile(String pathName, BitmapFactory.Options op) {
		if (op == null) {
			op = new BitmapFactory.Options();
			op.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(pathName, op);
		return bitmap;
	}

	public static TextureRegion getDefaultUserPhotoRegion() {
		// Builds a 256x64 atlas, draws the default photo at 0,0 and loads the atlas into the
		// engine. The returned 60x60 region covers only that image, which leaves x 60 free for the
		// addUserPhoto overloads.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		AssetBitmapTextureAtlasSource source_userphoto = new AssetBitmapTextureAtlasSource(APP.CONTEXT, "texture/photo.png");
		atlas.addTextureAtlasSource(source_userphoto, 0, 0);
		APP.CONTEXT.getEngine().getTextureManager().loadTexture(atlas);
		TextureRegion region = new TextureRegion(atlas, 0, 0, 60, 60);
		return region;
	}

	public static void addUserPhoto(final File file, BitmapFactory.Options op, final Sprite sprite) {
		// The sprite must come from a region such as the one from getDefaultUserPhotoRegion,
		// because the image is drawn into the atlas already backing it. The photo goes at x 60 and
		// the region moves there, so the default image stays at 0,0.
		BitmapTextureSourceFromFile source = new BitmapTextureSourceFromFile(file, op);
		BitmapTextureAtlas atlas = (BitmapTextureAtlas) sprite.getTextureRegion().getTexture();
		atlas.addTextureAtlasSource(source, 60, 0);
		sprite.setRegionPosition(60, 0);
	}

	public static void addUserPhoto(final Sprite sprite, int ver) {
		String file = "texture/photo";
		// A negative ver picks a numbered asset, so -2 gives texture/photo-2.png. Zero and
		// positive values use texture/photo.png.
		if(ver < 0){
			file += ver;
		}
		file += ".png";
		AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(APP.CONTEXT, file);
		BitmapTextureAtlas atlas = (BitmapTextureAtlas) sprite.getTextureRegion().getTexture();
		atlas.addTextureAtlasSource(source, 60, 0);
		sprite.setRegionPosition(60, 0);
	}

	public static TextureRegion loadAchievementIcon(final Sprite sprite, int achId) {
		TextureRegion region=null;
		// With a null sprite, this loads a 128x128 atlas holding the ach_1300001 asset regardless
		// of achId and returns a 75x113 region. With a sprite, it draws texture/ach_<achId>.png at
		// 0,0 of that sprite's atlas and returns null.
		if (sprite == null) {
			BitmapTextureAtlas atlas = new BitmapTextureAtlas(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			AssetBitmapTextureAtlasSource source_ach = new AssetBitmapTextureAtlasSource(APP.CONTEXT, "texture/ach_1300001.png");
			atlas.addTextureAtlasSource(source_ach, 0, 0);
			APP.CONTEXT.getEngine().getTextureManager().loadTexture(atlas);
			region = new TextureRegion(atlas, 0, 0, 75, 113);
		} else {
			String file = "texture/ach_"+achId+".png";
			AssetBitmapTextureAtlasSource source = new AssetBitmapTextureAtlasSource(APP.CONTEXT, file);
			BitmapTextureAtlas atlas = (BitmapTextureAtlas) sprite.getTextureRegion().getTexture();
			atlas.addTextureAtlasSource(source, 0, 0);
			sprite.setRegionPosition(0, 0);
		}
		return region;
	}

}
