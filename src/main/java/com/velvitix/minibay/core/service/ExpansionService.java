/*
 * Moves an expansion through its build states. buy charges coins and cash and stores the expansion
 * as BUILDING with the current time. hurry pays cash for the remaining build time and marks it
 * READY. complete sets it IDLE and reports a quest action, and whether dock records are passed
 * decides which action is sent.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.enumeration.STATE.Node;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_ACTION;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_FUNCTION_ACTION;
import com.velvitix.minibay.core.enumeration.TYPE.XRATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.util.BasicUtil;

import java.util.Calendar;
import java.util.List;

public class ExpansionService {
	
	public static void buy(UserExpansion userExpansion){
		
		userExpansion.status = Node.BUILDING.ordinal();
		userExpansion.buildtime = BasicUtil.nowStr();
		
		if(userExpansion.expansion.coincost != 0)
			UserService.subCoin(userExpansion.expansion.coincost);
		
		if(userExpansion.expansion.cashcost != 0){
			if(userExpansion.expansion.type == 1)
				CashService.debit(20, userExpansion.expansionid+"", userExpansion.expansion.cashcost);
			else
				CashService.debit(21, userExpansion.expansionid+"", userExpansion.expansion.cashcost);
		}

		DATA.create(userExpansion);
	}

	public static void complete(UserExpansion userExpansion, List<UserDock> userDocks){
		userExpansion.status = Node.IDLE.ordinal();
		DATA.update(userExpansion);
		
		// A non-null dock list adds each dock to DATA and counts as the dock quest action; null
		// counts as the land one.
		if(userDocks != null){
			for(UserDock userDock : userDocks){
				DATA.addUserDock(userDock);
			}
			QuestService.action(QUEST_ACTION.FUNCTION, "" + QUEST_FUNCTION_ACTION.EXPANDDOCK.type);
		} else {
			QuestService.action(QUEST_ACTION.FUNCTION, "" + QUEST_FUNCTION_ACTION.EXPANDLAND.type);
		}
	}

	public static void hurry(UserExpansion userExpansion){
		Calendar starttime = Calendar.getInstance();
		starttime.setTime(BasicUtil.getDateFromString(userExpansion.buildtime));
		int debittype;
		if(userExpansion.expansion.type == 1){
			debittype = 2;
		}else{
			debittype = 3;
		}
		// hurry only reaches READY; complete is still what sets the expansion IDLE.
		userExpansion.status = Node.READY.ordinal();
		// With expansion.time 7200 and 1200 seconds since buildtime, 6000 seconds are priced by
		// XRATE.TIME.
		int timeleft = userExpansion.expansion.time - (int)(BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
		int cash = XRATE.TIME.xchange(timeleft);

		CashService.debit(debittype, userExpansion.expansionid+"", cash);
		
		DATA.update(userExpansion);
		
		QuestService.action(QUEST_ACTION.FUNCTION, "" + QUEST_FUNCTION_ACTION.HURRY.type);
	}
}
