/*
 * Sends a feedback message on GAME's async executor. The outcome is the server's boolean, or false
 * when no data came back, and done passes that on unchanged as success or failure.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.game.GAME;

public class FeedbackService {

	public static void send(final String msg, final ServiceHandler<Boolean> handler){
		GAME.execute(new AsyncWork<Boolean>(true, handler) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse response = API.send(APICall.FEEDBACK_SEND, msg);
				if(response != null && response.data != null)
					result = response.data.getAsBoolean();
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}
	
}
