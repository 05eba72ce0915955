/*
 * Sends building-help requests to the server through AsyncWork jobs handed to GAME.execute; each
 * start makes one call, and done returns the boolean result given to the ServiceHandler. hurry
 * asks the server to hurry another user's building and records two quest actions when it answers.
 * acceptHurry confirms a received help and can apply it to the local building.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;

public class InteractionService {

	public static void hurry(final String userId, final String name, final String userbuildingid, ServiceHandler<Boolean> h, final int xp, final int coin)  {
		GAME.execute(new AsyncWork<Boolean>(false, h) {

			boolean result = false;
			
			@Override
			public Boolean start() {
				BaseResponse response = API.send(APICall.INTERACTION_HURRY, userId, name, userbuildingid);
				// Quest actions are counted whenever the server sends any data, even if that data
				// is false.
				if (response != null && response.data!=null) {
					result = response.data.getAsBoolean();					
					// quest
					QuestService.action(TYPE.QUEST_ACTION.HELP, null);
					QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.HELP.type + "");
				}																
				return result;
			}

			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
		// exp & coin
		UserService.addXP(xp);
		UserService.addCoin(coin);	
	}
	
	public static void acceptHurry(final int iId, ServiceHandler<Boolean> h, final UserBuilding userBuilding) {
		// Defaults to also applying the help to the local building.
		acceptHurry(iId, h, userBuilding, true);
	}
	
	public static void acceptHurry(final int iId, ServiceHandler<Boolean> h, final UserBuilding userBuilding, final boolean updateUserBuilding) {
        // The local interaction is dropped before the request, so it is gone even if the server
        // refuses.
        DATA.removeInteraction(iId);
		GAME.execute(new AsyncWork<Boolean>(false, h) {

			boolean result = false;
			
			@Override
			public Boolean start() {
				BaseResponse response = API.send(APICall.INTERACTION_ACCEPTHURRY, iId);
				if (response != null && response.data!=null) {
					if (response.data.getAsBoolean()) {
						if(updateUserBuilding) {
							BuildingService.help(userBuilding);
						}						
						result = response.data.getAsBoolean();						
					}
				}
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}
}
