/*
 * Sends one signed request per call and decodes the reply into a BaseResponse. GET calls put their
 * arguments in the URL path. POST calls send JSON that is compressed, prefixed with two random
 * bytes and AES-encrypted, and replies are undone in the reverse order. Any failure is reported
 * through APPExpHandler, and the caller gets null unless it asked to receive error responses.
 */
package com.velvitix.minibay.api;

import android.util.Log;

import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APPExpHandler;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.APPException;
import com.velvitix.minibay.util.DataUtil;
import com.velvitix.minibay.util.NetUtil;
import com.velvitix.minibay.util.ResUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class API {

	/**
	 * Shared state for authenticated calls that must be set beforehand. If they are unset, string
	 * concatenation folds the text null into the signature.
	 */
	public static String userId;
	public static String installationId;

	public static void setHeaders(HttpRequest request, boolean withUser) {

		String signature;
		if (withUser) {
			// The fixed part concatenates to 242 before the key text and matches the devicetype,
			// clientversion and publisherid header values. The MD5 hex is upper-cased.
			signature = DataUtil.md5(userId + installationId
					+ "2" + 4
					+ "2" + "YOUR_API_SECRET").toUpperCase();
			request.addHeader("userid", userId);
			request.addHeader("installationid", installationId);
		} else {
			signature = DataUtil.md5("2" + 4 + "2" + "YOUR_API_SECRET")
					.toUpperCase();
		}

		request.addHeader("signature", signature);
		request.addHeader("devicetype", "2");
		request.addHeader("clientversion",
				String.valueOf(4));
		request.addHeader("publisherid", "2");
	}

	public static BaseResponse send(APICall apiCall, Object... data) {
		return API.send(apiCall, false, data);
	}

	public static BaseResponse send(APICall apiCall, boolean errHandler,
			Object... data) {

		BaseResponse base = null;

		if (!NetUtil.hasNetwork()) {
			APPExpHandler.handleException(APPException.ERRORCODE_899, apiCall);
			return base;
		}

		HttpRequest request = null;

		// A fresh client with 30-second connect and read timeouts is built for each call and shut
		// down in the finally block.
		HttpHost httpHost = HttpHost.create(ResUtil.getMetaData("SERVER_ADDRESS"));
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		HttpClient httpClient = new DefaultHttpClient(params);
		Log.i("minibay", "API APICall" + apiCall);
		if (apiCall.mHTTPMethod.equals("GET")) {

			StringBuilder url = new StringBuilder();
			url.append(apiCall.mPath + "/");
			if (data != null) {
				// Each value is URL-encoded and followed by a slash. Path /user with params (5, "a
				// b") becomes /user/5/a+b/.
				for (int i = 0; i < apiCall.mParams.length; i++) {
					try {
						url.append(URLEncoder.encode(String.valueOf(data[i]),
								"utf-8"));
						url.append("/");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			request = new HttpGet(url.toString());
			setHeaders(request, apiCall.mAuth);

		} else if (apiCall.mHTTPMethod.equals("POST")) {
			request = new HttpPost(apiCall.mPath);
			setHeaders(request, apiCall.mAuth);
			// LinkedHashMap keeps insertion order, so the signature entry comes first in the JSON,
			// followed by each mParams name paired with the argument at the same index.
			Map<String, Object> param = new LinkedHashMap<String, Object>();

			param.put(request.getHeaders("signature")[0].getName(), request
					.getHeaders("signature")[0].getValue());
			if (data != null && apiCall.mParams.length > 0) {
				for (int i = 0; i < data.length; i++) {
					param.put(apiCall.mParams[i], data[i]);
				}
			}

			String source_data = DataUtil.toJson(param);
			ByteArrayEntity byte_entity = null;
			try {

				byte[] compress_data = DataUtil.compress(source_data);
				// two random leading bytes, stripped again on the other side
				byte[] newData = new byte[compress_data.length + 2];
				Random random = new Random();
				// nextInt(255) yields 0 to 254, which is stored as a single byte.
				newData[0] = (byte) random.nextInt(255);
				newData[1] = (byte) random.nextInt(255);
				System.arraycopy(compress_data, 0, newData, 2,
						compress_data.length);
				byte[] enPostData = DataUtil.aesEncrypt(newData);
				byte_entity = new ByteArrayEntity(enPostData);
			} catch (Exception e) {
				APPExpHandler.handleException(e);
			}
			request.setHeader("Content-Type", "application/json");
			((HttpPost) request).setEntity(byte_entity);
		}

		try {

			HttpResponse response = httpClient.execute(httpHost, request);

			int httpStatusCode = response.getStatusLine().getStatusCode();

			if (httpStatusCode != 200) {
				APPExpHandler.handleException(APPException.get(httpStatusCode),
						apiCall);
			} else {
				try {
					byte[] source_data = DataUtil.aesDecrypt(DataUtil
							.streamToByteArray(response.getEntity()
									.getContent()));
					// The decrypted bytes start with two padding bytes, so a 50-byte payload
					// leaves 48 bytes to decompress.
					byte[] uncompress_data = new byte[source_data.length - 2];
					System.arraycopy(source_data, 2, uncompress_data, 0,
							uncompress_data.length);
					String json_data = DataUtil.decompress(uncompress_data);

					base = DataUtil.fromJson(json_data, BaseResponse.class);

					// Only code 1000 counts as success. With errHandler set, the response is
					// returned with its error filled in; otherwise the caller gets null.
					if (base == null || base.code != 1000) {
						APPException err = APPException.get(base.code);
						APPExpHandler.handleException(err, apiCall);
						if (errHandler) {
							base.error = err;
						} else {
							base = null;
						}
					}
				} catch (Exception e) {
					APPExpHandler.handleException(e);
					base = null;
				}
			}

		} catch (ConnectTimeoutException e) {
			APPExpHandler.handleException(APPException.ERRORCODE_501, apiCall);
		} catch (Exception e) {
			APPExpHandler.handleException(APPException.ERRORCODE_899, apiCall);
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return base;
	}
}
