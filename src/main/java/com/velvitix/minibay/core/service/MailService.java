/*
 * Wraps the server's mail calls in AsyncWork jobs run by GAME.execute: each start sends one
 * APICall and turns the response into a boolean or a Mail list, and done decides what is passed on
 * to the ServiceHandler. read and unread also keep the new-mail indicator current, by lowering
 * DATA.unread or by notifying NEW_MAIL observers through APP.OBSERVABLE.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Mail;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.List;

public class MailService {
	
	public static void delete(int mid, ServiceHandler<Boolean> h) {
		GAME.execute(new AsyncWork<Boolean>(true, h) {

			boolean result = false;
			
			@Override
			public Boolean start() {
				BaseResponse response = API.send(APICall.MAIL_DELETE, mid);
				if (response != null && response.data!=null) {
					// A missing response or empty data leaves result false.
					result = response.data.getAsBoolean();			
				}
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}
	
	public static void get(int mid, ServiceHandler<List<Mail>> h) {
		GAME.execute(new AsyncWork<List<Mail>>(true, h) {

			@Override
			public List<Mail> start() {
				List<Mail> mails = null;
				BaseResponse response = API.send(APICall.MAIL_GET, mid);
				if (response != null && response.data!=null) {
					mails = DataUtil.fromJson(response.data, new TypeToken<List<Mail>>() {});										
				}
				return mails;
			}
			
			@Override
			public boolean done(List<Mail> data) {				
				return true;
			}
			
		});
	}
	
	public static void read(int mid, ServiceHandler<Boolean> h) {
		GAME.execute(new AsyncWork<Boolean>(true, h) {
			@Override
			public Boolean start() {
				boolean result = false;
				BaseResponse response = API.send(APICall.MAIL_READ, mid);
				if (response != null && response.data!=null) {
					result = response.data.getAsBoolean();			
				}
				return result;
			}
			@Override
			public boolean done(Boolean data) {		
				// Only a confirmed read lowers the local unread counter, for example from 3 to 2,
				// and notifies NEW_MAIL observers with no value.
				if(data) {
					DATA.unread--;
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.NEW_MAIL, null);
				}				
				return data;
			}
		});
	}
	
	public static void send(String toid, String message, ServiceHandler<Boolean> h) {
		GAME.execute(new AsyncWork<Boolean>(true, h) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse response = API.send(APICall.MAIL_SEND, toid, message);
				if (response != null && response.data!=null) {
					result = response.data.getAsBoolean();
				}
				return result;			
			}

			@Override
			public boolean done(Boolean data) {		
				return data;
			}
		});
	}
	
	/**
	 * Unlike the other mail calls, the first AsyncWork flag comes from the caller instead of being
	 * fixed to true.
	 */
	public static void unread(boolean async, ServiceHandler<List<Mail>> h) {
		GAME.execute(new AsyncWork<List<Mail>>(async, h) {
			@Override
			public List<Mail> start() {
				List<Mail> mails = null;
				BaseResponse response = API.send(APICall.MAIL_UNREAD);
				if (response != null && response.data!=null) {
					mails = DataUtil.fromJson(response.data, new TypeToken<List<Mail>>() {});										
				}
				return mails;
			}
			@Override
			public boolean done(List<Mail> data) {
				// Observers get the unread count, for example 4 for four mails, or 0 when the list
				// is null or empty; done returns true either way.
				if (data != null && data.size() > 0) {
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.NEW_MAIL, data.size());
				} else {
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.NEW_MAIL, 0);
				}				
				return true;
			}
		});
	}
}
