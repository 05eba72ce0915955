/*
 * Loads user photos into image views and sprites in the background. Each request becomes an
 * ImageToLoad pushed onto a shared stack. A single Loader thread, started on the first request,
 * pops the newest request, finds or downloads its png in the cache directory, and hands it to the
 * target. init must run before any load call, since it creates the stack, the thread and the cache
 * directory.
 */
package com.velvitix.minibay.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.enumeration.RESOURCES;
import com.velvitix.minibay.core.service.ImageService;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.ResUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.andengine.entity.sprite.Sprite;

public class PhotoLoader {

	/**
	 * Set only after init has created everything below.
	 */
	public static boolean initialized = false;
	private static APP mApp;
	/**
	 * Decode options shared by every load: 32-bit ARGB, scaled and dithered.
	 */
	private static BitmapFactory.Options op;

	private static File cacheDir;
	/**
	 * Pending requests. The stack is also the lock and wait/notify monitor between queueImage and
	 * the Loader, and because it is a stack, the newest request is served first.
	 */
	private static Stack<ImageToLoad> imagesToLoad;
	private static Loader loaderThread;

	static public void init(APP app){
		
		mApp = app;
		
		imagesToLoad = new Stack<PhotoLoader.ImageToLoad>();
		loaderThread = new Loader();

		op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_8888;
		op.inScaled = true;
		op.inDither = true;
		
		//Make the background thead low priority. This way it will not affect the UI performance
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);

