/*
 * Wraps each friend-related server call in an AsyncWork handed to GAME.execute. In each one, start
 * sends one API request and turns the JSON payload into a Boolean, a Friend list or a
 * FriendVisitContract, and done reports success by whether that value is true or non-null. Several
 * calls also update the shared friend state in DATA (friends, friendRequests, realFriendCount) and
 * notify APP.OBSERVABLE. visit links the returned contract to the catalog in DATA.gameData through
 * setContractData. addByBinding and setPriority take no ServiceHandler.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.FriendVisitContract;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.NPCFriend;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendService {
	
	public static NPCFriend npc;
	
	/**
	 * Asks the server to add fid and uses the Boolean in the response as the result, keeping false
	 * when no response or payload arrives; unlike confirm and remove, no local list changes.
	 */
	public static void add(final String fid, ServiceHandler<Boolean> h) {
		GAME.execute(new AsyncWork<Boolean>(false, h){
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_ADD, fid);
				if (rsp != null && rsp.data != null)
					result = rsp.data.getAsBoolean();
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}});
	}
	
	/**
	 * action selects the local follow-up once the server has answered: 0 adds fid to DATA.friends,
	 * 1 drops only fid's pending request, 2 and 3 clear every pending request, and any other value
	 * changes nothing locally. For example, confirm(id, 1, h) with a reply removes that one
	 * request, fires the FRIEND observer and returns the server's Boolean.
	 */
	public static void confirm(final String fid, final int action, ServiceHandler<Boolean> h){
		GAME.execute(new AsyncWork<Boolean>(true, h) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_CONFIRM, fid, action);
				if (rsp != null && rsp.data != null){
					switch(action){
					case 0: //accept
						DATA.addFriend(fid);
						break;
					case 1:
						DATA.removeFriendRequest(fid);
						break;
					case 2:
					case 3:
						if(DATA.friendRequests!= null)
							DATA.friendRequests.clear();
						break;
					}
					// The observer and achievement updates run for every action once a payload
					// arrived, even when the payload's Boolean is false.
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.FRIEND, null);
					// Reports the friend count after the change to AchievementManager under
					// 1300004, and is skipped while DATA.friends is still null.
					if(DATA.friends!= null)
						AchievementManager.add(1300004, DATA.friends.size());
					result = rsp.data.getAsBoolean();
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
	 * Fetches the friend list and then the pending requests in two calls, one after the other. The
	 * requests are kept in the list2 field because done only receives the friend list. If the
	 * friend list fails, neither list is stored, even when the requests arrived.
	 */
	public static void get(ServiceHandler<List<Friend>> h){
		GAME.execute(new AsyncWork<List<Friend>>(false, h) {
			List<Friend> list = null;

			List<Friend> list2 = null;
			@Override
			public List<Friend> start() {
				BaseResponse rsp = API.send(APICall.FRIEND_GET);
				if (rsp != null && rsp.data != null)
					list  = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
				
				rsp = API.send(APICall.FRIEND_REQUESTS);
				if (rsp != null && rsp.data != null)
					list2 = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
				return list;
			}
			@Override
			public boolean done(List<Friend> data) {
				if (data != null){
					DATA.friends = data;
					// realFriendCount takes the size of the list exactly as fetched from the
					// server.
					DATA.realFriendCount = data.size();
					if(list2 != null) // friend requests
						DATA.friendRequests = list2;
					return true;
				}
				else
					return false;
			}});
	}
	
	/**
	 * The local entry is removed in done only when the server answered true; start never returns
	 * null, so the unboxing in done always has a value.
	 */
	public static void remove(final String fid, ServiceHandler<Boolean> h){
		GAME.execute(new AsyncWork<Boolean>(true, h) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_REMOVE, fid);
				if (rsp != null && rsp.data != null)
					result = rsp.data.getAsBoolean();
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				if (data)
					DATA.removeFriend(fid);
				return data;
			}
		});
	}
	
	/**
	 * Sends a friend request for fid; nothing in DATA changes, and the handler only gets the
	 * server's Boolean.
	 */
	public static void request(final String fid, ServiceHandler<Boolean> h){
		GAME.execute(new AsyncWork<Boolean>(true, h) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_REQUEST, fid);
				if (rsp != null && rsp.data != null)
					result = rsp.data.getAsBoolean();
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}
	/**
	 * Refreshes only DATA.friendRequests; a failed call leaves the previous list in place rather
	 * than clearing it.
	 */
	public static void requests(ServiceHandler<List<Friend>> h){
		GAME.execute(new AsyncWork<List<Friend>>(false, h) {
			List<Friend> list;
			@Override
			public List<Friend> start() {
				BaseResponse rsp = API.send(APICall.FRIEND_REQUESTS);
				if (rsp != null && rsp.data != null)
					list = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
				return list;
			}
			@Override
			public boolean done(List<Friend> data) {
				if (data != null){
					DATA.friendRequests = data;
					return true;
				}
				else
					return false;
			}
		});
	}
	
	/**
	 * Results go to the handler only and DATA is untouched; an empty list still counts as success,
	 * and only null fails.
	 */
	public static void search(final String nickname, ServiceHandler<List<Friend>> h){
		GAME.execute(new AsyncWork<List<Friend>>(true, h) {
			List<Friend> list = null;
			@Override
			public List<Friend> start() {
				BaseResponse rsp = API.send(APICall.FRIEND_SEARCH, nickname);
				if (rsp != null && rsp.data != null)
					list  = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
				return list;
			}
			@Override
			public boolean done(List<Friend> data) {
				return data != null;
			}
		});
	}
	public static void suggest(ServiceHandler<List<Friend>> h){
		GAME.execute(new AsyncWork<List<Friend>>(true, h) {
			@Override
			public List<Friend> start() {
				List<Friend> list = null;
				BaseResponse rsp = API.send(APICall.FRIEND_SUGGEST);
				if (rsp != null && rsp.data != null)
					list  = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
				// Lists of 20 or fewer come back unchanged in server order. Longer ones are
				// shuffled in place and their first 20 entries copied, so 35 suggestions yield 20
				// picked at random.
				if(list == null)
					return null;
				else if(list.size() > 20){
					// keep a random selection of 20 suggestions
					Collections.shuffle(list);
					List<Friend> mList = new ArrayList<Friend>();
					for(int i = 0; i<20; i++){
						mList.add(list.get(i));
					}
					return mList;
				}
				return list;
			}
			@Override
			public boolean done(List<Friend> data) {
				return data != null;
			}
		});
	}
	
	/**
	 * The contract is linked to catalog data inside start, before done sees it; a missing or
	 * unparsable reply yields null and so a failed visit.
	 */
	public static void visit(final String friendid, ServiceHandler<FriendVisitContract> h){
		GAME.execute(new AsyncWork<FriendVisitContract>(true, h) {
			FriendVisitContract contract = null;
			
			@Override
			public FriendVisitContract start() {
				BaseResponse rsp = API.send(APICall.FRIEND_VISIT, friendid);
				if (rsp != null && rsp.data != null){
					contract  = DataUtil.fromJson(rsp.data, FriendVisitContract.class);
				}
				if(contract == null)
					return null;
				contract = contract  = setContractData(contract);
				return contract;
			}
			@Override
			public boolean done(FriendVisitContract data) {
				return data != null;
			}
		});
	}
	
	/**
	 * For each entry in the six user sections, scans the matching DATA.gameData list for the first
	 * catalog entry with the same id and stores a reference to it; buildings, ships and
	 * decorations also copy width and height. Null sections are skipped, and entries with no
	 * matching id stay unlinked. The contract is changed in place and returned. The scan is
	 * nested, so its cost grows with entries times catalog size. DATA.gameData and its lists must
	 * be loaded first.
	 */
	public static FriendVisitContract setContractData(FriendVisitContract contract){
		if(contract.building!=null)
			for(UserBuilding ts: contract.building){
				for(Building mBuilding: DATA.gameData.building){
					if(ts.buildingid == mBuilding.id){
						ts.building = mBuilding;
						ts.width = mBuilding.width;
						ts.height = mBuilding.height;
						break;
					}
				}
			}
		if(contract.expansion!=null)
			for(UserExpansion ts: contract.expansion){
				for(Expansion mExpansion: DATA.gameData.expansion){
					if(ts.expansionid == mExpansion.id){
						ts.expansion = mExpansion;
						break;
					}
				}
			}
		if(contract.ship!=null)
			for(UserShip ts: contract.ship){
				for(Ship mShip: DATA.gameData.ship){
					if(ts.shipid == mShip.id){
						ts.ship = mShip;
						ts.width = mShip.width;
						ts.height = mShip.height;
						break;
					}
				}
			}
		if(contract.decoration!=null)
			for(UserDecoration ts: contract.decoration){
				for(Decoration mDecoration: DATA.gameData.decoration){
					if(ts.decorationid == mDecoration.id){
						ts.decoration = mDecoration;
						ts.width = mDecoration.width;
						ts.height = mDecoration.height;
						break;
					}
				}
			}
		if(contract.item!=null)
			for(UserItem ts: contract.item){
				for(Item mItem: DATA.gameData.item){
					if(ts.itemid == mItem.id){
						ts.item = mItem;
						break;
					}
				}
			}
		if(contract.battle!=null)
			for(UserBattle ts: contract.battle){
				for(Battle mBattle: DATA.gameData.battle){
					if(ts.battleid == mBattle.id){
						ts.battle = mBattle;
						break;
					}
				}
			}
		return  contract;
	}

	/**
	 * Sends the binding ids for a channel and appends each returned friend to DATA.friends,
	 * creating the list while it is still null; with no handler, the visible effects are the
	 * appended list and the achievement update in done.
	 */
	public static void addByBinding(final String bindids, final int channel){
		GAME.execute(new AsyncWork<Boolean>(false) {

			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_ADD_BY_BINDING, bindids, channel);
				boolean result = false;
				if (rsp != null && rsp.data != null){
					List<Friend> list = DataUtil.fromJson(rsp.data, new TypeToken<List<Friend>>(){});
					if(null == DATA.friends){
						DATA.friends = new ArrayList<Friend>();
					}
					DATA.friends.addAll(list);
					result = true;
				}
				return result;
			}
			
			@Override
			public boolean done(Boolean data) {
				if(DATA.friends!= null)
					AchievementManager.add(1300004, DATA.friends.size());
				return data;
			}
		});
	}

	/**
	 * Sends fid's new priority without keeping any local copy; no handler is passed to AsyncWork
	 * here.
	 */
	public static void setPriority(final String fid, final int priority) {
		GAME.execute(new AsyncWork<Boolean>(false) {
			boolean result = false;
			@Override
			public Boolean start() {
				BaseResponse rsp = API.send(APICall.FRIEND_SETPRIORITY, fid, priority);
				if (rsp != null && rsp.data != null)
					result = rsp.data.getAsBoolean();
				return result;
			}
			@Override
			public boolean done(Boolean data) {
				return data;
			}
		});
	}

}
