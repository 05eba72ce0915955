/*
 * Handles identity with the server. install, login, bindin and guest call API.send directly rather
 * than through GATE.execute and return whether an id came back. They write the ids into the static
 * API.userId and API.installationId that later requests send. install, login and bindin also
 * mirror those ids into DATA.gameSave, while userList goes through GAME.execute like the other
 * services.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.api.response.GatewayInstallResponse;
import com.velvitix.minibay.api.response.GatewayLoginResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.APPExpHandler;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.DeviceUser;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.List;

public class GatewayService {
	/**
	 * Replaces the whole DATA.gameSave with the server's copy and persists it. Returns true
	 * whenever a payload arrived, even if applying it threw and the exception went to
	 * APPExpHandler; only a missing response or payload gives false.
	 */
	public static boolean install(){
		BaseResponse rsp = API.send(APICall.GATEWAY_INSTALL, APP.Device_Name, APP.DEVICE_CULTURE);
		if (rsp != null && rsp.data != null){
			GatewayInstallResponse res = DataUtil.fromJson(rsp.data, GatewayInstallResponse.class);
			try {
				DATA.gameSave = res.gamesave;
				API.userId = DATA.gameSave.user.userid;
				API.installationId = DATA.gameSave.installation.installationid;
				DATA.saveUserData();
			} catch (Exception e) {
				APPExpHandler.handleException(e);
			}
		} else return false;
		return true;
	}
	/**
	 * login and bindin read the same response shape, and both need DATA.gameSave with user and
	 * installation already set, as install leaves it.
	 */
	public static boolean login(final String email,final String password){
		BaseResponse data = API.send(APICall.GATEWAY_LOGIN, API.installationId, email, password, APP.Device_Name);
		if(data!=null && data.data != null){
			GatewayLoginResponse grr = DataUtil.fromJson(data.data, GatewayLoginResponse.class);
			if(grr != null){
				API.userId = grr.userid;
				API.installationId = grr.installationid;
				DATA.gameSave.user.userid = grr.userid;
				DATA.gameSave.installation.installationid = grr.installationid;
				return true;
			}
		}		
		return false;
	}
	
	public static boolean bindin(String bindid, int channel){
		BaseResponse data;
		data = API.send(APICall.GATEWAY_BINDIN, API.installationId, bindid, channel, APP.Device_Name, API.userId);
		if(data!=null && data.data != null){
			GatewayLoginResponse grr = DataUtil.fromJson(data.data, GatewayLoginResponse.class);
			if(grr != null){
				API.userId = grr.userid;
				API.installationId = grr.installationid;
				DATA.gameSave.user.userid = grr.userid;
				DATA.gameSave.installation.installationid = grr.installationid;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The payload is the user id as a plain string; the installation id stays as it was.
	 */
	public static boolean guest(){
		BaseResponse data;
		data = API.send(APICall.GATEWAY_GUEST, API.installationId, APP.Device_Name);
		if(data!=null && data.data != null){
			API.userId = data.data.getAsString();
			return true;
		}
		return false;
	}
	
	public static void userList(ServiceHandler<List<DeviceUser>> h) {
		GAME.execute(new AsyncWork<List<DeviceUser>>(true, h) {
			List<DeviceUser> list;
			@Override
			public List<DeviceUser> start() {
				BaseResponse rsp = API.send(APICall.GATEWAY_LIST, API.installationId, API.userId);
				// Success here is judged by response code 1000, not by a non-null payload as in
				// the other calls.
				if (rsp != null && rsp.code == 1000)
					list = new Gson().fromJson(rsp.data, new TypeToken<List<DeviceUser>>(){}.getType());
				return list;
			}
			@Override
			public boolean done(List<DeviceUser> data) {
				return data != null;
			}
    			
    		});
	}
}
