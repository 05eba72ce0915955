/*
 * Loads store contract lists from the server into DATA: vending contracts synchronously on the
 * calling thread, and sale contracts through an AsyncWork whose done callback stores the result.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.SaleContract;
import com.velvitix.minibay.data.entity.VendingContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.List;

public class StoreService {
	public static void getVending(final ServiceHandler<List<VendingContract>> h){
		BaseResponse response = API.send(APICall.STORE_GETVENDING);
		// DATA.vendings is replaced only when the response and its data are present; otherwise the
		// previous list stays. The handler h is not called.
		if(response != null && response.data != null){
			DATA.vendings = DataUtil.fromJson(response.data, new TypeToken<List<VendingContract>>(){});		
		}
	}

	public static void getSale(final ServiceHandler<List<SaleContract>> h) {		
		GAME.execute(new AsyncWork<List<SaleContract>>(true, h) {
			@Override
			public List<SaleContract> start() {
				BaseResponse response = API.send(APICall.STORE_GETSALE);
				if(response != null && response.data != null){	
					List<SaleContract> sales = DataUtil.fromJson(response.data, new TypeToken<List<SaleContract>>(){}) ;
					return sales;
				}
				return null;
			}
			
			@Override
			public boolean done(List<SaleContract> data){
				// Stores whatever start returned, including null when the response or its data was
				// missing.
				DATA.sales = data;
				return true;
			}
		});
	}
}
