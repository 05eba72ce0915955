/*
 * Keeps the player's cash balance as a local static value and changes it in two ways. credit runs
 * on GAME's async executor, sends the credit to the server and takes the server's figure as the
 * new balance. debit subtracts locally at once and queues a Debit record in PULSE. credit flushes
 * any queued debits with PULSE.pulse before its own request, and both paths notify the CASH
 * observer key after changing the balance.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.PULSE;
import com.velvitix.minibay.data.entity.Debit;
import com.velvitix.minibay.game.GAME;

public class CashService {
	
	/**
	 * Starts at 0 until initBalance or a successful credit sets it.
	 */
	private static int balance = 0;
	
	public static int balance(){
		return balance;
	}
	
	public static void initBalance(int newBalance){
		balance = newBalance;
	}

	public static void credit(boolean loading, final int type, final String creditid, final int credit, final String verficationdata, final ServiceHandler<Integer> handler){
		GAME.execute(new AsyncWork<Integer>(loading, handler) {
			@Override
			public Integer start() {
				if(PULSE.size() > 0)
					PULSE.pulse();
				BaseResponse response = API.send(APICall.ACCOUNT_CREDIT, type, creditid, credit, verficationdata);
				if(response != null && response.data != null){
					balance = response.data.getAsInt();
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.CASH, null);
				}
				// The result is 0 on success and null on failure; callers read the new amount through balance().
				return (response != null && response.data != null)?0:null;
			}
			@Override
			public boolean done(Integer data) {
				return data != null;
			}
		});
	}
	
	/**
	 * Debit.balance records the amount before the charge: with balance 100 and debit 30, the
	 * record holds 100 and balance becomes 70. No server call is made here; the record waits in
	 * PULSE.
	 */
	public static void debit(int type, String debitid, int debit){
		Debit debitData = new Debit();
		debitData.type = type;
		debitData.debitid = debitid;
		debitData.balance = balance();
		debitData.debit = debit;
		debitData.saving = 0;
		
		PULSE.addDebit(debitData);
		
		balance -= debit;
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.CASH, null);
	}
	
	/**
	 * Fetches a server string for the purchase id; the handler's success depends on whether a
	 * string came back.
	 */
	public static void presale(final String purchaseid, final ServiceHandler<String> handler){
		GAME.execute(new AsyncWork<String>(true, handler) {
			@Override
			public String start() {
				BaseResponse response = API.send(APICall.ACCOUNT_PRESALE, purchaseid);
				return (response != null && response.data != null)?response.data.getAsString():null;
			}
			@Override
			public boolean done(String data) {
				return data != null;
			}
		});
	}
	
}
