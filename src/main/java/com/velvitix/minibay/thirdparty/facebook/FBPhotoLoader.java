package com.velvitix.minibay.thirdparty.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.util.DataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Stack;

/**
 * Loads Facebook profile pictures on one background thread and caches each as a jpg named by the
 * Facebook id. A picture that can't be had leaves the view as it is.
 */
public class FBPhotoLoader {

	private static File cacheDir;
	private static Stack<Object[]> imagesToLoad;
	private static Thread loaderThread;

	/**
	 * Must run before any load. The loader thread starts with the first queued picture.
	 */
	public static void init() {
		imagesToLoad = new Stack<Object[]>();
		cacheDir = new File(APP.CONTEXT.getCacheDir(), "facebook");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		loaderThread = new Thread() {
			@Override
			public void run() {
				try {
					while (!Thread.interrupted()) {
						Object[] p;
						synchronized (imagesToLoad) {
							while (imagesToLoad.isEmpty()) {
								imagesToLoad.wait();
							}
							p = imagesToLoad.pop();
						}
						load((String) p[0], (ImageView) p[1]);
					}
				} catch (InterruptedException e) {
				}
			}
		};
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
	}

	/**
	 * The view's tag records the requested id, so a late picture for a recycled row is dropped.
	 */
	public static void loadPhoto(String id, ImageView imgView) {
		imgView.setTag(id);
		synchronized (imagesToLoad) {
			imagesToLoad.push(new Object[] { id, imgView });
			imagesToLoad.notifyAll();
		}
		if (loaderThread.getState() == Thread.State.NEW)
			loaderThread.start();
	}

	private static void load(final String id, final ImageView imgView) {
		try {
			File file = new File(cacheDir, id + ".jpg");
			if (!file.exists()) {
				InputStream is = new URL("https://graph.facebook.com/" + id + "/picture").openStream();
				try {
					OutputStream os = new FileOutputStream(file);
					try {
						DataUtil.copyStream(is, os);
					} finally {
						os.close();
					}
				} catch (Exception e) {
					file.delete();
					throw e;
				} finally {
					is.close();
				}
			}
			final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null && id.equals(imgView.getTag())) {
				APP.CONTEXT.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imgView.setImageBitmap(bitmap);
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
