/*
 * Static access to one private SharedPreferences file. Every getter and setter reads mPreferences,
 * so init() must run first or they throw NullPointerException.
 */
package com.velvitix.minibay.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's settings (music, sound, brief, safe_exit, show_news, ndplatform_userid).
 */
public class Preference {

	private static SharedPreferences mPreferences;

	public static void init() {
		mPreferences = APP.CONTEXT.getSharedPreferences("minibay", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public static boolean getBooleanDeftTrue(String key) {
		return mPreferences.getBoolean(key, true);
	}

	/**
	 * commit() writes to storage before returning, so each setter blocks its thread, and the
	 * success flag is dropped.
	 */
	public static void setBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public static String getString(String key) {
		return mPreferences.getString(key, null);
	}

	public static void setString(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}
}
