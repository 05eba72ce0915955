/*
 * Runs the life of a player's buildings: buying, activating, starting jobs, collecting output,
 * going offline and online, moving, paying cash to skip timers, and helper speed-ups. Each static
 * method takes a UserBuilding and branches on the type of its template (building.building). It
 * changes status, work and worktime, charges or pays the player through UserService,
 * ProductService and CashService, then stores the record with DATA and often USER.save. The Node
 * ordinal in status is the state: buy sets BUILDING or READY, ready gives WORKING or IDLE, work
 * gives WORKING, workComplete gives COLLECT, and collect returns to IDLE or WORKING. Timers are
 * stored as time strings from BasicUtil.nowStr and compared against BasicUtil.now in whole
 * seconds.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.enumeration.RESOURCES.RESOURCE;
import com.velvitix.minibay.core.enumeration.STATE.Node;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_ACTION;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_FUNCTION_ACTION;
import com.velvitix.minibay.core.enumeration.TYPE.QUEST_START;
import com.velvitix.minibay.core.enumeration.TYPE.StatsType;
import com.velvitix.minibay.core.enumeration.TYPE.XRATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.PowerUp;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.Shortage;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.game.sprite.TradeDock;
import com.velvitix.minibay.util.BasicUtil;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Has no fields: every method is static and acts only on the building passed in and on the shared
 * DATA, USER and GAME objects.
 */
public class BuildingService {
	
	/**
	 * Charges the template's cost and stores a new record in the BUILDING state. Town house and
	 * trade dock records skip that state and start READY.
	 */
	public static void buy(UserBuilding building){
		
		building.buildtime = BasicUtil.nowStr();
		building.status = Node.BUILDING.ordinal();
		// Resale price paid back by sell; coincost 301 gives 150.5, truncated to 150.
		building.value = (int) (building.building.coincost*0.5f);
		
		// Only one currency is charged: when cashcost is above zero, coincost is ignored even if
		// it is set.
		if(building.building.cashcost>0){
			CashService.debit(16, ""+building.buildingid, building.building.cashcost);
		}
		else{
			UserService.subCoin(building.building.coincost);
			
		}
		
		// Cost strings hold "type,qty" pairs split by ";", so "1,20;3,5" removes 20 of resource 1
		// and 5 of resource 3; an empty string charges nothing.
		if(!building.building.resourcecost.equals("")){
			StringTokenizer st = new StringTokenizer(building.building.resourcecost,";");
			while(st.hasMoreTokens()){
				String res = st.nextToken();
				UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
			}
		}
		
		// Same pair format as resourcecost, but the pairs are products taken from stock through
		// ProductService.use.
		if(!building.building.productcost.equals("")){
			StringTokenizer st = new StringTokenizer(building.building.productcost,";");
			while(st.hasMoreTokens()){
				String prod = st.nextToken();
				ProductService.use(Integer.valueOf(prod.split(",")[0]), Integer.valueOf(prod.split(",")[1]));
			}
		}
		
		// only one town house and one trade dock may exist, so the old one is replaced
		switch(TYPE.BUILDING.get(building.building.type)){
		case TOWNHOUSE:
			for(UserBuilding b:DATA.getUserBuildingByType(building.building.type)){
				DATA.delete(b);
			}
			break;
		case TRADEDOCK:
			for(UserBuilding b:DATA.getUserBuildingByType(building.building.type)){
				DATA.delete(b);
			}
			break;
		}
		
		// These two types need no construction time, so they go straight to READY and can be
		// activated at once.
		switch(TYPE.BUILDING.get(building.building.type)){
		case TOWNHOUSE:
		case TRADEDOCK:
			building.status = Node.READY.ordinal();
		}
		
		// A new record starts with no job and no work timer.
		building.work = "";
		building.worktime = "";
		// The old records of the same type are deleted before this create, so the delete loop
		// cannot remove the new building.
		DATA.create(building);
		USER.save();
		ReportManager.buy(StatsType.Buy_Building, building.buildingid);
		DATA.refreshBuilding(false);
	}
	
