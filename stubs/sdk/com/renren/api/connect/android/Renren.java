/*
 * Stand-in for the Renren Connect Android SDK (sign-in and the users, feed and photos calls), which
 * can't be had here. Sign-in succeeds at once with a local test identity of the stand-in's own (an id
 * and name kept in the preferences, so it stays the same from run to run); a feed or photo post is
 * recorded in SHARED and reported as done. Answers come on the main looper.
 */
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Renren {

	public interface AuthListener {
		public void onComplete(Bundle values);

		public void onCancel();

		public void onError(String message);
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onError(String message);
	}

	/** What was shared, one entry a post: the method and its text (and picture path). */
	public static final List<String> SHARED = new ArrayList<String>();

	private final SharedPreferences mPrefs;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Renren(String apiKey, String secret, String appId, Context context) {
		mPrefs = context.getSharedPreferences("renren-standin", Context.MODE_PRIVATE);
	}

	public boolean isSessionKeyValid() {
		return mPrefs.getString("session_key", null) != null;
	}

	public long getCurrentUid() {
		return mPrefs.getLong("uid", 0);
	}

	public void authorize(Activity activity, String[] permissions, final AuthListener listener, int requestCode) {
		long uid = mPrefs.getLong("uid", 0);
		if (uid == 0) {
			uid = 200000000L + new Random().nextInt(Integer.MAX_VALUE);
			mPrefs.edit().putLong("uid", uid).putString("name", "Renren Tester").commit();
		}
		mPrefs.edit().putString("session_key", "standin-" + uid).commit();
		final Bundle values = new Bundle();
		values.putLong("uid", uid);
		values.putString("session_key", "standin-" + uid);
		mHandler.post(new Runnable() {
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

	public void logout(Context context) {
		mPrefs.edit().remove("session_key").commit();
	}

	/**
	 * Answers the "method" of params: "users.getInfo", "feed.publishFeed" and "photos.upload".
	 */
	public void request(final Bundle params, final RequestListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isSessionKeyValid()) {
					listener.onError("no session");
					return;
				}
				String method = params.getString("method");
				String response;
				try {
					if ("users.getInfo".equals(method)) {
						response = new JSONArray().put(new JSONObject().put("uid", getCurrentUid())
								.put("name", mPrefs.getString("name", null)).put("sex", 1)).toString();
					} else if ("feed.publishFeed".equals(method) || "photos.upload".equals(method)) {
						synchronized (SHARED) {
							SHARED.add(method + ": " + params.getString("message")
									+ (params.containsKey("file") ? " " + params.getString("file") : ""));
							response = new JSONObject().put("post_id", SHARED.size()).toString();
						}
					} else {
						listener.onError("unknown method " + method);
						return;
					}
				} catch (JSONException e) {
					listener.onError(e.getMessage());
					return;
				}
				Log.i("Renren", method + " -> " + response);
				listener.onComplete(response);
			}
		});
	}
}
