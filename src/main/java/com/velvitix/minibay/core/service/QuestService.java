/*
 * Keeps each player's quest records in step with the quest catalog. The create methods add a
 * UserQuest when its start condition is met: a level threshold, a building, or a prerequisite
 * quest that is complete and rewarded. action() recomputes or increments progress from game events
 * and sets complete when targets are met. Supply quests instead finish through complete(), which
 * deducts their cost. collect() then pays out the rewards. Each record keeps the flags started,
 * briefed, complete and reward as 0/1 ints beside a progress string, and every change is written
 * back with DATA.update.
 */
package com.velvitix.minibay.core.service;

import android.annotation.SuppressLint;

import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Quest;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.util.BasicUtil;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class QuestService {
	
	// creates the level-unlocked quests the user does not have yet
	public static void createByLevel(){
		// The level is read once, so every quest checked in this pass compares against the same
		// value.
		int level = USER.getLevel();
		for(Quest q : DATA.getAllQuest()){
			// unlock works as a minimum level here. The null lookup on the quest id stops a second
			// record being made on repeated calls.
			if(TYPE.QUEST_START.getType(q.start)==TYPE.QUEST_START.LEVEL && q.unlock<=level && DATA.getUserQuest(q.id)==null){
				UserQuest userQuest = new UserQuest();
				userQuest.questid = q.id;
				userQuest.quest = q;
				userQuest.started = 0;
				userQuest.briefed = 0;
				userQuest.complete = 0;
				userQuest.reward = 0;
				// progress and questtime start as empty strings, not null, because action() calls
				// equals and length on them without a null check.
				userQuest.progress = "";
				userQuest.questtime = "";
				
				// Only daily quests get a day stamp; the others keep the field's default.
				if(TYPE.QUEST_TYPE.getType(q.type)==TYPE.QUEST_TYPE.DAILY)
					userQuest.day = BasicUtil.getDayOfYear();
				
				DATA.create(userQuest);
				
				QUEST.refreshUI(STATE.QUEST_STATE.NEW, userQuest);
			}
		}
	}
	
	// creates the quests unlocked by the given building
	public static void createByBuilding(UserBuilding ub){
		for(Quest q : DATA.getAllQuest()){
			// Here unlock is compared for equality with the building's catalog id. Only quests
			// tied to that exact building type are created.
			if(TYPE.QUEST_START.getType(q.start)==TYPE.QUEST_START.BUILDING && q.unlock==ub.buildingid && DATA.getUserQuest(q.id)==null){
				UserQuest userQuest = new UserQuest();
				userQuest.questid = q.id;
				userQuest.quest = q;
				userQuest.started = 0;
				userQuest.briefed = 0;
				userQuest.complete = 0;
				userQuest.reward = 0;
				userQuest.progress = "";
				userQuest.questtime = "";
				
				if(TYPE.QUEST_TYPE.getType(q.type)==TYPE.QUEST_TYPE.DAILY)
					userQuest.day = BasicUtil.getDayOfYear();
				
				DATA.create(userQuest);
				
				QUEST.refreshUI(STATE.QUEST_STATE.NEW, userQuest);
			}
		}
	}
	
	// creates the quests unlocked by a completed and rewarded quest
	public static void createByQuest(){
		GAME.userQuest = null;
		for(Quest q : DATA.getAllQuest()){
			// The prerequisite record must exist with both complete==1 and reward==1. So a
			// follow-up appears only after the earlier quest's reward has been collected, not when
			// it is merely complete.
			if(TYPE.QUEST_START.getType(q.start)==TYPE.QUEST_START.QUEST && DATA.getUserQuest(q.id)==null && DATA.getUserQuest(q.unlock)!=null && DATA.getUserQuest(q.unlock).complete==1 && DATA.getUserQuest(q.unlock).reward==1){
				UserQuest userQuest = new UserQuest();
				userQuest.questid = q.id;
				userQuest.quest = q;
				userQuest.started = 0;
				userQuest.briefed = 0;
				userQuest.complete = 0;
				userQuest.reward = 0;
				userQuest.progress = "";
				userQuest.questtime = "";
				
				if(TYPE.QUEST_TYPE.getType(q.type)==TYPE.QUEST_TYPE.DAILY)
					userQuest.day = BasicUtil.getDayOfYear();
				
				DATA.create(userQuest);
				
				QUEST.refreshUI(STATE.QUEST_STATE.NEW, userQuest);
			}
		}
	}
	
	
	/**
	 * Collect quest rewards
	 * @param userQuest
	 */
	public static void collect(UserQuest userQuest){
		
		//coin
		UserService.addCoin(userQuest.quest.coin);

		//xp
		UserService.addXP(userQuest.quest.xp);
		
		//resource
		HashMap<Integer, Integer> reward = null;
		// The resource string is parsed into a type-to-amount map. A null or empty string grants
		// no resources.
		if(userQuest.quest.resource!=null && userQuest.quest.resource.length()>0){
			reward = BasicUtil.getTypeAndValue(userQuest.quest.resource);
			for(int type : reward.keySet())
				UserService.addRes(type, reward.get(type));
		}
		
		//item
		if(userQuest.quest.items!=null && userQuest.quest.items.length()>0){
			reward = BasicUtil.getTypeAndValue(userQuest.quest.items);
			for(int itemid : reward.keySet()){
				// The map value is a count, so addItem runs once per unit. For example, an entry
				// for item 12 with value 3 adds item 12 three times.
				for(int i=0; i<reward.get(itemid); i++)
					ItemService.addItem(itemid);
			}
		}
		
		// cash
		if(userQuest.quest.cash>0)
			CashService.credit(true, 6, String.valueOf(userQuest.questid), userQuest.quest.cash, null, null);

		// The reward flag is set before QUEST.create is asked for quests started by QUEST.
		// createByQuest only unlocks a follow-up whose prerequisite has reward==1.
		userQuest.reward = 1;
		
		QUEST.create(TYPE.QUEST_START.QUEST, null);
		
		// USER.save persists the coin, XP and resource changes. DATA.update then stores the reward
		// flag on the quest record.
		USER.save();
		DATA.update(userQuest); 
	}
	
	public static void start(UserQuest userQuest){
		// Until this is set, action() returns at once and records no progress for the quest.
		userQuest.started = 1;
		DATA.update(userQuest); 
	}
	
	public static void limit(UserQuest userQuest){
		// Stamps the current time. A LIMIT quest ignores every action while questtime is still
		// empty.
		userQuest.questtime = BasicUtil.nowStr();
		DATA.update(userQuest); 
	}
	
	public static void limited(UserQuest userQuest){
		// Sets both flags with no payout. action() then skips the quest for good.
		userQuest.complete = 1;
		userQuest.reward = 1;
		DATA.update(userQuest); 
	}
	
	public static void briefed(UserQuest userQuest){
		userQuest.briefed = 1;
		DATA.update(userQuest); 
	}
	
	// passes the action to every user quest
	public static void action(TYPE.QUEST_ACTION action, String data){
		
		// A null list means no user quests yet, and nothing is done.
		if(DATA.getAllUserQuest()!=null)
			for(UserQuest userQuest : DATA.getAllUserQuest())
				action(userQuest, action, data);
	}
	
	@SuppressLint("UseSparseArrays") 
	public static void action(UserQuest userQuest, TYPE.QUEST_ACTION action, String data){
		
		if(userQuest.started==0)
			return;
		
		// Finished, rewarded or catalog-less records are skipped. This also keeps the quest.type
		// and quest.action lookups below from running on a null quest.
		if(userQuest.complete==1 || userQuest.quest==null || userQuest.reward==1)
			return;
		
		if(TYPE.QUEST_TYPE.getType(userQuest.quest.type)==TYPE.QUEST_TYPE.LIMIT && userQuest.questtime.equals(""))
			return;
		
		// Each branch sets this only when it produced something to record. If it stays false,
		// nothing is written, not even DATA.update.
		boolean isProgress = false;
		
		// Quests that count one number use the two ints (target, current). Quests with several
		// targets use the maps keyed by id (target quantity, current quantity).
		int actionDataSingle = 0, progressDataSigle = 0;
		HashMap<Integer, Integer> actionData = null, progressData = null;
		
		// The switch is on the quest's own action, not the one passed in. RESOURCE, PRODUCT,
		// BUILDING, SHIP, SHIP_COUNT and registration recompute from current state on any call,
		// even with a null action. The other cases need a matching action argument.
		switch(TYPE.QUEST_ACTION.getType(userQuest.quest.action)){
		// Progress is the player's current holding of each required resource, and zero holdings
		// are left out. Spending resources can therefore lower the recorded progress.
		case RESOURCE: case RESOURCE_SUPPLY:
			actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);
			progressData = new HashMap<Integer, Integer>();
			
			for(int resKindId : actionData.keySet()){
				int qty = USER.getRes(resKindId);
				if(qty!=0){
					progressData.put(resKindId, qty);
					isProgress = true;
				}
			}
		
			break;
		case PRODUCT: case PRODUCT_SUPPLY:
			actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);
			progressData = new HashMap<Integer, Integer>();
			
			for(int productId : actionData.keySet()){
				// A product the player has no row for is left out of the progress map.
				UserProduct up = DATA.getUserProduct(productId);
				if(up!=null){
					progressData.put(productId, up.qty);
					isProgress = true;
				}
			}
			
			break;
		case FUNCTION:
			// A registration quest moves only once the account type is registered. Its progress is
			// then set equal to the target, so it completes whatever action triggered the call.
			if(Integer.parseInt(userQuest.quest.actiondata)==TYPE.QUEST_FUNCTION_ACTION.REGISTRATION.ordinal()){
				if(USER.getType()==GameConst.ACCOUNT_REGISTER){
					actionDataSingle = Integer.parseInt(userQuest.quest.actiondata);
					progressDataSigle = actionDataSingle;
					isProgress = true;
				}
				break;
			}
			// Any other function quest needs data to parse to the same integer as its actiondata.
			if(action!=null && action==TYPE.QUEST_ACTION.FUNCTION && data!=null && data.length()>0){
				actionDataSingle =  Integer.parseInt(userQuest.quest.actiondata);
				progressDataSigle = Integer.parseInt(data);
				if(actionDataSingle==progressDataSigle)
					isProgress = true;
			}
			break;
		case BUILDING:
			progressData = new HashMap<Integer, Integer>();
			actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);	
			for(int buildingId : actionData.keySet()){	
				
				// Counts the built buildings of each required catalog id. For example, two built
				// buildings of one id give that id a progress of 2.
				List<UserBuilding> ubL = DATA.getAllBuiledUserBuildingByID(buildingId);
				if(ubL!=null && ubL.size()>0){
					isProgress = true;
					progressData.put(buildingId, ubL.size());
				}
			}		
			break;
		case TRADE:
			if(action!=null && action==TYPE.QUEST_ACTION.TRADE && data!=null){
				// Stored progress is reparsed each call, so each trade of a listed resource id
				// adds exactly 1 on top of earlier trades.
				progressData = BasicUtil.getTypeAndValue(userQuest.progress);
				actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);
				
				for(int resid : actionData.keySet()){
					if(resid==Integer.parseInt(data)){
						isProgress = true;
						int progress = 0;
						
						if(progressData==null)
							progressData = new HashMap<Integer, Integer>();
						
						// An unseen resource is added beside the earlier entries. For example,
						// progress {3:2} followed by a trade of 5 becomes {3:2, 5:1}.
						if(progressData.containsKey(resid)){
							progress = progressData.get(resid);
							progressData.remove(resid);
						}
						progressData.put(resid, progress+1);
					}
				}
			}
			break;
		case TRADEWITHPRODUCT:
			if(action!=null && action==TYPE.QUEST_ACTION.TRADEWITHPRODUCT && data!=null && data.length()>0){
				// Both actiondata and data must begin with a port id and a comma; without a comma,
				// substring fails. Progress counts only when the two port ids match.
				int actionPortID = Integer.parseInt(userQuest.quest.actiondata.substring(0, userQuest.quest.actiondata.indexOf(",")));
				int dataPortID = Integer.parseInt(data.substring(0, data.indexOf(",")));
				if(actionPortID==dataPortID){
					actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata.substring(userQuest.quest.actiondata.indexOf(",")+1, userQuest.quest.actiondata.length())); 
					HashMap<Integer, Integer> dataShip = BasicUtil.getTypeAndValue(data.substring(data.indexOf(",")+1,data.length()));
					// Stored progress also carries a port prefix, which is stripped before
					// parsing. For example, with 2 of product 7 stored and a ship carrying 3 of
					// product 7 at the same port, the total becomes 5.
					if(userQuest.progress!=null && userQuest.progress.length()>0)
						progressData = BasicUtil.getTypeAndValue(userQuest.progress.substring(userQuest.progress.indexOf(",")+1, userQuest.progress.length())); 
					for(int productID : actionData.keySet()){
						if(dataShip.containsKey(productID)){
							isProgress = true;
							int dataShipQty = dataShip.get(productID);
							int actionQty = 0;
							
							if(progressData==null)
								progressData = new HashMap<Integer, Integer>();
							
							if(progressData.containsKey(productID)){
								actionQty = progressData.get(productID);
								progressData.remove(productID);
							}
							progressData.put(productID, actionQty+dataShipQty);
						}
					}
				}
			}
			break;
		case VICTORY:
			if(action!=null && action==TYPE.QUEST_ACTION.VICTORY && data!=null && data.length()>0){
				// Same counting as TRADE: each victory whose data parses to a listed id adds 1 to
				// that id's stored count.
				progressData = BasicUtil.getTypeAndValue(userQuest.progress);
				actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);

				for(int resid : actionData.keySet()){
					if(resid==Integer.parseInt(data)){
						isProgress = true;
						int progress = 0;
						
						if(progressData==null)
							progressData = new HashMap<Integer, Integer>();
						
						if(progressData.containsKey(resid))
							progress = progressData.get(resid);
						
						progressData.put(resid, progress+1);
					}
				}	

			}
			break;
		case VICTORYWITHBATTLE:
			if(action!=null && action==TYPE.QUEST_ACTION.VICTORYWITHBATTLE && data!=null && data.length()>0){
				isProgress = true;
				// The value in data is taken as the progress itself, not added to a stored count.
				actionDataSingle = Integer.parseInt(userQuest.quest.actiondata);
				progressDataSigle = Integer.parseInt(data);
			}
			break;
		case SHIP_COUNT:
			actionDataSingle = Integer.parseInt(userQuest.quest.actiondata);
			
			// The null check uses all ships, but the progress counted is only the docked ships.
			if(DATA.getAllUserShips()!=null){
				isProgress = true;
				progressDataSigle = DATA.getAllDockedUserShips().size();
			}
			break;
		case SHIP:
			// Progress per ship id is the number of user ships of that id.
			progressData = new HashMap<Integer, Integer>();
			actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);	
			for(int shipID : actionData.keySet()){	
				List<UserShip> us = DATA.getUserShips(shipID);
				if(us!=null && us.size()>0){
					isProgress = true;
					progressData.put(shipID, us.size());	
				}
			}		
			break;
		case ITEM:
			if(action!=null && action==TYPE.QUEST_ACTION.ITEM && data!=null && data.length()>0){
				actionData = BasicUtil.getTypeAndValue(userQuest.quest.actiondata);
				// Only item ids named in actiondata count. Each such action adds 1 to that item's
				// stored count, and a first use starts it at 1.
				if(actionData.containsKey(Integer.parseInt(data))){	
					isProgress = true;
					int progress = 0;
					
					if(userQuest.progress!=null && userQuest.progress.length()>0){
						progressData = BasicUtil.getTypeAndValue(userQuest.progress); 
						if(progressData.containsKey(Integer.parseInt(data))){
							progress = progressData.get(Integer.parseInt(data));
							progressData.remove(Integer.parseInt(data));
						}
					}else
						progressData = new HashMap<Integer, Integer>();
					progressData.put(Integer.parseInt(data), progress+1);
				}
			} 
			break;	
		case TRADEWITHOUTPORT:	
			if(action!=null && action==TYPE.QUEST_ACTION.TRADEWITHOUTPORT){
				isProgress = true;
				// The stored progress is a plain integer string that rises by one per matching
				// call, and data is ignored. For example, "2" becomes "3", and an empty string
				// becomes "1".
				actionDataSingle = Integer.parseInt(userQuest.quest.actiondata);
				if(userQuest.progress.length()==0)
					progressDataSigle = 1;
				else
					progressDataSigle = Integer.parseInt(userQuest.progress)+1;
			}
			break;	
		case HELP:	
			if(action!=null && action==TYPE.QUEST_ACTION.HELP){
				isProgress = true;
				// Same counter as TRADEWITHOUTPORT, applied to HELP actions.
				actionDataSingle = Integer.parseInt(userQuest.quest.actiondata);
				if(userQuest.progress.length()==0)
					progressDataSigle = 1;
				else
					progressDataSigle = Integer.parseInt(userQuest.progress)+1;
			}
			break;
		}
		
		// if isProgress write the progress to the quest, and mark it complete when finished
		if(isProgress){
			
			boolean isComplete = false;
			String progress = "";
			
			switch(TYPE.QUEST_ACTION.getType(userQuest.quest.action)){
			case FUNCTION: case VICTORYWITHBATTLE: case SHIP_COUNT: case TRADEWITHOUTPORT: case HELP:
				progress = progressDataSigle+"";
				// Completes on an exact match with the target (a ship count also at or above it),
				// and a zero value never completes.
				if(progressDataSigle!=0 && (progressDataSigle==actionDataSingle || (TYPE.QUEST_ACTION.getType(userQuest.quest.action)==TYPE.QUEST_ACTION.SHIP_COUNT && progressDataSigle>actionDataSingle)))
					isComplete = true;
				break;	
			case TRADEWITHPRODUCT:
				// Complete needs every target product present and each at least its target. The
				// rebuilt string puts the port id from data in front. For example, port 4 with
				// product 7 at 5 gives "4,7,5".
				if(progressData.size()==actionData.size()){
					isComplete = true;
				}
				
				for(int resKey : progressData.keySet()){
					progress += resKey+","+progressData.get(resKey)+",";
					if(progressData.get(resKey)<actionData.get(resKey))
						isComplete = false;
				}
				
				progress = Integer.parseInt(data.substring(0, data.indexOf(",")))+","+progress.substring(0, progress.length()-1);
				break;
			default:
				// For example, a target of {3:10, 5:2} against progress {3:10, 5:1} has matching
				// sizes, but 1<2 clears the flag. The string becomes "3,10;5,1".
				if(progressData.size()==actionData.size())
					isComplete = true;
				
				for(int resKey : progressData.keySet()){
					progress += resKey+","+progressData.get(resKey)+";";
					if(progressData.get(resKey)<actionData.get(resKey))
						isComplete = false;
				}
				
				// The trailing separator is cut. The string cannot be empty here, because every
				// map branch adds an entry whenever it sets isProgress.
				progress = progress.substring(0, progress.length()-1);
				break;
			}
			
			if(progress!=null && progress.length()>0){
			
				// The UI refresh and the completion flag fire only when the progress string
				// actually changed. An unchanged result is still saved below.
				if(!userQuest.progress.equals(progress)){
					userQuest.progress = progress;
	
					// supply quests are completed by complete() instead
					if(isComplete && TYPE.QUEST_ACTION.getType(userQuest.quest.action)!=TYPE.QUEST_ACTION.RESOURCE_SUPPLY && TYPE.QUEST_ACTION.getType(userQuest.quest.action)!=TYPE.QUEST_ACTION.PRODUCT_SUPPLY){
						userQuest.complete = 1;
						QUEST.refreshUI(STATE.QUEST_STATE.COMPLETE, userQuest);
					}else
						QUEST.refreshUI(STATE.QUEST_STATE.PROGRESS, userQuest);
				}
			}
			
			DATA.update(userQuest); 
		}
	}

	public static void complete(UserQuest userQuest){

		// The flag is set first for every quest type. Only the two supply types also consume
		// anything.
		userQuest.complete = 1;
		
		switch(TYPE.QUEST_ACTION.getType(userQuest.quest.action)){
		case RESOURCE_SUPPLY:
			// Supply actiondata holds pairs of "id,qty" separated by ";". For example, "3,10;5,2"
			// subtracts 10 of resource 3 and 2 of resource 5.
			StringTokenizer st = new StringTokenizer(userQuest.quest.actiondata, ";");
			while(st.hasMoreTokens()){
				String res = st.nextToken();
				UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
			}
			break;
		case PRODUCT_SUPPLY:
			StringTokenizer s = new StringTokenizer(userQuest.quest.actiondata, ";");
			while(s.hasMoreTokens()){
				String prod = s.nextToken();
				ProductService.use(Integer.valueOf(prod.split(",")[0]), Integer.valueOf(prod.split(",")[1]));
			}
			break;
		}
		
		DATA.update(userQuest); 
		// Persists the completion before reporting the Quest_Complete stat for this quest id.
		ReportManager.buy(TYPE.StatsType.Quest_Complete,userQuest.questid);
	}
	
	/*for purchasing missing resources with cash*/
	public static void supply(UserQuest userQuest, List<Shortage> shortageList){

		// The cost is summed per shortage through that resource type's exchange rate. Each missing
		// quantity is granted at once.
		int cost = 0;			
		String supplyStr = "";
		
		for(Shortage shortage : shortageList) {
			cost += TYPE.XRATE.getXRATE(shortage.type).xchange(shortage.qty);
			supplyStr += shortage.type+","+shortage.qty+";";
			UserService.addRes(shortage.type, shortage.qty); 
		}
		
		// The list must hold at least one shortage, or the trim of the last ";" fails. A single
		// debit covers the whole cost, with the pairs joined like "3,4;5,1".
		CashService.debit(13,supplyStr.substring(0,supplyStr.length() - 1),cost);
		
		DATA.update(userQuest); 
	}

}
