/*
 * Moves the user's profile photo to and from the server. photo uploads a bitmap and stores the
 * number the server returns, setPhoto sets a chosen number, and downloadPhoto fetches a user's
 * image bytes directly, without GAME.execute. Both setters persist DATA through saveUserData and
 * fire the PHOTO observer.
 */
package com.velvitix.minibay.core.service;

import android.graphics.Bitmap;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageService {

	public static void photo(final Bitmap file, ServiceHandler<Integer> serviceHandler) {
		GAME.execute(new AsyncWork<Integer>(true, serviceHandler) {
			int  photo = 0;  
			@Override
			public Integer start() {
				// the image bytes are sent as a Base64 string
				ByteArrayOutputStream out = new ByteArrayOutputStream(1000);				
				// Encodes the bitmap as PNG into memory; the 1000 passed above is only the
				// buffer's starting capacity, and the buffer grows as needed.
				file.compress(Bitmap.CompressFormat.PNG, 100, out);
				BaseResponse rsp = API.send(APICall.IMAGE_UPLOAD_PHOTO, Base64.encode(out.toByteArray()));
				if (rsp!=null  && rsp.data !=null)
					 photo = rsp.data.getAsInt();
				try {
					out.close();
				} catch (IOException e) {
					return 0;	//失败
				}
				return photo;
			}

			@Override
			public boolean done(Integer data) {
				// Only a positive number from the server updates and saves the user; done returns
				// true either way.
				if ( photo> 0) {
					DATA.gameSave.user.photo = data;
					DATA.saveUserData();
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.PHOTO, null);
				}
				return true;
			}
		});
	}
	
	public static void setPhoto(final int ver, final ServiceHandler<Boolean>  h) {
		// No handler is given to AsyncWork; done calls h itself with onSuccess or onFail and then
		// always returns true.
		GAME.execute(new AsyncWork<Boolean>(true) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.IMAGE_SET_PHOTO, ver);
				if (rsp!=null  && rsp.data !=null) {
					DATA.gameSave.user.photo = ver;
					 DATA.saveUserData();
					 result = true;
				}
				return result;
			}

			@Override
			public boolean done(Boolean data) {
				if (data) {
					h.onSuccess(data);
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.PHOTO, null);
				}
				else 
					h.onFail();
				return true;
			}
			
		});
	}
	
	/**
	 * Download the user photo file from remote server
	 */
	public static byte[] downloadPhoto(String userid){
		// Returns null when there is no reply or the payload is JSON null; otherwise the payload
		// string is Base64-decoded into the raw bytes.
		BaseResponse rsp = API.send(APICall.IMAGE_DOWNLOAD_PHOTO, userid);
		if(rsp != null && rsp.data != null && !rsp.data.isJsonNull()){
			return Base64.decode(rsp.data.getAsString());
		}
		return null;
	}
	
	
}
