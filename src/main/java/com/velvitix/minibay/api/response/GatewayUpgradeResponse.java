/*
 * BaseResponse extended with a Save and a game data string.
 */
package com.velvitix.minibay.api.response;

import com.velvitix.minibay.data.entity.Save;

public class GatewayUpgradeResponse extends BaseResponse {
	public Save gamesave;
	public String gamedata;
}
