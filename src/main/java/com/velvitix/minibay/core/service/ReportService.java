/*
 * Sends a stats report through GAME.execute. start() posts data under REPORT_STATS and returns the
 * response's boolean, or false when no response or data comes back. done() hands that value back.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.game.GAME;

public class ReportService {

	public static void report( final String data){
		GAME.execute(new AsyncWork<Boolean>(false) {
			
			@Override
			public Boolean start() {
				BaseResponse result = API.send(APICall.REPORT_STATS, data);
				if(result !=null && result.data!=null){
					return result.data.getAsBoolean();
				}
				return false;
			}
			
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}
}
