/*
 * BaseResponse extended with the GameSave returned by an install call.
 */
package com.velvitix.minibay.api.response;

import com.velvitix.minibay.data.entity.GameSave;

public class GatewayInstallResponse extends BaseResponse {
	public GameSave gamesave;
}
