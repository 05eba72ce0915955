/*
 * Stand-in for Umeng analytics (legacy package com.mobclick.android), a closed library that can't be
 * had here. It only logs the calls the project makes.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onError(Context context) {
		Log.i(TAG, "onError");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void reportError(Context context, String error) {
		Log.i(TAG, "reportError: " + error);
	}
}
