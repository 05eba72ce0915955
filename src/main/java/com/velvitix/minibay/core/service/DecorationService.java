/*
 * Applies decoration purchases, moves, sales and resource top-ups to local data. Cash, coins and
 * resources are charged through CashService and UserService, and records are written through DATA.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserDecoration;

import java.util.List;
import java.util.StringTokenizer;

public class DecorationService {

	public static void buy(UserDecoration decoration){
		
		// The resale value is half the coin cost, truncated, so both 250 and 251 give 125. sell
		// later pays out exactly this value.
		decoration.value = (int) (decoration.decoration.coincost * .5f);
		
		//subcash res and subcoin
		if(decoration.decoration.cashcost > 0)
			CashService.debit(17, decoration.decorationid+"", decoration.decoration.cashcost);
		else
			UserService.subCoin(decoration.decoration.coincost);
		
		// resourcecost holds "type,amount" pairs separated by semicolons, and each amount is
		// subtracted from its resource. A cash cost above 0 has already replaced the coin charge
		// above.
		if(!decoration.decoration.resourcecost.equals("")){
			StringTokenizer st = new StringTokenizer(decoration.decoration.resourcecost, ";");
			while (st.hasMoreTokens()) {
				String res = st.nextToken();
				UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
			}
		}
		
		UserService.addXP(decoration.decoration.XP);

		DATA.create(decoration);

		USER.save();
	}
	
	public static void move(UserDecoration decoration){
		
		DATA.update(decoration);
	}
	
	public static void sell(UserDecoration decoration){
		
		UserService.addCoin(decoration.value);

		DATA.delete(decoration);
		
		USER.save();
	}
	
	public static void create(UserDecoration decoration){
		DATA.create(decoration);
	}
	
	/**
	 * Each shortage is priced with its own resource rate and granted to the player. The debit id
	 * lists the shortages as "type,qty" joined by semicolons, so two shortages give "1,5;2,3" once
	 * the trailing one is cut.
	 */
	public static void supply(UserDecoration decoration, List<Shortage> mShortage){
		int cash = 0;
		String debitId = "";
		for(Shortage shortage : mShortage){
			cash += TYPE.XRATE.getXRATE(shortage.type).xchange(shortage.qty);
			debitId += shortage.type+","+shortage.qty+";";
			UserService.addRes(shortage.type, shortage.qty);
		}
		CashService.debit(13, debitId.substring(0, debitId.length() - 1), cash);
		
		DATA.update(decoration);
	}
}
