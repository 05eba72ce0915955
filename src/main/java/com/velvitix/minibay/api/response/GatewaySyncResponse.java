/*
 * BaseResponse extended with the data a sync returns: profile, game data strings, server time,
 * game data ids, battles, demand contracts and interactions. It also carries client override and
 * status values, unread and balance counts, and a url.
 */
package com.velvitix.minibay.api.response;

import com.velvitix.minibay.data.entity.DynaDemandContract;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.ProfileContract;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserGameDataIdContract;

import java.util.List;

public class GatewaySyncResponse extends BaseResponse {
	public ProfileContract profile;
	public String updategamedata;
	public String gamedata;
	public String serverdatetime;
	public UserGameDataIdContract usergamedataid;
	public List<UserBattle> battle;
	public int clientoverride;
	public int clientstatus;
	public int unread;
	public int balance;
	public List<DynaDemandContract> demand;
	public List<Interaction> interaction;
	public String url;
}
