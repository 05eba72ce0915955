/*
 * Stand-in for the Facebook Android SDK's Util (re-packaged by the project under thirdparty.facebook),
 * which can't be had here: only the response parsing the project calls.
 */
package com.velvitix.minibay.thirdparty.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {

	/**
	 * Parses a response; a response that carries an "error" object throws it as a FacebookError.
	 */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			JSONObject error = json.getJSONObject("error");
			throw new FacebookError(error.optString("message"), error.optString("type"), error.optInt("code"));
		}
		return json;
	}
}
