/*
 * Fetches the news list from the server in an AsyncWork job run by GAME.execute, orders it newest
 * first by id, and reports through done whether any news arrived.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsService {

	public static void list(boolean loading, ServiceHandler<List<DynaNewsContract>> h) {
		GAME.execute(new AsyncWork<List<DynaNewsContract>>(loading, h) {

			@Override
			public List<DynaNewsContract> start() {
				// Stays null when the response or its data is missing, and is then returned
				// without sorting.
				List<DynaNewsContract> result = null;
				BaseResponse response = API.send(APICall.NEWS_LIST);
				if (response != null && response.data!=null) {
					result = DataUtil.fromJson(response.data, new TypeToken<List<DynaNewsContract>>() {});
					// newest first
					Collections.sort(result, new Comparator<DynaNewsContract>() {
						@Override
						public int compare(DynaNewsContract object1,
								DynaNewsContract object2) {
							// Descending by id: ids 3, 7, 5 come out as 7, 5, 3.
							return object2.id - object1.id;
						}
					});
				}
				return result;
			}

			@Override
			public boolean done(List<DynaNewsContract> data) {
				// A null or empty list counts as failure, so done returns false.
				if (data != null && data.size() > 0) {
					return true;
				}
				return false;
			}

		});
	}
}