		//Find the dir to save cached images
		String sdState = Environment.getExternalStorageState();
		// Uses external storage when it is mounted, otherwise the app's private cache directory;
		// mkdirs below creates the directory if it is missing.
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),"minibay/cache");
		}else{
			cacheDir = mApp.getCacheDir();
		}      

		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		
		initialized = true;
	}

	/**
	 * Target kinds; they must match the case labels 1 and 2 in ImageToLoad.load.
	 */
	static final int forSprite = 1;
	static final int forImageView = 2;
	
	public static void loadPhoto(String uid, ImageView imgView) {
		loadPhoto( uid, 0,  imgView);
	}
	
	public static void loadPhoto(String uid, Sprite sprite) {
		loadPhoto( uid, 0,  sprite);
	}
	
	public static void loadPhoto(String uid, int ver, ImageView imgView) {

		// Negative versions use a built-in photo and queue nothing.
		if (ver < 0){
			// the user has some default photos			
			imgView.setImageResource(RESOURCES.PHOTO.getPhoto(ver).drawable);
		}else{
			if (imgView != null)
			{
				imgView.setImageResource(R.drawable.icon_default);
			}	
			
			if(uid != null ){
				// The tag records the latest request for the view; for example, uid abc with
				// version 3 gives abc3. load sets the bitmap only if the tag still matches, so a
				// view reused for another user keeps the newer photo.
				imgView.setTag(uid + ver);
				queueImage(new ImageToLoad(uid,ver,forImageView,imgView));
			}
		}
		
	}
	
	public static void loadPhoto(String uid, int ver, Sprite sprite) {

		if (ver < 0){
			// the user has some default photos			
			ResUtil.addUserPhoto(sprite, ver);
		}else{
			sprite.getTextureRegion().setPosition(0, 0);
			if(uid != null ){
				queueImage(new ImageToLoad(uid,ver,forSprite,sprite));
			}
		}
		
	}

	private static void queueImage(ImageToLoad p){

		// notifyAll wakes the Loader if it is waiting on an empty stack.
		synchronized(imagesToLoad) {
			imagesToLoad.push(p);
			imagesToLoad.notifyAll();
		}

		//start thread if it's not started yet
		if(loaderThread.getState() == Thread.State.NEW)
			loaderThread.start();
	}

	static class ImageToLoad<T> {
		private String uid;
		private int ver;
		private int type;
		T target;

		public ImageToLoad(String uid,int ver,int t,T v){
			this.uid = uid;
			this.ver = ver;
			this.type = t;
			this.target = v;
		}

		public void load(){
			
			try {
				final Bitmap bitmap;
				File file = null;
				
				// Version 0 takes any cached png named the uid followed by a version, without downloading.
				if (ver <= 0){
					List<String> files = getFiles(cacheDir,"png");
					for(String f:files){
						if(isCachedPhotoOf(f, uid)){
							file = new File(f);
							break;
						}
					}
					
				}else{
					// A positive version names the cache file as the uid plus the version, for
					// example abc3.png. When that file is absent, the first older cached png for
					// the uid is removed before downloading.
					file =new File(cacheDir,uid + ver + ".png");
					InputStream is = null;

					if (!file.exists()){
						
						// only cache current version
						List<String> files = getFiles(cacheDir,"png");
						for(String f:files){
							if(isCachedPhotoOf(f, uid)){
								File old = new File(f);
								old.delete();
								break;
							}
						}
						
						// A null download leaves the stream null, so no file is written and the
						// default image stays.
						byte[] bit = ImageService.downloadPhoto(uid);
						if(bit != null){
							is = new ByteArrayInputStream(bit);
						}
						
					}
					
					if(is != null){
						OutputStream os = new FileOutputStream(file);
						// If copying throws, the finally block closes both streams and deletes the
						// partial file, and the exception then reaches the outer catch.
						boolean copied = false;
						try {
							DataUtil.copyStream(is,os);
							copied = true;
						} finally {
							os.close();
							is.close();
							if(!copied){
								file.delete();
							}
						}
					}
				}
				

				// Version 0 with no cached match leaves file null, so nothing is applied.
				if(file != null && file.exists()){
					
					switch(type){
						case 1:
								
							ResUtil.addUserPhoto(file,op,(Sprite)target);
							break;
						case 2:
							
							FileInputStream fis = new FileInputStream(file);
							try {
								// Decoding runs on the loader thread. Only setImageBitmap is
								// posted to the UI thread, since Android views must be changed
								// there.
								bitmap = BitmapFactory.decodeStream(fis,null,op);
							} finally {
								fis.close();
							}
							// Compares against the tag set in loadPhoto, which drops a result for
							// a view that has since been given another photo.
							if(((ImageView)target).getTag().equals(uid + ver)){
								if(bitmap != null){
									APP.CONTEXT.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											((ImageView)target).setImageBitmap(bitmap);
										}
									});
								}
							}
							break;
					}
				}
			}catch(Exception e) {
				// A failed load leaves the default photo in place.
				e.printStackTrace();
			}

		}

	}

	static class Loader extends Thread {

		public void run() {
			
			try {
				do {
					ImageToLoad photoToLoad;
					synchronized(imagesToLoad){
						// Loops until the stack is not empty. wait releases the lock so that
						// queueImage can push.
						while(imagesToLoad.size()==0){
							imagesToLoad.wait();
						}
						photoToLoad=imagesToLoad.pop();
					}
					photoToLoad.load();
				} while(!Thread.interrupted());
			} catch (InterruptedException e) {
				// An interrupt during wait ends the thread here.
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * True when the file name is the uid followed only by digits and .png. For uid ab, ab12.png
	 * matches, but abc3.png does not.
	 */
	private static boolean isCachedPhotoOf(String path, String uid) {
		String name = new File(path).getName();
		return name.startsWith(uid) && name.substring(uid.length()).matches("\\d+\\.png");
	}

	/**
	 * Returns the paths of plain files whose path ends with ext, using a plain suffix compare; ext
	 * png matches foo.png.
	 */
	public static List<String> getFiles(File  path, String ext) {
		  
		  List<String> lstFile  = new ArrayList<String>();
		  
		  File[] files = path.listFiles();

		  for (int i = 0; i < files.length; i++)
		  {
			  File f = files[i];
		      if (f.isFile())
		      {
		    	  String fp = f.getPath();
		    	  
		    	  if(fp.substring(fp.length() - ext.length()).equals(ext)){
		    		  lstFile.add(f.getPath());
		    	  }    	  
		      }
		    }
		   return lstFile;
		}

}
