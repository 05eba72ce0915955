/*
 * Stand-in for the Alipay mobile secure-pay SDK, which can't be had here. Billing is not real: every
 * payment answers unpaid (cancelled by the user). Only code among the tests, in this package, may set
 * paid.
 */
package com.alipay.android.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AliPay {

	public static final String STATUS_PAID = "9000";
	public static final String STATUS_CANCELLED = "6001";

	/** Set only by tests in this package. */
	static boolean paid = false;

	public interface PayListener {
		public void onResult(String resultStatus, String result);
	}

	public void pay(Activity activity, final String orderInfo, final PayListener listener) {
		final boolean done = paid;
		Log.i("AliPay", "pay " + orderInfo + " -> " + (done ? "paid" : "cancelled"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					listener.onResult(STATUS_PAID, "order=" + orderInfo);
				} else {
					listener.onResult(STATUS_CANCELLED, null);
				}
			}
		});
	}
}
