/*
 * Answers whether the device is online by asking the system connectivity service through the app's
 * shared context.
 */
package com.velvitix.minibay.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvitix.minibay.core.APP;

public class NetUtil {

	/**
	 * True when the device has an active, connected network.
	 */
	public static boolean hasNetwork() {
		ConnectivityManager cm = (ConnectivityManager) APP.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline instead of failing.
		if (cm == null)
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
