/*
 * Stand-in for the Facebook Android SDK's DialogError (re-packaged by the project under
 * thirdparty.facebook), which can't be had here.
 */
package com.velvitix.minibay.thirdparty.facebook;

public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	private int mErrorCode;
	private String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
		mErrorCode = errorCode;
		mFailingUrl = failingUrl;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getFailingUrl() {
		return mFailingUrl;
	}
}
