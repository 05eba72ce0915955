/*
 * Shows Android toasts on APP.CONTEXT, from either text or a string resource id. The "Length"
 * methods use LENGTH_LONG and the "Short" ones use LENGTH_SHORT.
 */
package com.velvitix.minibay.util;

import android.widget.Toast;

import com.velvitix.minibay.core.APP;

public class ToastUtil {
	public static void toastLengthShow(String msg){
		Toast.makeText(APP.CONTEXT, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void toastLengthShow(int msg){
		Toast.makeText(APP.CONTEXT, msg, Toast.LENGTH_LONG).show();
	}

	public static void toastShortShow(String msg){
		Toast.makeText(APP.CONTEXT, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastShortShow(int msg){
		Toast.makeText(APP.CONTEXT, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * showTime is passed straight to Toast.makeText, so it is expected to be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void toastShow(String msg, int showTime){
		Toast.makeText(APP.CONTEXT, msg, showTime).show();
	}
}
