/*
 * Wraps the battle server calls and applies their results to the locally cached game state. Every
 * call goes through API.send, and in most methods a response whose error has severity above 2 is
 * passed to BATTLE.error and turned into null, so callers treat null as a hard failure.
 * DATA.battle is shared state: refresh replaces it, while done, complete and reset remove entries
 * from it. complete and progress pay out the per-round rewards that BATTLE holds in roundXP,
 * roundCoin and roundCollection. returned and hurry(UserBattle) run done on GAME's async executor
 * and release the battle's ships once the server answers.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.STATE.BATTLE_STATE;
import com.velvitix.minibay.core.enumeration.STATE.Node;
import com.velvitix.minibay.core.enumeration.TYPE.BATTLE_TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_ACTION;
import com.velvitix.minibay.core.enumeration.TYPE.XRATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.COLLECTION;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import org.andengine.util.math.MathUtils;

public class BattleService {

	/**
	 * Asks the server to create the battles in the given string and merges the returned list into
	 * DATA. Salvage battles stamp tradebattletimer and every other type stamps battletimer. The
	 * save is written only when the server returned data.
	 */
	public static void add(String battles, int battleType){
		BaseResponse response = API.send(APICall.BATTLE_ADD, battles);
		if(response != null && response.data != null){
			List<UserBattle> userBattles = DataUtil.fromJson(response.data, new TypeToken<List<UserBattle>>() {});
			DATA.addUserBattle(userBattles);
			if(battleType == BATTLE_TYPE.SALVAGE.type){
				DATA.gameSave.save.userdata.tradebattletimer = BasicUtil.nowStr();
			}else{
				DATA.gameSave.save.userdata.battletimer = BasicUtil.nowStr();
			}
			USER.save();
		}
	}
	
	/**
	 * The returned list replaces DATA.battle only when userid is the signed-in user; each entry is
	 * then linked to its Battle definition by battleid and BATTLE.init is rerun. For any other
	 * user the response is just returned. An error above severity 2 yields null, while a milder
	 * one passes through unchanged.
	 */
	public static BaseResponse refresh(String userid){
		BaseResponse response = API.send(APICall.BATTLE_REFRESH, userid);
		if(response != null){
			if(response.data != null){
				List<UserBattle> userBattles = DataUtil.fromJson(response.data, new TypeToken<List<UserBattle>>() {});
				if(userid.equals(USER.getUserId())){
					DATA.battle = userBattles;
					if(DATA.battle != null){
						for(UserBattle userBattle : DATA.battle){
							for(Battle battle : DATA.getBattle()){
								// The first definition with a matching id is linked; an entry with
								// no match keeps whatever battle value it was deserialized with.
								if(userBattle.battleid == battle.id){
									userBattle.battle = battle;
									break;
								}
							}
						}
					}
					BATTLE.init();
				}
			}else if(response.error != null && response.error.mSeverity > 2){
				response = null;
			}
		}
		return response;
	}

	public static void hurry(UserCampaign userCampaign, Campaign campaign){
		Calendar starttime = BasicUtil.now();
		starttime.setTime(BasicUtil.getDateFromString(userCampaign.starttime));
		// Seconds left on the cooldown, with the cast applied to the millisecond difference before
		// dividing by 1000. For a 3600-second cooldown started 1000 seconds ago, 2600 seconds are
		// priced by XRATE.TIME.
		int timeleft = campaign.cooldown - (int)(BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
		
		int debittype = 26;
		String debitId = campaign.id + "";
		int cash = XRATE.TIME.xchange(timeleft);
		
		CashService.debit(debittype, debitId, cash);
		
		// The campaign record is deleted straight after the charge is queued.
		DATA.delete(userCampaign);
	}
	
	public static BaseResponse start(int userBattleId, String progress){
		BaseResponse response = API.send(APICall.BATTLE_START, true, new Object[] { userBattleId, progress });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}

	public static BaseResponse continueBattle(int userBattleId){
		BaseResponse response = API.send(APICall.BATTLE_CONTINUE, true, new Object[] { userBattleId });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}
	
	public static BaseResponse progress(UserBattle userBattle, String progress){
		// Reports a finished round. On success the round's XP, coin and collection pieces held by
		// BATTLE are granted, but the battle stays in DATA.battle.
		BaseResponse response = API.send(APICall.BATTLE_PROGRESS, true, new Object[] { userBattle.id, progress });
		if(response != null){
			if(response.data != null){
				UserService.addXP(BATTLE.roundXP);

				UserService.addCoin(BATTLE.roundCoin);
				if(BATTLE.roundCollection != null && BATTLE.roundCollection.length() > 0){
					// roundCollection is a comma-separated list of collection ids, so "4,9" saves
					// 4 and then 9.
					StringTokenizer st = new StringTokenizer(BATTLE.roundCollection, ",");
					while (st.hasMoreTokens()) {
						String dId = st.nextToken();
						if(!dId.equals("")){
							COLLECTION.saveUserCollection(Integer.parseInt(dId));
						}
					}
				}
			}else if(response.error != null && response.error.mSeverity > 2){
				BATTLE.error(response);
				response = null;
			}
		}
		return response;
	}
	
	public static BaseResponse done(UserBattle userBattle){
		// The battle leaves the local list before the request is sent, so it stays removed even
		// when the server call fails.
		DATA.battle.remove(userBattle);
		BaseResponse response = API.send(APICall.BATTLE_COMPLETE, true, new Object[] { userBattle.id, "", "", "" });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}
	
	public static BaseResponse complete(UserBattle userBattle, String ships, String items, String userShips){
		// Local state changes before the server call. An in-progress plunder is marked DONE and
		// given a return time and its ships, while campaign and every other type are removed from
		// DATA.battle outright.
		switch (BATTLE_TYPE.getType(userBattle.type)) {
		case PLUNDER:
			if(userBattle.status == BATTLE_STATE.INPROGRESS.ordinal()){
				userBattle.status = BATTLE_STATE.DONE.ordinal();
				userBattle.returntime = BasicUtil.nowStr();
				userBattle.ships = userShips;
			}
			AchievementManager.add(1300012);
			break;
		case CAMPAIGN:
			DATA.battle.remove(userBattle);
			
			AchievementManager.add(1300007);
			break;
		default:
			DATA.battle.remove(userBattle);
			break;
		}
		
		BaseResponse response = API.send(APICall.BATTLE_COMPLETE, true, new Object[] { userBattle.id, ships, items, userShips });
		if(response != null){
			if(response.data != null){
				
				// Rewards add the round totals to the battle's fixed reward, so roundXP 40 with
				// battle.xp 100 grants 140 XP.
				UserService.addXP(BATTLE.roundXP + userBattle.battle.xp);

				UserService.addCoin(BATTLE.roundCoin + userBattle.battle.coin);
				
				StringTokenizer st;
				
				if(BATTLE.roundCollection != null && BATTLE.roundCollection.length() > 0){
					st = new StringTokenizer(BATTLE.roundCollection, ",");
					while (st.hasMoreTokens()) {
						String dId = st.nextToken();
						if(!dId.equals("")){
							COLLECTION.saveUserCollection(Integer.parseInt(dId));
						}
					}
				}
				
				// each entry is "type,rate,value"; the resource is granted with the given chance
				if(userBattle.battle.resource != null && userBattle.battle.resource.length() > 0){
					st = new StringTokenizer(userBattle.battle.resource, ";");
					while (st.hasMoreTokens()) {
						String res = st.nextToken();
						int type = Integer.parseInt(res.split(",")[0]);
						float rate = Float.parseFloat(res.split(",")[1]);
						int value = Integer.parseInt(res.split(",")[2]);

						// A rate of 0.25 passes when the roll is 25 or less. Since the roll is at
						// least 1, a rate of 1 or more always passes and a rate of 0 never does.
						int roll = MathUtils.random(1, 100);
						if(roll <= 100f * rate)
							UserService.addRes(type, value);
					}
				}

				// Item drops are read from BATTLE.mCachedUserBattle rather than from the
				// userBattle argument, so that cached battle has to be set before this runs.
				if(BATTLE.mCachedUserBattle.drop != null && BATTLE.mCachedUserBattle.drop.length() > 0){
					st = new StringTokenizer(BATTLE.mCachedUserBattle.drop, ",");
					while (st.hasMoreTokens()) {
						String d = st.nextToken();
						if(!d.equals("")){
							int itemId = Integer.parseInt(d);
							ItemService.dropItem(itemId);
						}
					}
				}
				
				switch (BATTLE_TYPE.getType(userBattle.type)) {
				case SALVAGE:
					// A won salvage battle moves the targeted ship into the COLLECT state and
					// persists it.
					UserShip userShip = DATA.getUserShip(userBattle.target);
					userShip.status = Node.COLLECT.ordinal();
					DATA.update(userShip);
					
					break;
				default:
					break;
				}
				
				// Quest progress is reported twice: once keyed by battle type and once by battle
				// id.
				QuestService.action(QUEST_ACTION.VICTORY, userBattle.type+"");
				QuestService.action(QUEST_ACTION.VICTORYWITHBATTLE, userBattle.battleid+"");
				
				AchievementManager.add(1300003);
			}else if(response.error != null && response.error.mSeverity > 2){
				BATTLE.error(response);
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Sends the ids of all given battles as one comma-joined string with the trailing comma cut
	 * off, so ids 3 and 8 become "3,8".
	 */
	public static BaseResponse reset(List<UserBattle> removeUserBattles){
		String ids = "";
		for(UserBattle ub : removeUserBattles){
			ids += ub.id + ",";
		}
		BaseResponse response = API.send(APICall.BATTLE_RESET, true, new Object[] { ids.substring(0, ids.length() - 1) });
		if(response != null){
			if(response.data != null){
				
				for(UserBattle ub : removeUserBattles){
					switch (BATTLE_TYPE.getType(ub.type)) {
					// These four types stay in the list and are set back to the DEFAULT state.
					// Every other type is looked up by id in DATA.battle and removed.
					case INVASON:
					case MARCH:
					case PURSUE:
					case SALVAGE:
						ub.status = BATTLE_STATE.DEFAULT.ordinal();
						break;
					default:
						for(UserBattle userBattle : DATA.battle){
							if(ub.id == userBattle.id){
								DATA.battle.remove(userBattle);
								// Leaving the loop right after remove stops the iteration from
								// running on over the changed list.
								break;
							}
						}
						break;
					}
				}
				
			}else if(response.error != null && response.error.mSeverity > 2){
				BATTLE.error(response);
				response = null;
			}
		}
		return response;
	}

	public static BaseResponse counter(int battleId, String friendname, String progress, int friendphoto){
		BaseResponse response = API.send(APICall.BATTLE_COUNTER, true, new Object[] { battleId, friendname, progress, friendphoto });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}

	public static BaseResponse plunder(String nickname, String friendid, String friendname, String progress, int plunderbattleid, int pursuebattleid, int friendlevel, int friendphoto){
		BaseResponse response = API.send(APICall.BATTLE_PLUNDER, true, new Object[] { nickname, friendid, friendname, progress, plunderbattleid, pursuebattleid, friendlevel, friendphoto });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}
	
	public static BaseResponse campaign(int campaignid, int battleid, String progress){
		BaseResponse response = API.send(APICall.BATTLE_CAMPAIGN, true, new Object[] { campaignid, battleid, progress });
		if(response != null && response.error != null && response.error.mSeverity > 2){
			BATTLE.error(response);
			response = null;
		}
		return response;
	}
	
	/**
	 * Completes the battle through done on the async executor. Once the server returns data, each
	 * id in the comma-separated userBattle.ships is sent back through ShipService.returned. A
	 * failed call leaves the ships untouched.
	 */
	public static void returned(final UserBattle userBattle){
		GAME.execute(new AsyncWork<BaseResponse>(true) {
			@Override
			public BaseResponse start() {
				return BattleService.done(userBattle);
			}
			@Override
			public boolean done(BaseResponse t) {
				if(t == null || t.data == null)
					return false;
				StringTokenizer st = new StringTokenizer(userBattle.ships, ",");
				while (st.hasMoreTokens()) {
					int id = Integer.parseInt(st.nextToken());
					UserShip userShip = DATA.getUserShip(id);
					ShipService.returned(userShip);
				}
				return true;
			}
		});
	}
	
	/**
	 * Works the same as returned, then charges cash for the skipped return trip, but only when the
	 * server call succeeded.
	 */
	public static void hurry(final UserBattle userBattle){
		GAME.execute(new AsyncWork<BaseResponse>(true) {
			@Override
			public BaseResponse start() {
				return BattleService.done(userBattle);
			}
			@Override
			public boolean done(BaseResponse t) {
				if(t == null || t.data == null)
					return false;
				StringTokenizer st = new StringTokenizer(userBattle.ships, ",");
				while (st.hasMoreTokens()) {
					int id = Integer.parseInt(st.nextToken());
					UserShip userShip = DATA.getUserShip(id);
					ShipService.returned(userShip);
				}
				
				Calendar starttime = Calendar.getInstance();
				starttime.setTime(BasicUtil.getDateFromString(userBattle.returntime));
				// Remaining seconds of the return trip. With battle.returntime 600 and 150 seconds
				// passed since userBattle.returntime, 450 seconds are priced by XRATE.TIME.
				int value = userBattle.battle.returntime - (int)(BasicUtil.now().getTimeInMillis() - starttime.getTimeInMillis()) / 1000;
				
				XRATE xrate = XRATE.TIME;
				int cash = xrate.xchange(value);
				CashService.debit(30, userBattle.battle.type+"", cash);

				return true;
			}
		});
	}
}
