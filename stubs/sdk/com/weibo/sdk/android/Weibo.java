/*
 * Stand-in for the Sina Weibo Android SDK (sign-in and the users, friendships and statuses calls),
 * which can't be had here. Sign-in succeeds at once with a local test identity of the stand-in's own
 * (an id and name kept in the preferences, so it stays the same from run to run); the friends list of
 * that identity is empty; a status post is recorded in SHARED and reported as done. Answers come on
 * the main looper.
 */
package com.weibo.sdk.android;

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

public class Weibo {

	public interface AuthListener {
		public void onComplete(Bundle values);

		public void onCancel();

		public void onError(String message);
	}

	public interface RequestListener {
		public void onComplete(String response);

		public void onError(String message);
	}

	/** What was shared, one entry a post: the call and its text (and picture path). */
	public static final List<String> SHARED = new ArrayList<String>();

	private final SharedPreferences mPrefs;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Weibo(Context context, String appKey) {
		mPrefs = context.getSharedPreferences("weibo-standin", Context.MODE_PRIVATE);
	}

	public boolean isSessionValid() {
		return mPrefs.getString("access_token", null) != null;
	}

	public void authorize(Activity activity, final AuthListener listener) {
		String uid = mPrefs.getString("uid", null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
			mPrefs.edit().putString("uid", uid).putString("name", "Weibo Tester").commit();
		}
		mPrefs.edit().putString("access_token", "standin-" + uid).commit();
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "standin-" + uid);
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
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void logout() {
		mPrefs.edit().remove("access_token").commit();
	}

	/**
	 * Answers "users/show", "friendships/friends", "statuses/update" and "statuses/upload".
	 */
	public void request(final String path, final Bundle params, final RequestListener listener) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isSessionValid()) {
					listener.onError("no session");
					return;
				}
				String uid = mPrefs.getString("uid", null);
				JSONObject json = new JSONObject();
				try {
					if ("users/show".equals(path)) {
						String name = mPrefs.getString("name", null);
						json.put("id", uid).put("screen_name", name).put("name", name).put("gender", "m");
					} else if ("friendships/friends".equals(path)) {
						json.put("users", new JSONArray()).put("next_cursor", 0).put("previous_cursor", 0)
								.put("total_number", 0);
					} else if ("statuses/update".equals(path) || "statuses/upload".equals(path)) {
						synchronized (SHARED) {
							SHARED.add(path + ": " + params.getString("status")
									+ (params.containsKey("pic") ? " " + params.getString("pic") : ""));
							json.put("id", SHARED.size()).put("text", params.getString("status"));
						}
					} else {
						listener.onError("unknown path " + path);
						return;
					}
				} catch (JSONException e) {
					listener.onError(e.getMessage());
					return;
				}
				Log.i("Weibo", path + " -> " + json);
				listener.onComplete(json.toString());
			}
		});
	}
}
