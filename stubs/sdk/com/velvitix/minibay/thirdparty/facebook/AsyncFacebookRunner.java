/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner (re-packaged by the project under
 * thirdparty.facebook), which can't be had here. It answers on the main looper for the signed-in test
 * identity of the Facebook stand-in: "me" is that identity, its friends list is empty, and a feed post
 * or photos.upload is recorded in POSTS and reported as done.
 */
package com.velvitix.minibay.thirdparty.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncFacebookRunner {

	/** What was shared, one entry a post: the path (or method) and the caption. */
	public static final List<String> POSTS = new ArrayList<String>();

	private Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(String graphPath, RequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, RequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		final String token = fb.getAccessToken();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token == null || !token.startsWith(Facebook.TOKEN_PREFIX)) {
					listener.onFacebookError(new FacebookError("no session", "OAuthException", 190), state);
					return;
				}
				String[] identity = token.split("\\|", 3);
				try {
					listener.onComplete(answer(identity[1], identity[2], graphPath, parameters, httpMethod), state);
				} catch (JSONException e) {
					listener.onFacebookError(new FacebookError(e.getMessage()), state);
				}
			}
		});
	}

	private static String answer(String id, String name, String graphPath, Bundle parameters, String httpMethod)
			throws JSONException {
		JSONObject json = new JSONObject();
		if ("me".equals(graphPath)) {
			json.put("id", id).put("name", name).put("gender", "male");
		} else if ("me/friends".equals(graphPath)) {
			json.put("data", new org.json.JSONArray());
		} else if (graphPath != null && graphPath.endsWith("/feed") && "POST".equals(httpMethod)) {
			synchronized (POSTS) {
				POSTS.add(graphPath + ": " + parameters.getString("caption"));
				json.put("id", id + "_" + POSTS.size());
			}
		} else if (graphPath == null && "photos.upload".equals(parameters.getString("method"))) {
			synchronized (POSTS) {
				POSTS.add("photos.upload: " + parameters.getString("caption"));
				json.put("pid", id + "_" + POSTS.size()).put("owner", id);
			}
		} else {
			JSONObject error = new JSONObject().put("message", "unknown path " + graphPath).put("type", "GraphMethodException");
			json.put("error", error);
		}
		Log.i("Facebook", graphPath + " -> " + json);
		return json.toString();
	}

	public static interface RequestListener {
		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
