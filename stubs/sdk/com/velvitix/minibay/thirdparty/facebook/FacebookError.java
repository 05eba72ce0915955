/*
 * Stand-in for the Facebook Android SDK's FacebookError (re-packaged by the project under
 * thirdparty.facebook), which can't be had here.
 */
package com.velvitix.minibay.thirdparty.facebook;

public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private int mErrorCode = 0;
	private String mErrorType;

	public FacebookError(String message) {
		super(message);
	}

	public FacebookError(String message, String type, int code) {
		super(message);
		mErrorType = type;
		mErrorCode = code;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorType() {
		return mErrorType;
	}
}
