/*
 * Plain holder for a user id and an installation id. It does not extend BaseResponse.
 */
package com.velvitix.minibay.api.response;

public class GatewayLoginResponse {
	public String userid;
	public String installationid;
}