	/**
	 * Activates a finished building: sets its first state by type, stores it, starts building
	 * quests, saves, refreshes, and then records an achievement and runs a quest check.
	 */
	public static void ready(UserBuilding building){
		
		switch(TYPE.BUILDING.get(building.building.type)){
		case HOUSING:
		case RESOURCE1:
		case TOWNHOUSE:
		case WELFARE:
			building.worktime = BasicUtil.nowStr();
			building.status = Node.WORKING.ordinal();
			break;
		case TRADEDOCK:
			building.worktime = BasicUtil.nowStr();
			building.status = Node.IDLE.ordinal();
			// The number of ";" entries in dock gives the dock number. With two entries, the
			// merchant gets dock 2 and its xp from the third comma field of the second entry.
			String[] docks = building.building.dock.split(";");
			int size = docks.length; 
			Merchant merchant = new Merchant();
			// Picks the map trade dock whose id equals that count, then the first NPC of that
			// dock's faction. If nothing matches, the merchant holds only dock and xp.
			for(TradeDock tradeDock:GAME.mMapScene.mMapLayer.mTradeDocks){
				if(tradeDock.id==size){
					Faction faction = DATA.getFaction(tradeDock.factionid);
					for(NPC npc:DATA.getNPCs()){
						if(npc.factionid==faction.id){
							merchant.npcid = npc.id;
							merchant.npc = npc;
							merchant.dock = size;
							merchant.shipid = npc.shipid;
							merchant.ship = DATA.getShip(merchant.shipid);
							break;
						}
					}
					break;
				}
			}
			
			merchant.dock = size;
			merchant.xp = Integer.parseInt(docks[size-1].split(",")[2]);
			DATA.createMerchant(merchant);
			break;
		case FLAG:
			building.worktime = BasicUtil.nowStr();
			building.status = Node.IDLE.ordinal();
			break;
		// Types not listed go IDLE and get no work timer.
		default:
			building.status = Node.IDLE.ordinal();
			break;
		}
		
		DATA.update(building);
		QUEST.create(QUEST_START.BUILDING, building);
		USER.save();
		DATA.refreshBuilding(false);
		
		AchievementManager.add(1300001);
		
		QuestService.action(null, null);
		
	}
	
