/*
 * Moves a player's ship through its states (building, idle, working, collect, repairing, damaged,
 * capture, battle) by setting the status ordinal, charging or crediting coins, resources, products
 * or cash, and then saving with DATA.update, create or delete. A trade runs through sail, which
 * takes the cargo and starts a battle. Then workComplete makes the ship collectable, and collect
 * pays out the cargo, gives XP and uses up speedup items. retreat instead halves the cargo and
 * tags it with a -1 entry that collect reads. Costs and cargo are "id,qty;id,qty" strings. isQuota
 * keeps a per-port trade count in the user's saved trade string, which persists from one call to
 * the next.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.util.BasicUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ShipService {
	/**
	 * Stamps the build start time that hurry later reads, and stores half the coin cost as the
	 * resale value that sell pays back; for example, coincost 1000 gives value 500.
	 */
	public static void buy(UserShip userShip) {
		userShip.buildtime = BasicUtil.nowStr();
		userShip.status = STATE.Node.BUILDING.ordinal();
		userShip.value = (int)(userShip.ship.coincost*0.5F);
		// Each token is "type,amount", so "1,50;2,30" subtracts 50 of resource 1 and 30 of
		// resource 2; products are handled the same way below.
		if (!userShip.ship.resourcecost.equals("")) {
			StringTokenizer st = new StringTokenizer(userShip.ship.resourcecost, ";");
			while (st.hasMoreTokens()) {
				String res = st.nextToken();
				UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
			}
		}
		if (userShip.ship.productcost != null && userShip.ship.productcost.length() != 0) {
			StringTokenizer st = new StringTokenizer(userShip.ship.productcost, ";");
			while (st.hasMoreTokens()) {
				String prod = st.nextToken();
				ProductService.use(Integer.valueOf(prod.split(",")[0]), Integer.valueOf(prod.split(",")[1]));
			}
		}
		// A ship with a cash price is paid only in cash (debit type 18, keyed by ship id), and its
		// coin cost is then not subtracted.
		if (userShip.ship.cashcost > 0)
			CashService.debit(18, userShip.shipid+"", userShip.ship.cashcost);
		else UserService.subCoin(userShip.ship.coincost);
		if (DATA.gameSave.save.ship == null)
			DATA.gameSave.save.ship = new ArrayList<>();
		// These fields are set to empty strings rather than null because later code, such as
		// collect's slot check, calls length() on them.
		userShip.slot="";
		userShip.sailtime="";
		userShip.cargo="";
		userShip.repairtime="";
		DATA.refreshUserShip(userShip);
		DATA.create(userShip);
		ReportManager.buy(TYPE.StatsType.Buy_Ship, userShip.shipid);
	}
	public static void battle(UserShip userShip) {
		userShip.status = STATE.Node.BATTLE.ordinal();
		DATA.update(userShip);
	}
	public static void complete(UserShip userShip) {
		userShip.status = STATE.Node.IDLE.ordinal();
		DATA.update(userShip);
		QuestService.action(null, null);
	}
	
	public static void returned(UserShip userShip){
		userShip.status = STATE.Node.IDLE.ordinal();
		DATA.update(userShip);
	}
	public static void move(UserShip userShip) {
		DATA.update(userShip);
	}
	public static void sell(UserShip userShip) {
		UserService.addCoin(userShip.value);
		DATA.delete(userShip);
	}
	public static void rotate(UserShip userShip) {
		// Toggles side between 1 and 2: side 2 becomes 1, while side 1 (or 0) becomes 2.
		userShip.side = ((userShip.side>1)?1:2);
		DATA.update(userShip);
	}
	public static void sail(UserShip userShip, String cargo, Port port) {
		userShip.status = STATE.Node.WORKING.ordinal();
		userShip.sailtime = BasicUtil.nowStr();
		userShip.cargo = cargo;
		userShip.portid = port.id;
		userShip.port = port;
		// For example, cargo "5,10;7,3" takes 10 of product 5 and 3 of product 7 from stock and
		// builds "5-10_7-3_" for the report; the order follows the HashMap.
		HashMap<Integer, Integer> ps = BasicUtil.getTypeAndValue(cargo);
		String products="";
		if(ps!=null){
			for (Integer pid : ps.keySet()) {
				ProductService.use(pid, ps.get(pid));
				products+=(pid+"-"+ps.get(pid)+"_");
			}
		}
		DATA.update(userShip);
		// Strips the trailing "_", so the report value reads sailtime#portId#shipId#5-10_7-3.
		if(products.length()>0)
			products=products.substring(0, products.length()-1);
		String value=userShip.sailtime+"#"+port.id+"#"+userShip.shipid+"#"+products;
		ReportManager.reportType(TYPE.StatsType.Trade, value);
		BATTLE.makeBattle(userShip.id);
		QuestService.action(null, null);
	}
	public static void collect(UserShip userShip) {
		userShip.status = STATE.Node.IDLE.ordinal();
		int coin = 0;
		// A key of -1 is the marker that retreat appends; when it is present, no XP is given
		// below, and it is skipped when pricing.
		HashMap<Integer, Integer> ps = BasicUtil.getTypeAndValue(userShip.cargo);
		boolean capture=false;
		if(ps.containsKey(-1)){
			capture=true;
		}
		if(ps!=null){
			for (Integer pid : ps.keySet()) {
				if(pid==-1)
					continue;
				// Pays quantity times product price; for example, 10 units priced 5 give 50, and
				// over the quota this is halved to 25.
				coin+=(ps.get(pid)*DATA.getProduct(pid).price);
			}
		}
		// isdeal is false, so the incremented per-port trade count is saved here.
		boolean overQuota = isQuota(userShip,false);
		if(overQuota)
			coin=coin/2;
		UserService.addCoin(coin);
		if(!capture){
			int xp = DATA.getPort(userShip.portid).xp;
			// The quota result above is reused, so the trade is counted once. Past the quota the
			// XP is a flat 2.
			if(overQuota)
				UserService.addXP(2);
			else
				UserService.addXP(xp);
		}
			
		// The quest actions run before portid and cargo are cleared, because their arguments are
		// built from them.
		QuestService.action(TYPE.QUEST_ACTION.TRADEWITHPRODUCT, userShip.portid+","+userShip.cargo);
		QuestService.action(TYPE.QUEST_ACTION.TRADE, userShip.portid+"");
		QuestService.action(TYPE.QUEST_ACTION.TRADEWITHOUTPORT, userShip.portid+"");
		QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.PORT.type+"");
		userShip.sailtime ="";
		userShip.cargo = "";
		userShip.product = null;
		userShip.portid = 0;
		userShip.port = null;
		// Slot entries are "slotIndex,userItemId". Each collect uses every speedup item once, and
		// a speedup item whose charge is 1 loses its slot entry. Other items and ids that are not
		// found keep their entries.
		if(userShip.slot.length()>0){
			StringTokenizer st = new StringTokenizer(userShip.slot,";");
			String slot="";
			userShip.item = new ArrayList<UserItem>();
			while(st.hasMoreTokens()){
				String s = st.nextToken();
				UserItem userItem = DATA.getUserItem(Integer.parseInt(s.split(",")[1]));
				if(userItem != null){
					if(userItem.item.speedup!=0){
						if(userItem.charge!=1){
							slot+=s+";";
							userShip.item.add(userItem);
						}
						ItemService.use(userItem);
					}else{
						slot+=s+";";
						userShip.item.add(userItem);
					}
				}else{
					slot+=s+";";
				}
			}
			// If every entry was dropped, slot becomes "" and item becomes null instead of an
			// empty list.
			if(slot.length()==0){
				userShip.slot="";
				userShip.item = null;
			}else
				userShip.slot=slot.substring(0, slot.length()-1);
		}
		DATA.update(userShip);	
		AchievementManager.add(1300002);
	}
	public static void workComplete(UserShip userShip) {
		userShip.status  = STATE.Node.COLLECT.ordinal();
		DATA.update(userShip);
	}
	/**
	 * Charges cash for the seconds left in the current timer; for example, duration 600 with 200
	 * seconds elapsed gives timeleft 400, which the TIME rate converts to cash. In any other
	 * state, duration stays 0.
	 */
	public static void hurry(UserShip userShip) {
		Calendar starttime = BasicUtil.now();
		int debittype=0;
		String debitId="";
		int duration=0;
		switch(STATE.Node.get(userShip.status)){
			case BUILDING:
				starttime.setTime(BasicUtil.getDateFromString(userShip.buildtime));
				debittype = 14;
				userShip.status = STATE.Node.READY.ordinal();
				debitId=userShip.shipid+"";
				duration=userShip.ship.time;
				QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.HURRY.type+"");
				break;
			case WORKING:
				// Hurrying a voyage only moves the ship to COLLECT; the cargo is left for collect
				// to pay out.
				starttime.setTime(BasicUtil.getDateFromString(userShip.sailtime));
				debittype = 15;
				userShip.status = STATE.Node.COLLECT.ordinal();
				userShip.sailtime="";
				debitId = userShip.portid+"";
				Port port = DATA.getPort(userShip.portid);
				duration=port.time;
				break;
			case REPAIRING:
				starttime.setTime(BasicUtil.getDateFromString(userShip.repairtime));
				debittype = 22;
				debitId=userShip.shipid+"";
				duration=userShip.ship.repairtime;
				// Repair status is not changed here; instead repairtime is pushed back by the full
				// repair duration (in ms), so the timer reads as already finished.
				userShip.repairtime = BasicUtil.beforeDateStr(userShip.repairtime, userShip.ship.repairtime*1000);
				break;
			default:
				break;
		}
		int timeleft = duration-(int)(BasicUtil.now().getTimeInMillis()-starttime.getTimeInMillis())/1000;
		int cash = TYPE.XRATE.TIME.xchange(timeleft);
		CashService.debit(debittype, debitId, cash);
		DATA.update(userShip);
	}
	public static void repair(UserShip userShip) {
		userShip.status = STATE.Node.REPAIRING.ordinal();
		// This timestamp is the start time that hurry reads while the ship is REPAIRING.
		userShip.repairtime = BasicUtil.nowStr();
		if(userShip.ship.repairresource!=null && userShip.ship.repairresource.length()!=0){
			StringTokenizer st = new StringTokenizer(userShip.ship.repairresource,";");
			while(st.hasMoreTokens()){
				String res = st.nextToken();
				UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
			}	
		}
		UserService.subCoin(userShip.ship.repaircoincost);
		DATA.update(userShip);
		QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.REPAIRESHIP.type+"");
	}
	public static void capture(UserShip userShip) {
		userShip.status = STATE.Node.CAPTURE.ordinal();
		DATA.update(userShip);
	}
	public static void supply(UserShip userShip, List<Shortage> mShortage) {
		int cash=0;
		String debitId = "";
		for(Shortage shortage:mShortage){
			// Each shortage is priced with its own resource type's exchange rate, credited to the
			// player, and added to a "type,qty;" debit id whose last ";" is cut before the single
			// debit.
			cash +=TYPE.XRATE.getXRATE(shortage.type).xchange(shortage.qty);
			debitId+=shortage.type+","+shortage.qty+";";
			UserService.addRes(shortage.type, shortage.qty);
		}
		CashService.debit(13, debitId.substring(0, debitId.length()-1), cash);
		DATA.update(userShip);
	}
	public static void buySlot(UserShip userShip, int slot) {
		// Appends "slot,0", with 0 as the empty item id; for example, "" becomes "3,0" and then
		// "3,0;4,0". Each slot costs a fixed 10 cash.
		if (userShip.slot==null || userShip.slot.length()==0)
			userShip.slot = slot+","+0;
		else userShip.slot += ";"+slot+","+0;
		CashService.debit(27, userShip.shipid+","+slot, 10);
		DATA.update(userShip);
		QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.BUYITEMSLOT.type+"");
		ReportManager.buy(TYPE.StatsType.Buy_Itemslot, slot);
	}
	public static void slot(UserShip userShip, String slot) {
		userShip.slot = slot;
		// Rebuilds the item list from the id after each comma. Ids that are not found are left out
		// of the list but stay in the slot string.
		userShip.item = new ArrayList<UserItem>();
		if(userShip.slot.length()>0 && userShip.slot!=null && userShip.slot.length()>0){
			StringTokenizer st = new StringTokenizer(userShip.slot,";");
			while(st.hasMoreTokens()){
				int uId = Integer.valueOf((st.nextToken()).split(",")[1]);
				if(DATA.getUserItem(uId)!=null)
					userShip.item.add(DATA.getUserItem(uId));
			}
		}
		DATA.refreshUserShip(userShip);
		DATA.update(userShip);
	}
	public static void repaired(UserShip userShip) {
		userShip.status = STATE.Node.IDLE.ordinal();
		DATA.update(userShip);
		ReportManager.buy(TYPE.StatsType.ShipRepaired, userShip.shipid);
	}
	
	public static void stock(UserShip userShip) {
		// Position 0,0 is used both for moving into the shipyard here and for damage below.
		userShip.x=0;
		userShip.y=0;
		DATA.update(userShip);
		QuestService.action(TYPE.QUEST_ACTION.FUNCTION, TYPE.QUEST_FUNCTION_ACTION.MOVEINTOSHIPYARD.type+"");
	}

	public static void damage(UserShip userShip) {
		userShip.x=0;
		userShip.y=0;
		userShip.status = STATE.Node.DAMAGED.ordinal();
		DATA.update(userShip);
	}
	
	public static void retreat(UserShip userShip) {
		userShip.status = STATE.Node.COLLECT.ordinal();
		HashMap<Integer, Integer> ps = BasicUtil.getTypeAndValue(userShip.cargo);
		userShip.cargo = "";
		if(ps!=null){
			for (Integer pid : ps.keySet()) {
				// Halves each cargo quantity with truncation, for example 10 becomes 5 and 3
				// becomes 1. The "-1,-1" marker added next makes collect skip XP.
				userShip.cargo+=pid+","+((int)(ps.get(pid)*0.5F))+";";
			}
		}
		userShip.cargo+="-1,-1";
		DATA.update(userShip);
		for(UserBattle userBattle:DATA.battle){
			if(TYPE.BATTLE_TYPE.getType(userBattle.type)==TYPE.BATTLE_TYPE.SALVAGE){
				if(userBattle.target==userShip.id){
					// Stops right after removing the first salvage battle that targets this ship,
					// so iteration never goes on over the changed list.
					DATA.battle.remove(userBattle);
					break;
				}						
			}
		}
		ReportManager.reportType(TYPE.StatsType.GiveupMarch, "");
	}
	// Counts a trade with the ship's port; returns true once the port's quota is exceeded.
	// The updated counts are saved only when isdeal is false.
	public static boolean isQuota(UserShip mShip,boolean isdeal){
		// The trade string holds "portId,count" pairs. The ship's port count goes up by one, and
		// quota turns true when the new count exceeds the port's quota; for example, with quota 3,
		// a stored 3 becomes 4, which is true. A port's first trade starts at 1 and is never
		// reported over quota.
		List<Integer> mPortId = new ArrayList<Integer>();
		List<Integer> mTrade = new ArrayList<Integer>();
		boolean quota = false;
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		String tradeString = USER.getTrade();
		if(tradeString!=null && tradeString.length()>0){
			map = BasicUtil.getTypeAndValue(tradeString);
			Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
			if(map.containsKey(mShip.portid)){
				while(iterator.hasNext()){
					Map.Entry<Integer, Integer> mEntry = iterator.next();
					int pId = mEntry.getKey();
					int tValue = mEntry.getValue();
					if(pId==mShip.portid){
						tValue++;
						if(tValue>DATA.getPort(mShip.portid).quota)
							quota = true;
					}
					// Only existing keys are put while iterating, so the map's structure does not
					// change during the loop.
					map.put(pId, tValue);		
				}
			}else
				map.put(mShip.portid,1);	
		}else
			map.put(mShip.portid,1);
		Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
		while(iterator.hasNext()){
			Map.Entry<Integer, Integer> mEntry = iterator.next();
			int pId = mEntry.getKey();
			int tValue = mEntry.getValue();
			mPortId.add(pId);
			mTrade.add(tValue);	
		}
		// When isdeal is true, the result is computed without saving, so the stored count does not
		// change.
		if(!isdeal){
			tradeString = BasicUtil.getConnectionString(mPortId, mTrade);		
			DATA.gameSave.save.userdata.trade=tradeString;
			DATA.update(DATA.gameSave.save.userdata);
		}
		return quota;
	}
}
