/*
 * Stand-in for the session store of the Facebook Android SDK's sample app (adapted by the project
 * under thirdparty.facebook, without the Context argument), which can't be had here: it keeps the
 * session token and expiry in the preferences of APP.CONTEXT.
 */
package com.velvitix.minibay.thirdparty.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvitix.minibay.core.APP;

public class SessionStore {

	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	private static final String KEY = "facebook-session";

	public static boolean save(Facebook session) {
		SharedPreferences.Editor editor = APP.CONTEXT.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		return editor.commit();
	}

	public static boolean restore(Facebook session) {
		SharedPreferences savedSession = APP.CONTEXT.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
		return session.isSessionValid();
	}

	public static void clear() {
		APP.CONTEXT.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
