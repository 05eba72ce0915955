/*
 * Stand-in for the Facebook Android SDK's Facebook class (re-packaged by the project under
 * thirdparty.facebook), which can't be had here. Written from the project's calls: authorize signs in
 * at once with a local test identity of the stand-in's own (an id and name kept in the preferences, so
 * it stays the same from run to run); the session token carries that identity for AsyncFacebookRunner.
 */
package com.velvitix.minibay.thirdparty.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Random;

public class Facebook {

	/** Permissions the project asks for; publish_stream covers the feed posts and photo uploads. */
	public static final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access" };

	static final String TOKEN_PREFIX = "standin|";

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	/**
	 * Signs the test identity in and reports it on the main looper, as the sign-in dialog would.
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		SharedPreferences prefs = activity.getSharedPreferences("facebook-standin", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = String.valueOf(100000000000000L + new Random().nextInt(Integer.MAX_VALUE));
			prefs.edit().putString("id", id).putString("name", "Facebook Tester").commit();
		}
		setAccessToken(TOKEN_PREFIX + id + "|" + prefs.getString("name", "Facebook Tester"));
		setAccessExpires(0);
		final Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "0");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	/**
	 * The stand-in starts no sign-in activity, so no result is ever pending.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String logout(Context context) throws MalformedURLException, IOException {
		setAccessToken(null);
		setAccessExpires(0);
		return "true";
	}

	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public String getAppId() {
		return mAppId;
	}
}
