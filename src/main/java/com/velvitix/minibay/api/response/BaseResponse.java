/*
 * Shared response fields: status code, message, raw JSON data and an APPException error.
 */
package com.velvitix.minibay.api.response;

import com.google.gson.JsonElement;
import com.velvitix.minibay.core.enumeration.APPException;

public class BaseResponse  {
	public int code;
	public String message;
	public JsonElement data;
	public APPException error;
}