	/**
	 * Pays back the value set at purchase, deletes the record and refreshes, and only then cleans
	 * up by type. A workshop with a pending interaction has it settled through acceptHurry, and
	 * flag, academic and item-craft buildings drop their research.
	 */
	public static void sell(UserBuilding building){
		UserService.addCoin(building.value);
		
		DATA.delete(building);
		DATA.refreshBuilding(false);
		
		switch(TYPE.BUILDING.get(building.building.type)){
		case RESOURCE2:
			break;
		case WORKSHOP1:
		case WORKSHOP2:
			Interaction inter = DATA.getInteraction(building.id);
			if(inter!=null){
				InteractionService.acceptHurry(inter.id, null,building, false);
			}
			break;
		case FLAG:
		case ACADEMIC:
		case ITEMCRAFT:
			ResearchService.remove(building);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts a job; the meaning of the work string depends on the type. RESOURCE1 ignores it, so
	 * online passes "". Workshops take "productId,qty", academic takes a research id in the first
	 * field, and item craft takes an item id.
	 */
	public static void work(UserBuilding userBuilding, String work) {
		switch(TYPE.BUILDING.get(userBuilding.building.type)){
		case RESOURCE1:
			userBuilding.worktime = BasicUtil.nowStr();
			userBuilding.status = Node.WORKING.ordinal();
			break;
		case RESOURCE2:
			// Here work is an index into both lists. Index 1 picks the second resource2 entry as
			// the job, and the second resource1 entry as its cost.
			userBuilding.work = userBuilding.building.resource2.split(";")[Integer.valueOf(work)];
			String[] costStr = userBuilding.building.resource1.split(";")[Integer.valueOf(work)].split(",");
			
			// The cost entry is a flat list "type,cost,type,cost", so it must hold an even number
			// of fields. "1,20,2,5" removes 20 of type 1 and 5 of type 2.
			for(int i=0;i<costStr.length;i+=2){
				int type = Integer.valueOf(costStr[i]);
				int cost = Integer.valueOf(costStr[i+1]);
				UserService.subRes(type, cost);
			}
			userBuilding.worktime = BasicUtil.nowStr();
			userBuilding.status = Node.WORKING.ordinal();
			break;
		case WORKSHOP1:
		case WORKSHOP2:
			int pid = Integer.valueOf(work.split(",")[0]);
			int qty = Integer.valueOf(work.split(",")[1]);
			Product product = DATA.getProduct(pid);
			// Every workshop cost is multiplied by qty: coincost 10 with qty 3 charges 30 coins.
			if(product.coincost>0){
				UserService.subCoin(product.coincost*qty);
			}
			if(!product.resourcecost.equals("")){
				StringTokenizer st = new StringTokenizer(product.resourcecost,";");
				while(st.hasMoreTokens()){
					String res = st.nextToken();
					UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1])*qty);
				}
			}
			
			if(!product.productcost.equals("")){
				StringTokenizer st = new StringTokenizer(product.productcost,";");
				while(st.hasMoreTokens()){
					String prod = st.nextToken();
					ProductService.use(Integer.valueOf(prod.split(",")[0]), Integer.valueOf(prod.split(",")[1])*qty);
				}
			}
			
			userBuilding.work = work;
			userBuilding.worktime = BasicUtil.nowStr();
			userBuilding.status = Node.WORKING.ordinal();
			// The report text is "worktime#productId#qty".
			ReportManager.reportType(StatsType.Product_Production, String.format("%s#%d#%d", userBuilding.worktime, pid, qty));
			break;
		case FLAG:
			userBuilding.worktime = BasicUtil.nowStr();
			break;
		case ACADEMIC:
			Research research = DATA.getResearch(Integer.parseInt(work.split(",")[0]));
			if(research.coincost>0){
				UserService.subCoin(research.coincost);
			}
			// Zero-time research leaves worktime as it was.
			if(research.time!=0){
				userBuilding.worktime = BasicUtil.nowStr();
			}
			if(research.cashcost>0)
				CashService.debit(28, ""+research.id, research.cashcost);
			if(!research.resourcecost.equals("")){
				StringTokenizer st = new StringTokenizer(research.resourcecost,";");
				while(st.hasMoreTokens()){
					String res = st.nextToken();
					UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
				}
			}
			userBuilding.work = work;
			userBuilding.status = Node.WORKING.ordinal();
			break;
		case ITEMCRAFT:
			Item item = DATA.getItem(Integer.parseInt(work));
			if(item.coincost>0){
				UserService.subCoin(item.coincost);
			}
			if(item.cashcost>0)
				CashService.debit(31, ""+item.id, item.cashcost);
			if(!item.resourcecost.equals("")){
				StringTokenizer st = new StringTokenizer(item.resourcecost,";");
				while(st.hasMoreTokens()){
					String res = st.nextToken();
					UserService.subRes(Integer.valueOf(res.split(",")[0]), Integer.valueOf(res.split(",")[1]));
				}
			}
			userBuilding.work = work;
			userBuilding.worktime = BasicUtil.nowStr();
			userBuilding.status = Node.WORKING.ordinal();
			break;
		default:
			break;
		}
		
		// Every branch, including the empty default, is stored and saved.
		DATA.update(userBuilding);
		USER.save();
	}
	
	/**
	 * Pays out a finished or running job by type. Welfare and housing pay the second rent field
	 * and restart their timer, and housing also goes back to WORKING. RESOURCE1 adds one unit of
	 * its resource and leaves status and timer unchanged.
	 */
	public static void collect(UserBuilding userBuilding) {
		
		switch(TYPE.BUILDING.get(userBuilding.building.type)){
		case WELFARE:
			UserService.addCoin(Integer.valueOf(userBuilding.building.rent.split(",")[1]));
			userBuilding.worktime = BasicUtil.nowStr();
			break;
		case HOUSING:
			UserService.addCoin(Integer.valueOf(userBuilding.building.rent.split(",")[1]));
			
			userBuilding.status = Node.WORKING.ordinal();
			userBuilding.worktime = BasicUtil.nowStr();
			break;
		case RESOURCE1:
			UserService.addRes(Integer.valueOf(userBuilding.building.resource1.split(",")[0]), 1);
			break;
		case RESOURCE2:
			// The job stored by work for RESOURCE2 is a resource2 entry: field 0 is the resource
			// type, and field 2 is the amount given here.
			int type2 = Integer.valueOf(userBuilding.work.split(",")[0]);
			int resource2 = Integer.valueOf(userBuilding.work.split(",")[2]);
			UserService.addRes(type2, resource2);
			userBuilding.status = Node.IDLE.ordinal();
			break;
		case WORKSHOP1:
		case WORKSHOP2:
			int productid = Integer.valueOf(userBuilding.work.split(",")[0]);
			Product product = DATA.getProduct(productid);
			int qty = Integer.valueOf(userBuilding.work.split(",")[1]);
			// Output is yield times qty, raised by the power-up effect and rounded up: yield 2,
			// qty 3 and effect 0.1 give ceil(6.6) = 7. The XP below uses the count without the
			// boost.
			ProductService.add(productid, 
					(int)Math.ceil(product.yield*qty*(1f+PowerUp.getProductEffect(product.type, true))));
			UserService.addXP(product.xp*qty*product.yield);
			userBuilding.status = Node.IDLE.ordinal();
			
			QuestService.action(null, null);
			
			break;
		case TOWNHOUSE:{
			// rent is "?,coin,type,qty,type,qty,..."
			String[] str = userBuilding.building.rent.split(",");
			int rent = Integer.valueOf(str[1]);
			UserService.addCoin(rent);		
			
			// Resources are only added while below storage. A gain that would reach or pass the
			// cap fills to the cap instead: with storage 100, holding 90 and a gain of 20 calls
			// fillRes, and holding 100 is skipped.
			for(int i=2;i<str.length;i+=2){
				int type = Integer.valueOf(str[i]);
				int res = Integer.valueOf(str[i+1]);
				if(USER.getRes(type)<USER.getStorage()){
					if(USER.getRes(type)+res>=USER.getStorage()){
						UserService.fillRes(type);
						continue;
					}else{
						UserService.addRes(type, res);
					}
				}
			}
			userBuilding.status = Node.WORKING.ordinal();
			userBuilding.worktime = BasicUtil.nowStr();
			break;}
		// Academic collection grants the achievement and clears the job, and the building goes
		// IDLE.
		case ACADEMIC:
			
			AchievementManager.add(1300013);
			
			userBuilding.work = "";
			userBuilding.worktime = "";
			userBuilding.status = Node.IDLE.ordinal();
			break;
		case ITEMCRAFT:
			// The item id stays in work until after the quest call, because the call passes it as
			// its argument.
			ItemService.addItem(Integer.parseInt(userBuilding.work));
			
			QuestService.action(QUEST_ACTION.ITEM, userBuilding.work);
			
			userBuilding.work = "";
			userBuilding.worktime = "";
			userBuilding.status = Node.IDLE.ordinal();
			break;
		}
		
		DATA.update(userBuilding);
		USER.save();
	
	}
	
	/**
	 * Restarts a building after offline. RESOURCE1 goes back through work, which stores itself.
	 * RESOURCE2 and WORKSHOP1 wait IDLE, and other types are left unchanged.
	 */
	public static void online(UserBuilding userBuilding) {
		switch(TYPE.BUILDING.get(userBuilding.building.type)){
		case RESOURCE1:
			work(userBuilding, "");
			DATA.refreshBuilding(false);
			break;
		case RESOURCE2:
		case WORKSHOP1:
			userBuilding.status = Node.IDLE.ordinal();
			DATA.refreshBuilding(false);
			DATA.update(userBuilding);
			break;
		}
	}
	
	/**
	 * Drops any running job and its timer, so the building has nothing to collect until it is
	 * restarted.
	 */
	public static void offline(UserBuilding userBuilding) {
		userBuilding.work = "";
		userBuilding.worktime = "";
		userBuilding.status = Node.OFFLINE.ordinal();
		
		DATA.update(userBuilding);
		DATA.refreshBuilding(false);
		
		QuestService.action(QUEST_ACTION.FUNCTION, ""+QUEST_FUNCTION_ACTION.BUILDINGSTOP.type);
	}
	
	/**
	 * Only stores the record; the caller must already have set the new position.
	 */
	public static void move(UserBuilding userBuilding) {
		DATA.update(userBuilding);
		
		QuestService.action(QUEST_ACTION.FUNCTION, ""+QUEST_FUNCTION_ACTION.MOVE.type);
	}
	
	/**
	 * Prices the time left on the current timer and charges it in cash. For most cases, the time
	 * left is duration minus elapsed seconds: a build time of 600 started 200 seconds ago prices
	 * 400 seconds through XRATE.TIME.
	 */
	public static void hurry(UserBuilding userBuilding) {
		
		int debittype = 0;
		String debitId = "";
		int cash = 0;
		
		XRATE type = null;
		int value = 0;
	
		switch(Node.get(userBuilding.status)){
		case BUILDING:
			Calendar starttime = Calendar.getInstance();
			starttime.setTime(BasicUtil.getDateFromString(userBuilding.buildtime));
			value = userBuilding.building.time - 
					(int)(BasicUtil.now().getTimeInMillis()-starttime.getTimeInMillis())/1000;
			type = XRATE.TIME;
			debittype = 1;
			debitId = ""+userBuilding.buildingid;
			
			// Hurrying a build only sets READY; activation still goes through ready.
			userBuilding.status = Node.READY.ordinal();
			
			QuestService.action(QUEST_ACTION.FUNCTION, ""+QUEST_FUNCTION_ACTION.HURRY.type);
			break;
		case IDLE:
			switch(TYPE.BUILDING.get(userBuilding.building.type)){
			case FLAG:
				Calendar starttime1 = Calendar.getInstance();
				starttime1.setTime(BasicUtil.getDateFromString(userBuilding.worktime));
				// For flags, rent holds the cycle length in seconds.
				value = Integer.parseInt(userBuilding.building.rent) - 
						(int)(BasicUtil.now().getTimeInMillis()-starttime1.getTimeInMillis())/1000;
				type = XRATE.TIME;
				debittype = 25;
				debitId = "";
				
				// Moves the start back one full cycle so the flag timer reads as finished.
				userBuilding.worktime=BasicUtil.beforeDateStr(userBuilding.worktime, Integer.parseInt(userBuilding.building.rent)*1000);
				break;
			}
			break;
		case WORKING:
			switch(TYPE.BUILDING.get(userBuilding.building.type)){
			case RESOURCE1:
				switch(RESOURCE.getType(Integer.valueOf(userBuilding.building.resource1.split(",")[0]))){
				case WOOD:
					debittype = 9;
					break;
				case STONE:
					debittype = 10;
					break;
				case IRON:
					debittype = 11;
					break;
				case COAL:
					debittype = 12;
					break;
				}
				type = XRATE.TIME;
				// resource1 is "type,rate". A rate of 12 gives 3600/12 = 300, which is both the
				// priced amount and the number of units added below.
				value = 3600/Integer.valueOf(userBuilding.building.resource1.split(",")[1]);
				debitId = value+"";
				
				UserService.addRes(Integer.valueOf(userBuilding.building.resource1.split(",")[0]), value);
				break;
			case RESOURCE2:
				int time = Integer.valueOf(userBuilding.work.split(",")[1]);
				Calendar starttime_Res = BasicUtil.now();
				starttime_Res.setTime(BasicUtil.getDateFromString(userBuilding.worktime));
				
				type = XRATE.TIME;
				switch(RESOURCE.getType(Integer.valueOf(userBuilding.work.split(",")[0]))){
				case LUMBER:
					debittype = 4;
					break;
				case CUTSTONE:
					debittype = 5;
					break;
				case REFINEDIRON:
					debittype = 6;
					break;
				}
				// Field 1 of the RESOURCE2 job is its length in seconds.
				value = time - (int)((BasicUtil.now().getTimeInMillis()-starttime_Res.getTimeInMillis())/1000);
				debitId = value+"";
				userBuilding.status = Node.COLLECT.ordinal();
				break;
			case WORKSHOP1:
			case WORKSHOP2:
				Calendar starttime2 = Calendar.getInstance();
				starttime2.setTime(BasicUtil.getDateFromString(userBuilding.worktime));
				
				Product product = DATA.getProduct(Integer.parseInt(userBuilding.work.split(",")[0]));
				// Each unit after the first adds overload: time 60, overload 20 and qty 4 give
				// 60+20*3 = 120 seconds.
				int mDuration = product.time + product.overload*(Integer.valueOf(userBuilding.work.split(",")[1])-1);
				value = mDuration - 
						(int)(BasicUtil.now().getTimeInMillis()-starttime2.getTimeInMillis())/1000;
				type = XRATE.TIME;
				debittype = 8;
				debitId = userBuilding.work.split(",")[0];
				userBuilding.status = Node.COLLECT.ordinal();
				break;
			case ITEMCRAFT:
				Calendar iStarttime = Calendar.getInstance();
				iStarttime.setTime(BasicUtil.getDateFromString(userBuilding.worktime));
				
				value = DATA.getItem(Integer.parseInt(userBuilding.work)).time - 
						(int)(BasicUtil.now().getTimeInMillis()-iStarttime.getTimeInMillis())/1000;
				type = XRATE.TIME;
				debittype = 32;
				debitId = userBuilding.work+"";
				userBuilding.status = Node.COLLECT.ordinal();
				break;
			}
			break;
		}
		// The exchange rate turns the remaining amount into cash, charged under the debit code the
		// branch chose.
		cash = type.xchange(value);
		
		CashService.debit(debittype, debitId, cash);
		DATA.update(userBuilding);
	}

	/**
	 * RESOURCE1 produces without stopping: it stays WORKING and only restarts its timer. Other
	 * types wait in COLLECT.
	 */
	public static void workComplete(UserBuilding userBuilding) {
		switch(TYPE.BUILDING.get(userBuilding.building.type)){
		case RESOURCE1:
			userBuilding.worktime = BasicUtil.nowStr();
			break;
		default:
			userBuilding.status = Node.COLLECT.ordinal();
			break;
		}
		DATA.update(userBuilding);
	}

	/**
	 * Buys missing resources for cash. Each shortage is added at once, the price is summed at each
	 * resource's own rate, and the debit id lists "type,qty" pairs. Two shortages give "1,5;2,3"
	 * once the last ";" is cut.
	 */
	public static void supply(UserBuilding userBuilding, List<Shortage> mShortage) {
		int cash = 0;
		String debitId = "";
		for(Shortage shortage:mShortage){
			cash+=XRATE.getXRATE(shortage.type).xchange(shortage.qty);
			debitId+=shortage.type+","+shortage.qty+";";
			UserService.addRes(shortage.type, shortage.qty);
		}
		CashService.debit(13, debitId.substring(0, debitId.length()-1), cash);
	}
	
	/**
	 * Only workshops are changed; other types are just stored again.
	 */
	public static void help(UserBuilding userbuilding){
		switch(TYPE.BUILDING.get(userbuilding.building.type)){
		case WORKSHOP1:
		case WORKSHOP2:{
			int pid = Integer.valueOf(userbuilding.work.split(",")[0]);
			int qty = Integer.valueOf(userbuilding.work.split(",")[1]);
			Product product = DATA.getProduct(pid);
			int duration = product.time + product.overload*(qty-1);
			
			// a helper shortens the work by a quarter of its duration
			userbuilding.worktime = BasicUtil.beforeDateStr(userbuilding.worktime,
					(int)((duration)*1000*0.25f));
			
			Calendar start = BasicUtil.now();
			start.setTime(BasicUtil.getDateFromString(userbuilding.worktime));
			long startTime = start.getTimeInMillis();
			
			int value = (int)(duration-
					((BasicUtil.now().getTimeInMillis()-startTime)/1000));
			// If the shift uses up the remaining time, the job is ready to collect at once.
			if(value<=0){
				userbuilding.status=Node.COLLECT.ordinal();
			}
			break;}
		}
		
		DATA.update(userbuilding);
	}
	
}
