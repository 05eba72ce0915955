/*
 * Holds the game's shared state in static fields: the static catalogue (gameData), the player's
 * save (gameSave), and lists filled from server replies such as battles, demand contracts, sales
 * and friends. readGameData or checkGameData, and readUserData, must run before refreshALl,
 * because refreshALl dereferences gameData, gameSave and DATA.demand without null checks.
 * refreshALl removes duplicate records, links each save record to its catalogue entry, credits
 * resources produced while the game was closed and resets daily quests. Changes to save lists go
 * through create, update and delete, which queue PulseData with PULSE unless pulseBlock is set.
 * Most lookups are linear scans over these lists, and JSON persistence goes through DataUtil.
 */
package com.velvitix.minibay.data;

import android.util.SparseArray;

import com.velvitix.minibay.api.API;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.StoreService;
import com.velvitix.minibay.core.service.UserService;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.data.entity.Achievement;
import com.velvitix.minibay.data.entity.Battle;
import com.velvitix.minibay.data.entity.BattleShip;
import com.velvitix.minibay.data.entity.Building;
import com.velvitix.minibay.data.entity.CachedUserBattle;
import com.velvitix.minibay.data.entity.Campaign;
import com.velvitix.minibay.data.entity.Collectable;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.data.entity.DailyReward;
import com.velvitix.minibay.data.entity.Decoration;
import com.velvitix.minibay.data.entity.Droptable;
import com.velvitix.minibay.data.entity.DynaDemandContract;
import com.velvitix.minibay.data.entity.Expansion;
import com.velvitix.minibay.data.entity.Faction;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.GameData;
import com.velvitix.minibay.data.entity.GameSave;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.data.entity.Merchant;
import com.velvitix.minibay.data.entity.NPC;
import com.velvitix.minibay.data.entity.Port;
import com.velvitix.minibay.data.entity.Product;
import com.velvitix.minibay.data.entity.PulseData;
import com.velvitix.minibay.data.entity.PulseEntity;
import com.velvitix.minibay.data.entity.Purchase;
import com.velvitix.minibay.data.entity.Quest;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.Reservation;
import com.velvitix.minibay.data.entity.SaleContract;
import com.velvitix.minibay.data.entity.Ship;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserDock;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserGameDataIdContract;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.data.entity.VendingContract;
import com.velvitix.minibay.data.entity.XRate;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Every member is static, so all callers share one catalogue, one save and one set of server
 * lists. The only synchronized code is in saveUserData.
 */
public class DATA {
	
	/**
	 * Game Data
	 */
	public static GameData gameData;
	
	/**
	 * User Data
	 */
	public static GameSave gameSave;
	
	
	/**
	 * Sync from system
	 */
	public static long timeOffset;
	/**
	 * When true, create, delete and update do nothing at all: no id is assigned, no save list is
	 * changed and no pulse is queued.
	 */
	public static boolean pulseBlock;
	public static int clientstatus;
	public static int NEWSID = 0;
	/**
	 * Each of these six counters holds the highest id seen for its save type. refreshALl only
	 * raises them while scanning the save, and signID increments them, so new ids stay above every
	 * loaded id for the life of the process.
	 */
	private static int maxBuildingId;
	private static int maxItemId;
	private static int maxDecorationId;
	private static int maxExpansionId;
	private static int maxShipId;
	private static int maxCampaignId;

	/**
	 * Keyed by the UserBuilding object, so lookups depend on UserBuilding's equals and hashCode.
	 * refreshALl clears it and addOrUpdateUserResearch fills it again.
	 */
	public static HashMap<UserBuilding, Research> userResearch;



	/**
	 * Created lazily by addUserDock. getUserDock iterates it without a null check, so it needs at
	 * least one prior add.
	 */
	public static List<UserDock> userDocks;

	/**
	 * getVendingContracts asks StoreService to load this when it is still null.
	 */
	public static List<VendingContract> vendings;

	public static List<Interaction> interaction;
	/**
	 * refreshALl iterates this to rebuild each port's demand list, and getDemandOverrate reads it,
	 * so it must be assigned before either runs.
	 */
	public static List<DynaDemandContract> demand;
	public static List<UserBattle> battle;
	public static int unread;

	/**
	 * getSaleContract searches this list by purchase id.
	 */
	public static List<SaleContract> sales;

	public static List<Friend> friends;
	public static List<Friend> friendRequests;
	public static int realFriendCount;

	/**
	 * Steps run in a fixed order, because later steps read links made by earlier ones. First it
	 * prunes buildings and ships that are duplicates or in default status, then corrects ship
	 * battle status and wires catalogue cross-references. Next it links save records and records
	 * max ids, parses resources, recounts population and credits offline production. Last it
	 * resets daily quests, links battles and collectables, and migrates collection records. Every
	 * change goes through create, update or delete, so pulses are queued unless pulseBlock is set.
	 */
	public static void refreshALl() {
		// Records to remove are collected first and deleted after each loop. delete removes from
		// the same save list being iterated, and removing inside a for-each over that list would
		// throw ConcurrentModificationException.
		List<PulseEntity> corruptData = new ArrayList<PulseEntity>();
		// 过滤脏数据
		int th1 = 0;
		int th2 = 0;
		int th3 = 0;
		int th4 = 0;
		int th5 = 0;
		int td1 = 0;
		int td2 = 0;
		int td3 = 0;
		int flag = 0;
		int a110001 = 0;
		int a110002 = 0;
		int a115001 = 0;
		int a115002 = 0;
		for (UserBuilding ub : gameSave.save.building) {
			// A building still in DEFAULT node status is marked for removal and is not counted
			// toward any id.
			if (ub.status == STATE.Node.DEFAULT.ordinal()) {
				corruptData.add(ub);
				continue;
			}
			switch (ub.buildingid) {
			case 107001:
				th1++;
				if (th1 > 1) {
					corruptData.add(ub);
					th1--;
				}
				break;
			case 107002:
				th2++;
				if (th2 > 1) {
					corruptData.add(ub);
					th2--;
				}
				break;
			case 107003:
				th3++;
				if (th3 > 1) {
					corruptData.add(ub);
					th3--;
				}
				break;
			case 107004:
				th4++;
				if (th4 > 1) {
					corruptData.add(ub);
					th4--;
				}
				break;
			case 107005:
				th5++;
				if (th5 > 1) {
					corruptData.add(ub);
					th5--;
				}
				break;
			case 108001:
				td1++;
				if (td1 > 1) {
					corruptData.add(ub);
					td1--;
				}
				break;
			case 108002:
				td2++;
				if (td2 > 1) {
					corruptData.add(ub);
					td2--;
				}
				break;
			case 108003:
				td3++;
				if (td3 > 1) {
					corruptData.add(ub);
					td3--;
				}
				break;
			// For these ids the counter is not stepped back, so every copy after the first is
			// marked and only the comparison with 1 matters.
			case 109001:
				flag++;
				if (flag > 1) {
					corruptData.add(ub);
				}
				break;
			case 110001:
				a110001++;
				if (a110001 > 1) {
					corruptData.add(ub);
				}
				break;
			case 110002:
				a110002++;
				if (a110002 > 1) {
					corruptData.add(ub);
				}
				break;
			case 115001:
				a115001++;
				if (a115001 > 1) {
					corruptData.add(ub);
				}
				break;
			case 115002:
				a115002++;
				if (a115002 > 1) {
					corruptData.add(ub);
				}
				break;
			}
		}
		for (int i = 0; i < corruptData.size(); i++) {
			delete(corruptData.get(i));
		}
		corruptData.clear();
		// 过滤只能建一栋的建筑
		for (UserBuilding ub : gameSave.save.building) {
			switch (ub.buildingid) {
			case 107001:
				if (th2 + th3 + th4 + th5 > 1) {
					corruptData.add(ub);
				}
				break;
			case 107002:
				if (th3 + th4 + th5 > 1) {
					corruptData.add(ub);
				}
				break;
			case 107003:
				if (th4 + th5 > 1) {
					corruptData.add(ub);
				}
				break;
			case 107004:
				if (th5 > 1) {
					corruptData.add(ub);
				}
				break;
			case 108001:
				if (td2 + td3 > 1) {
					corruptData.add(ub);
				}
				break;
			case 108002:
				if (td3 > 1) {
					corruptData.add(ub);
				}
				break;

			}
		}
		for (int i = 0; i < corruptData.size(); i++) {
			delete(corruptData.get(i));
		}
		corruptData.clear();
		// Ships left in DEFAULT node status are removed the same way as buildings.
		for (UserShip ship : gameSave.save.ship) {
			if (ship.status == STATE.Node.DEFAULT.ordinal()) {
				corruptData.add(ship);
			}
		}
		for (int i = 0; i < corruptData.size(); i++) {
			delete(corruptData.get(i));
		}
		corruptData.clear();
		//自动撤退
		UserBattle userbattle = null;
		if (DATA.battle != null) {
			for (UserBattle b : DATA.battle) {
				if (b.status == STATE.BATTLE_STATE.INPROGRESS.ordinal()) {
					userbattle = b;

				}
			}
		}
		// With no battle in progress, any ship still marked BATTLE is returned to IDLE and
		// re-sent.
		if (userbattle == null) {
			for (UserShip ship : gameSave.save.ship) {
				if (ship.status == STATE.Node.BATTLE.ordinal()) {
					ship.status = STATE.Node.IDLE.ordinal();
					update(ship);
				}
			}
		} else {
			// The battle's progress text is Base64-decoded into JSON for a CachedUserBattle. Each
			// ship listed there is forced back to BATTLE status, so the save agrees with the
			// running battle. An empty progress string skips this step.
			if (!userbattle.progress.equals("")) {
				CachedUserBattle cachedUserBattle = DataUtil.fromJson(
						new String(Base64.decode(userbattle.progress)),
						CachedUserBattle.class);
				for (BattleShip ship : cachedUserBattle.battleship) {
					for (UserShip us : gameSave.save.ship) {
						if (ship.usershipid == us.id
								&& us.status != STATE.Node.BATTLE.ordinal()) {
							us.status = STATE.Node.BATTLE.ordinal();
							update(us);
						}
					}
				}
			}
		}




		if (userResearch != null) {
			userResearch.clear();
		}
		// 建筑物的不同收获
		int size = Math.max(gameData.building.size(), gameData.port.size());
		for (int i = 0; i < size; i++) {
			Building building = null;
			Port port = null;
			if (i < gameData.building.size()) {
				building = gameData.building.get(i);
			}
			if (i < gameData.port.size()) {
				port = gameData.port.get(i);
			}
			// Because && binds tighter than ||, this reads as (building != null &&
			// building.product == null) || port != null. A building that already has a product
			// list is only revisited when a port exists at the same index.
			if (building != null && building.product == null || port != null) {
				for (Product product : gameData.product) {
					if (building != null && building.productid != null
							&& !building.productid.equals("")) {

						if (building.product == null) {
							building.product = new ArrayList<Product>(5);
						}
						// Membership is tested by substring on the decimal text of the product id.
						// For example, product 12 is attached when productid is "12,15". The
						// contains check on the list stops the same product from being added twice
						// on repeated calls.
						if (building.productid.contains(String
								.valueOf(product.id))
								&& !building.product.contains(product)) {
							building.product.add(product);
							// producttype ends up as the type of the last product matched in
							// catalogue order.
							building.producttype = product.type;
						}
					}
					if (port != null && port.product != null
							&& !port.product.equals("")) {
						if (port.products == null) {
							port.products = new ArrayList<Product>(5);
						}
						if (port.product.contains(String.valueOf(product.id))
								&& !port.products.contains(product)) {

							port.products.add(product);
						}
					}
				}
			}

			for (Item item : gameData.item) {
				if (building != null && building.itemid != null
						&& building.itemid.length() > 0) {

					if (building.item == null) {
						building.item = new ArrayList<Item>();
					}
					if (building.itemid.contains(String.valueOf(item.id))
							&& !building.item.contains(item)) {
						building.item.add(item);
					}
				}
			}
			if (building != null && building.product != null) {
				// Products are sorted by ascending unlocklevel, by subtracting levels, so the
				// earliest unlocked product comes first.
				Collections.sort(building.product, new Comparator<Product>() {

					@Override
					public int compare(Product object1, Product object2) {
						return object1.unlocklevel - object2.unlocklevel;
					}
				});
			}
			if (port != null && port.products != null) {
				Collections.sort(port.products, new Comparator<Product>() {

					@Override
					public int compare(Product object1, Product object2) {

						return object1.unlocklevel - object2.unlocklevel;
					}
				});
			}
		}

		// 建设港口
		for (Port port : gameData.port) {
			// Links port and faction both ways. The contains check keeps faction.port free of
			// duplicates when refreshALl runs again.
			for (Faction faction : gameData.faction) {
				if (port.factionid == faction.id) {
					if (faction.port == null) {
						faction.port = new ArrayList<Port>();
					}
					if (!faction.port.contains(port)) {
						faction.port.add(port);
					}
					port.faction = faction;
				}
			}
			// The port's demand list is cleared, then rebuilt from DATA.demand, so repeated
			// refreshes do not pile up old contracts.
			if (port.demand != null) {
				port.demand.clear();
			}
			for (DynaDemandContract demand : DATA.demand) {
				if (demand.portid == port.id) {
					if (port.demand == null) {
						port.demand = new ArrayList<DynaDemandContract>();
					}
					port.demand.add(demand);
				}
			}
		}
		// 建设npc
		for (Ship ship : gameData.ship) {
			for (NPC npc : gameData.npc) {
				if (npc.shipid == ship.id) {
					npc.ship = ship;
				}
			}
		}

		// 从当前等级读入最大POP
		for (Level level : gameData.level) {
			// maxpop comes from the catalogue level whose id equals the player's current level,
			// and is left unchanged if none matches.
			if (level.id == USER.getLevel()) {
				gameSave.save.userdata.maxpop = level.maxpop;
				break;
			}
		}

		if (gameSave.save.building != null) {
			for (UserBuilding userBuilding : gameSave.save.building) {
				// While linking, each pass raises the matching max-id counter, which signID later
				// increments. Width and height are copied from the catalogue building.
				if (userBuilding.id > maxBuildingId) {
					maxBuildingId = userBuilding.id;
				}
				for (Building building : gameData.building) {
					if (userBuilding.buildingid == building.id) {
						userBuilding.building = building;
						userBuilding.width = building.width;
						userBuilding.height = building.height;
						break;
					}
				}
			}
		}
		if (gameSave.save.item != null) {
			for (UserItem userItem : gameSave.save.item) {
				if (userItem.id > maxItemId) {
					maxItemId = userItem.id;
				}
				for (Item item : gameData.item) {
					if (userItem.itemid == item.id) {
						userItem.item = item;
						break;
					}
				}
				for (Ability ability : gameData.ability) {
					// This dereferences userItem.item, so every saved item must have matched a
					// catalogue item in the loop above.
					if (userItem.item.abilityid == ability.id) {
						userItem.ability = ability;
						break;
					}
				}
			}
		}
		if (gameSave.save.decoration != null) {
			for (UserDecoration userDecoration : gameSave.save.decoration) {
				if (userDecoration.id > maxDecorationId) {
					maxDecorationId = userDecoration.id;
				}
				for (Decoration decoration : gameData.decoration) {
					if (userDecoration.decorationid == decoration.id) {
						userDecoration.decoration = decoration;
						userDecoration.width = decoration.width;
						userDecoration.height = decoration.height;
						break;
					}
				}
			}
		}
		if (gameSave.save.product != null) {
			for (UserProduct userProduct : gameSave.save.product) {
				for (Product product : gameData.product) {
					if (userProduct.productid == product.id) {
						userProduct.product = product;
						break;
					}
				}
			}
		}
		if (gameSave.save.ship != null) {
			for (UserShip userShip : gameSave.save.ship) {
				if (userShip.id > maxShipId) {
					maxShipId = userShip.id;
				}
				for (Ship ship : gameData.ship) {
					if (userShip.shipid == ship.id) {
						userShip.ship = ship;
						userShip.width = ship.width;
						userShip.height = ship.height;
						break;
					}
				}

				// Cargo is matched by substring of each save product's id text. At most 5 products
				// are attached, taken in save-list order.
				if (userShip.cargo != null && !userShip.cargo.equals("")) {
					userShip.product = new ArrayList<Product>(5);
					for (UserProduct up : gameSave.save.product) {
						if (userShip.cargo.contains(up.productid + "")) {
							userShip.product.add(up.product);
						}
						if (userShip.product.size() == 5) {
							break;
						}
					}
				}

				if (userShip.portid != 0) {
					for (Port port : getPorts()) {
						if (userShip.portid == port.id) {
							userShip.port = port;
							break;
						}
					}
				}
				// slot is text of the form "a,b;a,b". The second field of each token is read as a
				// user item id. Items are collected in save-list order, not slot order, and slot
				// must be non-null here.
				if (userShip.slot.length() > 0) {
					userShip.item = new ArrayList<UserItem>();
					for (UserItem userItem : gameSave.save.item) {
						StringTokenizer st = new StringTokenizer(userShip.slot,
								";");
						while (st.hasMoreTokens()) {
							String s = st.nextToken();
							if (Integer.parseInt(s.split(",")[1]) == userItem.id) {
								userShip.item.add(getUserItem(userItem.id));
								break;
							}
						}
					}
				}

			}
		}
		if (gameSave.save.expansion != null) {
			for (UserExpansion userExpansion : gameSave.save.expansion) {
				if (userExpansion.id > maxExpansionId) {
					maxExpansionId = userExpansion.id;
				}
				for (Expansion expansion : gameData.expansion) {
					if (userExpansion.expansionid == expansion.id) {
						userExpansion.expansion = expansion;
						break;
					}
				}
			}
		}
		// The resource text "type,amount;type,amount" is parsed into a fresh SparseArray each
		// call. For example, "1,50;2,30" gives 1 -> 50 and 2 -> 30.
		gameSave.save.userdata.res = new SparseArray<Integer>();
		StringTokenizer st = new StringTokenizer(
				gameSave.save.userdata.resource, ";");
		while (st.hasMoreTokens()) {
			String res = st.nextToken();
			gameSave.save.userdata.res.append(
					Integer.valueOf(res.split(",")[0]),
					Integer.valueOf(res.split(",")[1]));
		}
		// Passing true recounts population and storage without notifying POP and STORAGE
		// observers.
		refreshBuilding(true);

		UserBuilding academic = null;
		Research research = null;
		// Finds the first ACADEMIC building whose current research, given by the first field of
		// work, affects a resource and has a positive duration. Only that one research can speed
		// up resource buildings below.
		for (UserBuilding ub : gameSave.save.building) {
			if (ub.building.type == TYPE.BUILDING.ACADEMIC.ordinal()
					&& ub.work != null && ub.work.length() > 0) {
				research = DATA.getResearch(Integer.parseInt(ub.work
						.split(",")[0]));
				if (research.affectresource != 0 && research.time > 0) {
					academic = ub;
					break;
				}
			}
		}
		// Sums the whole units produced per resource type across all buildings, so each type is
		// credited once after the loop.
		HashMap<Integer, Integer> resHashMap = new HashMap<Integer, Integer>();
		// 更新用户信息
		for (UserBuilding ub : gameSave.save.building) {
			boolean pulse = false;
			if (ub.building.type == TYPE.BUILDING.RESOURCE1.ordinal()) {
				// For RESOURCE1 buildings, resource1 is read as "type,interval", where interval is
				// the number of seconds needed for one unit.
				int type = Integer
						.valueOf(ub.building.resource1
								.split(",")[0]);
				int interval = Integer
						.valueOf(ub.building.resource1
								.split(",")[1]);
				if (ub.status == STATE.Node.WORKING.ordinal()) {
					Calendar worktime = Calendar.getInstance();
					worktime.setTime(BasicUtil.getDateFromString(ub.worktime));

					// The research bonus applies only when it targets this building's resource
					// type and does not end before the building's last work time.
					boolean hasEffect = true;
					if (academic == null) {
						hasEffect = false;
					} else {
						Calendar academicCalendar = Calendar.getInstance();
						academicCalendar.setTime(BasicUtil.getDateFromString(academic.worktime));
						if (research.affectresource != type
								|| (academicCalendar.getTimeInMillis() + research.time * 1000) < worktime
										.getTimeInMillis()) {
							hasEffect = false;
						}
					}
					// 在研究时间内是否有研究加成
					if (hasEffect == true) {
						Calendar academicCalendar = Calendar.getInstance();
						academicCalendar.setTime(BasicUtil.getDateFromString(academic.worktime));// 研究开始时间
						// 研究结束时间大于现在时则取现在时
						double endEffectTime = (academicCalendar.getTimeInMillis() + research.time
								* 1000) > BasicUtil.now().getTimeInMillis() ? BasicUtil
								.now().getTimeInMillis()
								: (academicCalendar.getTimeInMillis() + research.time * 1000);
						// 开始时间大于上次采集时间用开始时间，反正用上次采集时间
						double startEffectime = academicCalendar.getTimeInMillis() > worktime
								.getTimeInMillis() ? academicCalendar.getTimeInMillis()
								: worktime.getTimeInMillis();

						// 研究产生的有效时间
						double effectTime = (endEffectTime - startEffectime) / 1000;
						int time = (int)(((int) Math.floor(effectTime
								/ (interval - interval * research.effect))
								* interval * research.effect));

						worktime.add(Calendar.SECOND, -time);

					}

					// Only whole units are credited, and worktime moves forward by exactly those
					// units, so the remainder carries over. For example, 150 s at interval 60
					// gives 2 units, worktime moves forward 120 s and 30 s remain toward the next
					// unit.
					double timepassed = (BasicUtil.now().getTimeInMillis() - worktime
							.getTimeInMillis()) / 1000;

					int resource = (int) Math.floor(timepassed / interval);
					worktime.add(Calendar.SECOND, interval * resource);
					ub.worktime = BasicUtil.getDateInString(worktime.getTime());
					int value = resource;
					if (resHashMap.containsKey(type)) {
						value += resHashMap.get(type);
						resHashMap.remove(type);
					}
					resHashMap.put(type, value);
				}
				// pulse is set for every RESOURCE1 building, working or not, so each one is
				// re-sent and USER.save runs once for each.
				pulse = true;

				update(ub);
			}

			if (pulse) {
				USER.save();
			}
		}
		// Set Resources

		for (Integer enumerable_element : resHashMap.keySet()) {
			if (USER.getRes(enumerable_element) < USER.getStorage()) {
				int current = USER.getRes(enumerable_element);
				int will = resHashMap.get(enumerable_element);
				if ((current + will) >= USER.getStorage()) {
					UserService.fillRes(enumerable_element);
				} else {
					UserService.addRes(enumerable_element,
							resHashMap.get(enumerable_element));
				}
			}

		}

		QUEST.init();
		List<UserQuest> dailyList = new ArrayList<UserQuest>();
		if (gameSave.save.quest != null) {
			for (UserQuest userQuest : gameSave.save.quest) {
				// The record's id is forced to its quest id, which matches signID's rule for
				// UserQuest.
				userQuest.id = userQuest.questid;
				for (Quest quest : gameData.quest) {
					if (userQuest.questid == quest.id) {
						userQuest.quest = quest;
						if (TYPE.QUEST_TYPE.getType(userQuest.quest.type) == TYPE.QUEST_TYPE.DAILY) {
							// A daily quest last stamped on another day of the year is queued for
							// reset and stamped with today. Every quest record is re-sent whether
							// or not it changed.
							if (userQuest.day != BasicUtil.getDayOfYear()) {
								dailyList.add(userQuest);
								userQuest.day = BasicUtil.getDayOfYear();

							}
						}
						break;
					}

				}
				update(userQuest);

			}
		}

		// Daily quests are reset only when every active daily quest already has a user record.
		// Those not started by another quest have their progress cleared (and sent again), and
		// those started by a quest are deleted.
		if (dailyList.size() > 0) {
			boolean clean = true;
			for (Quest quest : getAllQuest()) {

				if (TYPE.QUEST_TYPE.getType(quest.type) == TYPE.QUEST_TYPE.DAILY) {
					if (getUserQuest(quest.id) == null) {
						clean = false;
					}
				}
			}
			if (clean) {
				for (UserQuest q : dailyList) {
					if (TYPE.QUEST_START.getType(q.quest.start) != TYPE.QUEST_START.QUEST) {
						q.complete = 0;
						q.reward = 0;
						q.progress = "";
						update(q);

					} else {
						delete(q);
					}

				}
			}
		}


		if (DATA.battle != null) {
			// Links each user battle to its catalogue battle by id, for the battles loaded from
			// the server.
			for (UserBattle userBattle : DATA.battle) {
				for (Battle battle : getBattle()) {
					if (userBattle.battleid == battle.id) {
						userBattle.battle = battle;
						break;
					}
				}
			}
		}

		// 建设collection
		for (Collectable collectable : gameData.collectable) {
			// Each collectable points to its collection, but a collection lists at most its first
			// 5 collectables in catalogue order.
			for (Collection collection : gameData.collection) {
				if (collection.id == collectable.collectionid) {
					collectable.collection = collection;
					if (collection.collectable == null) {
						collection.collectable = new ArrayList<Collectable>();
					}
					if (collection.collectable.size() < 5) {
						collection.collectable.add(collectable);

					}
					break;
				}
			}
		}

		// Here the campaign list is read without a null check, unlike the other save lists.
		for (UserCampaign userExpansion : gameSave.save.campaign) {
			if (userExpansion.id > maxCampaignId) {
				maxCampaignId = userExpansion.id;
			}

		}

		// 转换usercollection
		UserCollection maxCollection = null;
		if (gameSave.save.collection != null) {
			for (UserCollection userCollection : gameSave.save.collection) {
				if (userCollection.id == 0) {
					maxCollection = new UserCollection();
					maxCollection.collectable = userCollection.collectable;
					maxCollection.collectionid = userCollection.collectionid;
					maxCollection.redeemcount = userCollection.redeemcount;
					maxCollection.id = userCollection.collectionid;
					delete(userCollection);
					break;
				}
			}

			List<UserCollection> temp = new ArrayList<UserCollection>();
			List<UserCollection> tempOld = new ArrayList<UserCollection>();

			for (UserCollection userCollection : gameSave.save.collection) {
				// A record whose id differs from its collectionid is deleted and replaced by a
				// copy whose id is the collectionid. If it shares maxCollection's collection,
				// maxCollection replaces it instead. Deletes and creates are deferred past the
				// loop so the list is not changed mid-iteration.
				if (userCollection.id != userCollection.collectionid) {
					tempOld.add(userCollection);
					if (maxCollection != null
							&& userCollection.collectionid == maxCollection.collectionid) {
						temp.add(maxCollection);
						continue;
					}
					UserCollection collection = new UserCollection();
					collection.id = userCollection.collectionid;
					collection.collectionid = userCollection.collectionid;
					collection.redeemcount = userCollection.redeemcount;
					collection.collectable = userCollection.collectable;
					temp.add(collection);
				} else {

					// A record that already has the right id but shares maxCollection's collection
					// has maxCollection sent as an update.
					if (maxCollection != null
							&& userCollection.collectionid == maxCollection.collectionid) {
						update(maxCollection);
					}

				}
			}
			for (UserCollection userCollection : tempOld) {
				delete(userCollection);
			}

			for (UserCollection collection : temp) {
				// create assigns the id through signID, which for UserCollection returns
				// collectionid, so the new record keeps the id set above.
				create(collection);
			}

		}

	}
	

	/**
	 * Whether the given quest is completed and rewarded; 0 means no prerequisite quest
	 */
	public static boolean checkQuestUnlock(int questid) {
		if (questid == 0) {
			return true;
		}
		if (gameSave.save.quest != null) {
			for (UserQuest uq : gameSave.save.quest) {
				if (uq.questid == questid && uq.complete == 1
						&& uq.reward == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Recomputes the five population and storage totals from zero on every call. Null work and
	 * worktime values become "" for every building, including those still being built.
	 * BUILDING-status buildings add nothing to any total.
	 */
	public static void refreshBuilding(boolean init) {
		if (gameSave.save.building != null) {
			gameSave.save.userdata.extrapop = 0;
			gameSave.save.userdata.pop = 0;
			gameSave.save.userdata.prepop = 0;
			gameSave.save.userdata.storage = 0;
			gameSave.save.userdata.poped = 0;
			for (UserBuilding ub : gameSave.save.building) {
				if (ub.work == null) {
					ub.work = "";
				}
				if (ub.worktime == null) {
					ub.worktime = "";
				}
				if (ub.status == STATE.Node.BUILDING.ordinal()) {
					continue;
				}
				switch (TYPE.BUILDING.get(ub.building.type)) {
				case RESOURCE1:
				case RESOURCE2:
				case WORKSHOP1:
				case WORKSHOP2:
					// Production buildings take population while running, that is, in any status
					// except OFFLINE or READY.
					if (ub.status != STATE.Node.OFFLINE.ordinal()
							&& ub.status != STATE.Node.READY.ordinal()) {
						gameSave.save.userdata.poped += ub.building.pop;
					}
					break;
				case HOUSING:
				case TOWNHOUSE:
					// Housing that is not yet active counts toward prepop. Active housing adds
					// both storage and population.
					if (ub.status == STATE.Node.BUILDING.ordinal()
							|| ub.status == STATE.Node.READY.ordinal()) {
						gameSave.save.userdata.prepop += ub.building.pop;
					} else {
						gameSave.save.userdata.storage += ub.building.storage;
						gameSave.save.userdata.pop += ub.building.pop;
					}
					break;
				case WELFARE:
					if (ub.status != STATE.Node.READY.ordinal()) {
						gameSave.save.userdata.extrapop += ub.building.pop;
					}
					break;
				case STORAGE:
					if (ub.status != STATE.Node.READY.ordinal()) {
						gameSave.save.userdata.storage += ub.building.storage;
						gameSave.save.userdata.poped += ub.building.pop;
					}
					break;
				case ACADEMIC:
				case ITEMCRAFT:
				case DEFENCE:
					if (ub.status != STATE.Node.READY.ordinal()) {
						gameSave.save.userdata.poped += ub.building.pop;
					}
					break;
				default:
					break;

				}
			}
			// Observers are only notified outside the initial load, when refreshALl passes true.
			if (!init) {
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.POP, null);
				APP.OBSERVABLE.setChanged(OBSERVER_KEY.STORAGE, null);
			}
		}
	}
	
	/**
	 * Sum of the population provided by housing and town houses
	 */
	public static int getPop(){
		int result = 0;
		if (gameSave.save.building != null) {
			for (UserBuilding ub : gameSave.save.building) {
				switch (TYPE.BUILDING.get(ub.building.type)) {
				
				case HOUSING:
				case TOWNHOUSE:
					result+=ub.building.pop;
					
					break;
				default:
					break;
					
				}
			}
		}
		return result;
	}

	/**
	 * The whole save is serialized to JSON and written to the app file "map.png". Locking on
	 * gameSave keeps concurrent saves from interleaving.
	 */
	public static void saveUserData() {
		if (gameSave == null) {
			return;
		}
		synchronized (gameSave) {
			String data = DataUtil.toJson(gameSave);
			DataUtil.saveAppFile("map.png", data);
		}

	}
	
	

	public static void saveGameData() {
		String data = DataUtil.toJson(gameData);
		saveGameData(data);
	}

	/**
	 * Reloads gameData from disk first, so in-memory changes not yet saved are replaced. The
	 * update is Base64 JSON of a partial GameData. Each non-null list replaces the whole matching
	 * list, while dataversion is always copied. The merged result is then written back. The new
	 * lists carry none of the links made by refreshALl until it runs again.
	 */
	public static void updateGameData(String update) {
		readGameData();
		String data = new String(Base64.decode(update));

		GameData updateData = DataUtil.fromJson(data, GameData.class);
		gameData.dataversion = updateData.dataversion;
		
		if (updateData.level != null) {
			gameData.level = updateData.level;
		}
		if (updateData.building != null) {
			gameData.building = updateData.building;
		}
		if (updateData.reservation != null) {
			gameData.reservation = updateData.reservation;
		}
		if (updateData.decoration != null) {
			gameData.decoration = updateData.decoration;
		}
		if (updateData.product != null) {
			gameData.product = updateData.product;
		}
		if (updateData.expansion != null) {
			gameData.expansion = updateData.expansion;
		}
		if (updateData.xrate != null) {
			gameData.xrate = updateData.xrate;
		}
		if (updateData.faction != null) {
			gameData.faction = updateData.faction;
		}
		if (updateData.npc != null) {
			gameData.npc = updateData.npc;
		}

		if (updateData.port != null) {
			gameData.port = updateData.port;
		}
		if (updateData.region != null) {
			gameData.region = updateData.region;
		}


		if (updateData.ship != null) {
			gameData.ship = updateData.ship;
		}
		if (updateData.research != null) {
			gameData.research = updateData.research;
		}
		if (updateData.purchase != null) {
			gameData.purchase = updateData.purchase;
		}

		if (updateData.battle != null) {
			gameData.battle = updateData.battle;
		}
		if (updateData.item != null) {
			gameData.item = updateData.item;
		}
		if (updateData.ability != null) {
			gameData.ability = updateData.ability;
		}
		if (updateData.droptable != null) {
			gameData.droptable = updateData.droptable;
		}

		if (updateData.collection != null) {
			gameData.collection = updateData.collection;
		}
		if (updateData.collectable != null) {
			gameData.collectable = updateData.collectable;
		}
		if (updateData.achievement != null) {
			gameData.achievement = updateData.achievement;
		}

		if (updateData.dailyreward != null) {
			gameData.dailyreward = updateData.dailyreward;
		}
		if (updateData.quest != null) {
			gameData.quest = updateData.quest;
		}
		if (updateData.campaign != null) {
			gameData.campaign = updateData.campaign;
		}

		saveGameData();

	}

	/**
	 * For every save type except UserData, any local record whose id is missing from the server's
	 * comma-separated id list is re-sent with update. For example, server buildings "3,5,9" and
	 * local ids 3 and 4 cause building 4 to be pushed again.
	 */
	public static void clientSaveSync(UserGameDataIdContract dataid) {

		for (TYPE.DATATYPE data : EnumSet.allOf(TYPE.DATATYPE.class)) {
			List<? extends PulseEntity> datas = null;
			String[] array = null;
			switch (data) {
			case UserData:
				continue;
			case UserBuilding:
				datas = gameSave.save.building;
				array = dataid.building.split(",");
				break;
			case UserProduct:
				datas = gameSave.save.product;
				array = dataid.product.split(",");
				break;
			case UserExpansion:
				datas = gameSave.save.expansion;
				array = dataid.expansion.split(",");
				break;
			case UserDecoration:
				datas = gameSave.save.decoration;
				array = dataid.decoration.split(",");
				break;
			case UserShip:
				datas = gameSave.save.ship;
				array = dataid.ship.split(",");
				break;
			case UserItem:
				datas = gameSave.save.item;
				array = dataid.item.split(",");
				break;
			case UserCollection:
				datas = gameSave.save.collection;
				array = dataid.collection.split(",");
				break;
			case UserQuest:
				datas = gameSave.save.quest;
				array = dataid.quest.split(",");
				break;
			case UserCampaign:
				datas = gameSave.save.campaign;
				array = dataid.campaign.split(",");
				break;
				
			default:
				break;

			}
			for (PulseEntity d : datas) {
				int index = -1;
				for (int k = 0; k < array.length; k++) {
					// The ids are compared as text, so "05" from the server would not match local
					// id 5.
					if (array[k].equals(d.id + "")) {
						index = k;
						break;
					}
				}
				// entities unknown to the server are pushed again
				if (index < 0) {

					update(d);
				}
			}

		}

	}

	/**
	 * Writes the given text to the app file "foo.png" as is, with no encoding step here.
	 */
	public static void saveGameData(String gameData) {
		DataUtil.saveAppFile("foo.png", gameData);
	}
	
	/** 
	 * Read the user data when starting the application
	 * @return
	 */
	public static boolean readUserData() {
		
		if (DataUtil.existAppFile("map.png")) {
			String decryptDecompress = DataUtil
					.decryptDecompress(DataUtil
							.readAppFile("map.png"));
			if (decryptDecompress != null) {
				gameSave = DataUtil.fromJson(decryptDecompress, GameSave.class);
				API.userId = gameSave.user.userid;
				API.installationId = gameSave.installation.installationid;
				return true;
			}
		}
		
		
		return false;
	}

	/**
	 * On first run the asset "foo.bin" is decrypted and decompressed, then copied to the app file,
	 * so later reads always use the app file.
	 */
	public static void checkGameData() {
		if (!DataUtil.existAppFile("foo.png")) {
			String data = new String(
					DataUtil.decryptDecompress(DataUtil
							.readAssetFile("foo.bin")));
			saveGameData(data);
		}
		readGameData();
	}
	
	/**
	 * Read building, port, items data and so on
	 */
	public static void readGameData() {
		// With no stored catalogue, an empty GameData with version 0 is used. Its lists stay null,
		// so callers that scan them must handle that.
		if (!DataUtil.existAppFile("foo.png")) {
			gameData = new GameData();
			gameData.dataversion = 0;
		} else {
			String data = DataUtil.decryptDecompress(DataUtil
					.readAppFile("foo.png"));
			gameData = DataUtil.fromJson(data, GameData.class);
		}
	}
	
	
	/**
	 * Make sure the timing of updating element data in memory
	 * and adding data to pulse
	 * 
	 * @param data
	 */
	public static <T extends PulseEntity> void create(T data) {
		if (pulseBlock == false) {
			data.id = signID(data);
			PulseData pd = data.pulse();
			getDataList(data.dataType).add(data);
			PULSE.addPulse(pd);

		}
	}

	/**
	 * The pulse is built while the record is still complete, then its data is set to null to mark
	 * a removal. The record is removed from its save list using equals.
	 */
	public static <T extends PulseEntity> void delete(T data) {
		if (pulseBlock == false) {
			PulseData pd = data.pulse();
			pd.data = null;
			getDataList(data.dataType).remove(data);
			PULSE.addPulse(pd);

		}
	}

	/**
	 * Only queues a pulse. The caller must already have changed the object, because nothing in the
	 * save list is modified here.
	 */
	public static <T extends PulseEntity> void update(T data) {
		if (pulseBlock == false) {
			PulseData pd = data.pulse();
			PULSE.addPulse(pd);

		}
	}
	
	/**
	 * Returns the save list for the given data type, creating it if missing
	 * @param type
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private static <T extends PulseEntity> List<T> getDataList(
			TYPE.DATATYPE type) {
		List<T> data = null;
		switch (type) {
		case UserBuilding:
			if (gameSave.save.building == null) {
				gameSave.save.building = new ArrayList<UserBuilding>();
			}
			data = (List<T>) gameSave.save.building;
			break;
		case UserProduct:
			if (gameSave.save.product == null) {
				gameSave.save.product = new ArrayList<UserProduct>();
			}
			data = (List<T>) gameSave.save.product;
			break;
		case UserExpansion:
			if (gameSave.save.expansion == null) {
				gameSave.save.expansion = new ArrayList<UserExpansion>();
			}
			data = (List<T>) gameSave.save.expansion;
			break;
		case UserDecoration:
			if (gameSave.save.decoration == null) {
				gameSave.save.decoration = new ArrayList<UserDecoration>();
			}
			data = (List<T>) gameSave.save.decoration;
			break;
		case UserShip:
			if (gameSave.save.ship == null) {
				gameSave.save.ship = new ArrayList<UserShip>();
			}
			data = (List<T>) gameSave.save.ship;
			break;
		case UserItem:
			if (gameSave.save.item == null) {
				gameSave.save.item = new ArrayList<UserItem>();
			}
			data = (List<T>) gameSave.save.item;
			break;
		case UserCollection:
			if (gameSave.save.collection == null) {
				gameSave.save.collection = new ArrayList<UserCollection>();
			}
			data = (List<T>) gameSave.save.collection;
			break;
		case UserQuest:
			if (gameSave.save.quest == null) {
				gameSave.save.quest = new ArrayList<UserQuest>();
			}
			data = (List<T>) gameSave.save.quest;
			break;
		case UserCampaign:
			if (gameSave.save.campaign == null) {
				gameSave.save.campaign = new ArrayList<UserCampaign>();
			}
			data = (List<T>) gameSave.save.campaign;
			break;

		default:
			break;
		}
		return data;
	}
	
	/**
	 * Assigns the id for a new entity of the given data type
	 */
	public static <T extends PulseEntity> int signID(T data) {
		TYPE.DATATYPE type = TYPE.DATATYPE.getType(data);
		int id = 0;
		switch (type) {
		case UserBuilding:
			maxBuildingId++;
			id = maxBuildingId;
			break;
		case UserProduct:
			id = ((UserProduct) data).product.id;
			break;
		case UserExpansion:
			maxExpansionId++;
			id = maxExpansionId;
			break;
		case UserDecoration:
			maxDecorationId++;
			id = maxDecorationId;
			break;
		case UserShip:
			maxShipId++;
			id = maxShipId;
			break;
		case UserItem:
			maxItemId++;
			id = maxItemId;
			break;
		case UserCollection:
			id = ((UserCollection) data).collectionid;
			break;
		case UserQuest:
			id = ((UserQuest) data).quest.id;
			break;
		case UserCampaign:
			maxCampaignId++;
			id = maxCampaignId;
			break;
		

		default:
			break;
		}
		return id;
	}

	/**
	 * Merchants are kept in the save and written to disk directly, without any pulse.
	 */
	public static void createMerchant(Merchant merchant) {
		if (gameSave.save.merchant == null) {
			gameSave.save.merchant = new ArrayList<Merchant>();
		}
		gameSave.save.merchant.add(merchant);
		saveUserData();
	}

	public static List<Building> getBuildings() {
		return gameData.building;
	}

	public static Building getBuilding(int buildingid) {
		for (Building building : gameData.building) {
			if (building.id == buildingid) {
				return building;
			}
		}
		return null;
	}

	/**
	 * Only catalogue buildings with DEFAULT or LIMIT data status are kept. The result is a new
	 * list sorted by ascending unlocklevel. A type repeated in the arguments adds the same
	 * building once per repeat.
	 */
	public static List<Building> getBuildingsByType(int... type) {
		List<Building> targetBuildings = new ArrayList<Building>();
		for (Building building : gameData.building) {
			for (int i = 0; i < type.length; i++) {
				if (building.type == type[i]
						&& (building.status == STATE.DataStatus.DEFAULT.ordinal() || building.status == STATE.DataStatus.LIMIT
								.ordinal())) {
					targetBuildings.add(building);
				}
			}
		}
		Collections.sort(targetBuildings, new Comparator<Building>() {

			@Override
			public int compare(Building object1, Building object2) {
				return object1.unlocklevel - object2.unlocklevel;
			}
		});

		return targetBuildings;
	}

	public static List<Decoration> getDecorations() {
		List<Decoration> decorations = new ArrayList<Decoration>();
		for (Decoration decoration : gameData.decoration) {
			if (decoration.status == STATE.DataStatus.DEFAULT.ordinal()) {
				decorations.add(decoration);
			}
		}
		return decorations;
	}

	public static Decoration getDecoration(int decorationid) {
		for (Decoration decoration : gameData.decoration) {
			if (decoration.id == decorationid) {
				return decoration;
			}
		}
		return null;
	}

	/**
	 * Pairs the ';'-separated entries of resource1 and resource2 by position, so resource2 needs
	 * at least as many entries. For example, "1,60;2,90" and "3,10;4,20" give "1,60;3,10" and
	 * "2,90;4,20".
	 */
	public static List<String> getResourcesList(Building b) {
		List<String> res = new ArrayList<String>();
		String[] res1 = b.resource1.split(";");
		String[] res2 = b.resource2.split(";");
		for (int i = 0; i < res1.length; i++) {
			res.add(res1[i] + ";" + res2[i]);
		}
		return res;
	}

	public static List<UserBuilding> getAllUserBuildings() {
		return gameSave.save.building;
	}

	public static List<Ability> getAbilities() {
		return gameData.ability;
	}

	/**
	 * The scan does not stop at the first match, so the last ability with this id is returned.
	 */
	public static Ability getAbility(int id) {
		if (gameData.ability != null) {
			Ability result = null;
			for (Ability ability : gameData.ability) {
				if (ability.id == id) {
					result = ability;
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns null when nothing matches. Otherwise it returns a one-element list holding the first
	 * matching building.
	 */
	public static List<UserBuilding> getUserBuildingByID(int buildingid) {
		List<UserBuilding> targetBuildings = null;
		if (getAllUserBuildings() != null) {
			for (UserBuilding b : getAllUserBuildings()) {
				if (b.buildingid == buildingid) {
					if (targetBuildings == null) {
						targetBuildings = new ArrayList<UserBuilding>();
					}
					targetBuildings.add(b);
					break;
				}
			}
		}
		return targetBuildings;
	}

	/**
	 * Excludes buildings still BUILDING or READY, and returns null rather than an empty list when
	 * none match.
	 */
	public static List<UserBuilding> getAllBuiledUserBuildingByID(int buildingid) {
		List<UserBuilding> targetBuildings = null;
		if (getAllUserBuildings() != null) {
			for (UserBuilding b : getAllUserBuildings()) {
				if (b.buildingid == buildingid
						&& b.status != STATE.Node.BUILDING.ordinal()
						&& b.status != STATE.Node.READY.ordinal()) {
					if (targetBuildings == null) {
						targetBuildings = new ArrayList<UserBuilding>();
					}
					targetBuildings.add(b);
				}
			}
		}
		return targetBuildings;
	}

	/**
	 * Returns an empty list or a list with only the first building of this type.
	 */
	public static List<UserBuilding> getUserBuildingByType(int type) {
		List<UserBuilding> targetBuildings = new ArrayList<UserBuilding>();
		if (getAllUserBuildings() != null) {
			for (UserBuilding b : getAllUserBuildings()) {
				if (b.building.type == type) {
					targetBuildings.add(b);
					break;
				}
			}
		}
		return targetBuildings;
	}

	public static Level getLevel(int levelid) {
		for (Level level : gameData.level) {
			if (level.id == levelid) {
				return level;
			}
		}
		return null;
	}

	/**
	 * Splits owned expansions and catalogue expansions into four buckets: type 1 or 2, each split
	 * into coin cost or cash cost. Expansions of other types are ignored. For each bucket, the
	 * offer is the catalogue entry at index equal to the owned count. For example, catalogue
	 * buy-coin ids 10, 11 and 12 with 2 owned offer id 12. gameData.expansion is sorted in place
	 * as a side effect.
	 */
	public static List<Expansion> filterExpansions() {
		List<Expansion> targetExpansions = new ArrayList<Expansion>();

		List<Expansion> buyCashCostList = new ArrayList<Expansion>();
		List<Expansion> buyCoinCostList = new ArrayList<Expansion>();
		List<Expansion> lvUpCashCostList = new ArrayList<Expansion>();
		List<Expansion> lvUpCoinCostList = new ArrayList<Expansion>();

		if (gameSave.save.expansion != null) {
			Comparator<UserExpansion> comparator = new Comparator<UserExpansion>() {
				@Override
				public int compare(UserExpansion e1, UserExpansion e2) {
					return (e1.expansionid - e2.expansionid);
				}
			};
			List<UserExpansion> userExpansions = new ArrayList<UserExpansion>();
			for (UserExpansion ue : gameSave.save.expansion) {
				userExpansions.add(ue);
			}
			Collections.sort(userExpansions, comparator);
			for (UserExpansion ue : userExpansions) {
				// Records with expansionid 0 are left out of the owned counts.
				if (ue.expansionid != 0) {
					switch (ue.expansion.type) {
					case 1:
						if (ue.expansion.coincost > 0) {
							buyCoinCostList.add(ue.expansion);
						} else {
							buyCashCostList.add(ue.expansion);
						}
						break;
					case 2:
						if (ue.expansion.coincost > 0) {
							lvUpCoinCostList.add(ue.expansion);
						} else {
							lvUpCashCostList.add(ue.expansion);
						}
						break;

					}
				}
			}
		}

		List<Expansion> buyCashCostDataList = new ArrayList<Expansion>();
		List<Expansion> buyCoinCostDataList = new ArrayList<Expansion>();
		List<Expansion> lvUpCashCostDataList = new ArrayList<Expansion>();
		List<Expansion> lvUpCoinCostDataList = new ArrayList<Expansion>();

		if (gameData.expansion != null) {
			Comparator<Expansion> comparator = new Comparator<Expansion>() {
				@Override
				public int compare(Expansion e1, Expansion e2) {
					return (e1.id - e2.id);
				}
			};
			Collections.sort(gameData.expansion, comparator);
			for (Expansion e : gameData.expansion) {
				switch (e.type) {
				case 1:
					if (e.coincost > 0) {
						buyCoinCostDataList.add(e);
					} else {
						buyCashCostDataList.add(e);
					}
					break;
				case 2:
					if (e.coincost > 0) {
						lvUpCoinCostDataList.add(e);
					} else {
						lvUpCashCostDataList.add(e);
					}
					break;

				}
			}
			Collections.sort(buyCashCostDataList, comparator);
			Collections.sort(buyCoinCostDataList, comparator);
			Collections.sort(lvUpCashCostDataList, comparator);
			Collections.sort(lvUpCoinCostDataList, comparator);
		}

		if (buyCashCostDataList.size() != buyCashCostList.size()) {
			targetExpansions.add(buyCashCostDataList.get(buyCashCostList
					.size()));
		}
		if (buyCoinCostDataList.size() != buyCoinCostList.size()) {
			targetExpansions.add(buyCoinCostDataList
					.get(buyCoinCostList.size()));
		}
		if (lvUpCashCostDataList.size() != lvUpCashCostList.size()) {
			targetExpansions.add(lvUpCashCostDataList.get(lvUpCashCostList
					.size()));
		}
		if (lvUpCoinCostDataList.size() != lvUpCoinCostList.size()) {
			targetExpansions.add(lvUpCoinCostDataList.get(lvUpCoinCostList
					.size()));
		}

		return targetExpansions;
	}

	public static List<UserExpansion> getAllUserExpansions() {
		return gameSave.save.expansion;
	}

	/**
	 * UserExpansion build num count by type TYPE_LEVEL_UP = 2;
	 * 
	 * @return
	 */
	public static int getBuildingUserExpansionsCount() {
		int count = 0;
		for (UserExpansion u : gameSave.save.expansion) {
			if (u.status == STATE.Node.BUILDING.ordinal()
					|| u.status == STATE.Node.READY.ordinal()) {
				if (u.expansion.type==2) {
					count++;
				}
			}
		}
		return count;
	}

	public static Product getProduct(int productId) {
		for (Product product : gameData.product) {
			if (product.id == productId) {
				return product;
			}
		}
		return null;
	}

	public static List<UserProduct> getUserProduct() {
		return gameSave.save.product;
	}

	public static UserProduct getUserProduct(int pid) {
		for (UserProduct u : gameSave.save.product) {
			if (u.productid == pid) {
				return u;
			}
		}
		return null;
	}

	/**
	 * Keeps products whose unlocklevel is at or below the given level, that is, those already
	 * unlocked at that level.
	 */
	public static List<Product> getProductAboveLevel(int level) {
		List<Product> targetProducts = new ArrayList<Product>();
		for (Product product : gameData.product) {
			if (level >= product.unlocklevel) {
				targetProducts.add(product);
			}
		}
		return targetProducts;
	}

	public static List<Faction> getFactions() {
		return gameData.faction;
	}

	public static List<NPC> getNPCs() {
		return gameData.npc;
	}

	public static List<Achievement> getAchievements() {
		return gameData.achievement;
	}

	/**
	 * Returns null unless the save, its userdata and the achievement text are all present. The
	 * parsing is left to BasicUtil.getTypeAndValue.
	 */
	public static HashMap<Integer, Integer> getUserAchievement() {
		if (gameSave != null && gameSave.save != null
				&& gameSave.save.userdata != null
				&& gameSave.save.userdata.achievement != null) {
			return BasicUtil
					.getTypeAndValue(gameSave.save.userdata.achievement);
		} else {

			return null;
		}

	}

	public static Port getPort(int portId) {
		for (Port port : gameData.port) {
			if (port.id == portId) {
				return port;
			}
		}
		return null;
	}

	public static List<Port> getPorts() {
		return gameData.port;
	}

	/**
	 * Only DEFAULT-status ships whose type is among the arguments are kept. The break keeps a ship
	 * from being added twice when a type is repeated.
	 */
	public static List<Ship> getShips(int... shipType) {
		List<Ship> shipList = new ArrayList<Ship>();
		for (Ship ship : gameData.ship) {
			if (ship.status == STATE.DataStatus.DEFAULT.ordinal()) {
				for (int type : shipType) {
					if (ship.type == type) {
						shipList.add(ship);
						break;
					}
				}

			}
		}
		return shipList;
	}

	public static SaleContract getSaleContract(String purchaseid) {
		if (sales != null) {
			for (SaleContract sale : sales) {
				if (sale.purchaseid.equals(purchaseid)) {
					return sale;
				}
			}
		}
		return null;
	}

	/**
	 * Filters the catalogue to purchases whose publisherid equals "2".
	 */
	public static List<Purchase> getPurchases() {
		List<Purchase> result = new ArrayList<Purchase>();
		for (Purchase p : gameData.purchase) {
			if (p.publisherid.equals("2")) {
				result.add(p);
			}
		}
		return result;
	}

	public static Ship getShip(int id) {
		for (Ship ship : gameData.ship) {
			if (ship.id == id) {
				return ship;
			}
		}
		return null;
	}

	public static List<UserShip> getAllUserShips() {
		return gameSave.save.ship;
	}

	/**
	 * Ships whose x and y are both 0 count as stocked, unless they are being repaired or are
	 * damaged.
	 */
	public static List<UserShip> getAllStockedUserShips() {
		List<UserShip> result = new ArrayList<UserShip>();
		for (UserShip us : gameSave.save.ship) {
			if (us.x == 0
					&& us.y == 0
					&& us.status != STATE.Node.REPAIRING.ordinal()
					&& us.status != STATE.Node.DAMAGED.ordinal()) {
				result.add(us);
			}
		}
		return result;
	}

	public static List<UserShip> getUserShipsByStatus(int status) {
		List<UserShip> result = null;
		for (UserShip us : gameSave.save.ship) {
			if (us.status == status) {
				if (result == null) {
					result = new ArrayList<UserShip>();
				}
				result.add(us);
			}
		}
		return result;
	}

	/**
	 * Ships with both coordinates nonzero in any listed state are kept. Unlike
	 * getAllDockedUserShips, this also includes ships still BUILDING or READY.
	 */
	public static List<UserShip> getUserShipsWithoutStocked() {
		List<UserShip> result = new ArrayList<UserShip>();
		for (UserShip us : gameSave.save.ship) {
			if (us.x != 0 && us.y != 0) {
				switch (STATE.Node.get(us.status)) {
				// 建造 就绪 工作 闲置 采集 战斗 返航 攻占
				case BUILDING:
				case READY:
				case IDLE:
				case WORKING:
				case COLLECT:
				case BATTLE:
				case RETURN:
				case CAPTURE:
					result.add(us);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Get user ships while user are docking ships
	 * 
	 * @return
	 */
	public static List<UserShip> getAllDockedUserShips() {
		List<UserShip> result = new ArrayList<UserShip>();
		for (UserShip us : gameSave.save.ship) {
			if (us.x != 0 && us.y != 0) {
				switch (STATE.Node.get(us.status)) {
				case IDLE:
				case WORKING:
				case COLLECT:
				case BATTLE:
				case RETURN:
				case CAPTURE:
					result.add(us);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 根据港口id得到当前applied这条航线的userShip
	 * 
	 * @param portId
	 * @return
	 */
	public static List<UserShip> getAllUserShipsByPortId(int portId) {
		// Only WORKING ships on that port are listed. Returns null rather than an empty list when
		// there are none.
		List<UserShip> result = null;
		for (UserShip us : gameSave.save.ship) {

			if (us.portid == portId && us.status == STATE.Node.WORKING.ordinal()) {
				if (result == null) {
					result = new ArrayList<UserShip>();
				}
				result.add(us);
			}
		}
		return result;
	}

	public static List<UserDecoration> getAllUserDecorations() {
		return gameSave.save.decoration;
	}

	public static List<Merchant> getAllMerchants() {
		return gameSave.save.merchant;
	}

	public static void addUserDock(UserDock userDock) {
		if (userDocks == null) {
			userDocks = new ArrayList<UserDock>();
		}
		userDocks.add(userDock);
	}

	public static UserDock getUserDock(int x, int y) {
		for (UserDock userDock : userDocks) {
			if (userDock.x == x && userDock.y == y) {
				return userDock;
			}
		}
		return null;
	}

	public static List<UserDock> getAllUserDocks() {
		return userDocks;
	}

	public static XRate getXRate(int type) {
		for (XRate xRate : gameData.xrate) {
			if (xRate.type == type) {
				return xRate;
			}
		}
		return null;
	}

	/**
	 * Returns null rather than an empty list when the building has no research entries.
	 */
	public static List<Research> getUserResearch(int buildingid) {
		List<Research> mResearchs = null;
		for (Research research : gameData.research) {
			if (research.buildingid == buildingid) {
				if (mResearchs == null) {
					mResearchs = new ArrayList<Research>();
				}
				mResearchs.add(research);
			}
		}
		return mResearchs;
	}

	public static Research getResearch(int researchId) {
		for (Research research : gameData.research) {
			if (research.id == researchId) {
				return research;
			}
		}

		return null;
	}

	/**
	 * Matches by substring of the research id's text within work, so id 12 also matches work text
	 * holding 120.
	 */
	public static boolean isAcademicWorking(int researchId) {
		for (UserBuilding ub : getAllUserBuildings()) {
			if (TYPE.BUILDING.get(ub.building.type) == TYPE.BUILDING.ACADEMIC
					&& (ub.work != null)
					&& ub.work.contains(researchId + "")) {

				return true;
			}

		}
		return false;
	}

	/**
	 * ReportManager.buy is called only when the building had no research yet. Replacing a research
	 * already stored for the same building is not reported again.
	 */
	public static void addOrUpdateUserResearch(UserBuilding building,
			Research research) {
		if (userResearch == null) {
			userResearch = new HashMap<UserBuilding, Research>();
		}
		if (userResearch.containsKey(building)) {
			userResearch.remove(building);
		} else {
			ReportManager.buy(TYPE.StatsType.Buy_Research, research.id);
		}
		userResearch.put(building, research);
	}

	/**
	 * Creates the map if needed, so later getUserResearch calls see an empty map rather than null.
	 */
	public static void removeUserResearch(UserBuilding building) {
		if (userResearch == null) {
			userResearch = new HashMap<UserBuilding, Research>();
		}
		if (userResearch.containsKey(building)) {
			userResearch.remove(building);

		}
	}

	public static HashMap<UserBuilding, Research> getUserResearch() {
		return userResearch;
	}

	public static List<Item> getAllItems() {
		return gameData.item;
	}

	public static List<UserItem> getUserItems() {
		return gameSave.save.item;
	}

	public static UserItem getUserItem(int id) {
		if (gameSave.save.item != null) {
			for (UserItem userItem : gameSave.save.item) {
				if (userItem.id == id) {
					return userItem;
				}
			}
		}
		return null;
	}

	/**
	 * Selects items whose equip flag is 0 and whose catalogue slot matches. Returns null when none
	 * match.
	 */
	public static List<UserItem> getEquipedUserItemsBySlot(int slot) {
		List<UserItem> result = null;
		for (UserItem ui : gameSave.save.item) {
			if (ui.equip == 0 && ui.item.slot == slot) {
				if (result == null) {
					result = new ArrayList<UserItem>();
				}
				result.add(ui);
			}
		}
		return result;
	}

	public static List<DailyReward> getDailyRewards() {
		return gameData.dailyreward;
	}

	public static DailyReward getDailyReward(int day) {
		if (gameData.dailyreward != null) {
			for (DailyReward dailyreward : gameData.dailyreward) {
				if (dailyreward.day == day) {
					return dailyreward;
				}
			}
		}
		return null;
	}

	public static List<Collection> getCollections() {
		return gameData.collection;
	}

	public static Collection getCollection(int id) {
		if (gameData.collection != null) {
			for (Collection collection : gameData.collection) {
				if (collection.id == id) {
					return collection;
				}
			}
		}
		return null;
	}

	public static List<Collectable> getCollectables() {
		return gameData.collectable;
	}

	public static Collectable getCollectable(int id) {
		if (gameData.collectable != null) {
			for (Collectable collectable : gameData.collectable) {
				if (collectable.id == id) {
					return collectable;
				}
			}
		}
		return null;
	}

	public static Item getItem(int id) {
		if (gameData.item != null) {
			for (Item item : gameData.item) {
				if (item.id == id) {
					return item;
				}
			}
		}
		return null;
	}

	public static List<UserCollection> getUserCollections() {
		return gameSave.save.collection;

	}

	public static UserCollection getUserCollection(int id) {
		if (gameSave.save.collection != null) {
			for (UserCollection collection : gameSave.save.collection) {
				if (collection.collectionid == id) {
					return collection;
				}
			}
		}
		return null;
	}

	/**
	 * Tokens that do not split into exactly two fields are skipped. Items come back in slot order.
	 * The result is null when slot or the item list is null, or when no item matches.
	 */
	public static List<UserItem> getUserItems(UserShip userShip) {
		List<UserItem> userItems = null;
		if (userShip.slot != null && gameSave.save.item != null) {
			String[] equips = userShip.slot.split(";");
			for (String equip : equips) {
				String[] equipStatus = equip.split(",");
				if (equipStatus.length != 2) {
					continue;
				}
				int usreItemId = Integer
						.parseInt(equip.split(",")[1]);

				for (UserItem userItem : gameSave.save.item) {
					if (userItem.id == usreItemId) {
						if (userItems == null) {
							userItems = new ArrayList<UserItem>();
						}
						userItems.add(userItem);
					}
				}
			}
			return userItems;
		}
		return null;

	}

	/**
	 * Base stats come from the catalogue ship, and item bonuses are added on top. For example,
	 * base damage 20 with two items each giving 5 DAMAGE sets damage to 30. Stat types with no
	 * case add nothing. mShip.ship must be linked before this call.
	 */
	public static void refreshUserShip(UserShip mShip) {
		List<UserItem> mItems = getUserItems(mShip);
		int damage = 0;
		int armor = 0;
		int hitpoint = 0;
		int critical = 0;
		int resist = 0;
		int cargo = 0;
		if (mItems != null) {
			for (UserItem mUserItem : mItems) { // stats: 1,5;2,10;5,5
				if (mUserItem.item != null && mUserItem.item.stats != null
						&& mUserItem.item.stats.length() > 0) {
					String[] stats = mUserItem.item.stats
							.split(";");
					for (String stat : stats) {
						int type = Integer.parseInt(stat.split(
								",")[0]);
						int state = Integer.parseInt(stat.split(
								",")[1]);
						switch (TYPE.SHIPSTAT_TYPE.getType(type)) {
						case DAMAGE:
							damage += state;
							break;
						case ARMOR:
							armor += state;
							break;
						case HITPOINT:
							hitpoint += state;
							break;
						case CRITICAL:
							critical += state;
							break;
						case RESIST:
							resist += state;
							break;
						case CARGO:
							cargo += state;
							break;

						default:
							break;
						}
					}
				}
			}

		}
		mShip.damage = mShip.ship.damage + damage;
		mShip.armor = mShip.ship.armor + armor;
		mShip.hitpoint = mShip.ship.hitpoint + hitpoint;
		mShip.critical = mShip.ship.critical + critical;
		mShip.resist = mShip.ship.resist + resist;
		mShip.totalcargo = mShip.ship.cargo + cargo;
	}

	public static Faction getFaction(int factionId) {
		for (Faction faction : gameData.faction) {
			if (faction.id == factionId) {
				return faction;
			}
		}
		return null;
	}

	public static boolean isBattle() {
		return gameSave.save.userdata.battle == 1;
	}

	public static void removeFriendRequest(String fid) {

		// fid may hold several comma-separated user ids. The iterator's own remove allows requests
		// to be dropped during the scan.
		String[] urs = fid.split(",");
		if (friendRequests != null) {
			for (Iterator<Friend> req = friendRequests.iterator(); req
					.hasNext();) {
				Friend r = req.next();
				for (String ur : urs) {
					if (r.userid.equals(ur)) {
						req.remove();
						break;
					}
				}

			}
		}
	}

	public static void removeFriend(String fid) {
		// The break comes right after remove, so the for-each never steps past the changed list.
		for (Friend friendContract : friends) {
			if (friendContract.userid.equals(fid)) {
				friends.remove(friendContract);
				break;
			}
		}
	}

	public static void setPriority(String friendId, int priority) {
		for (Friend friendContract : friends) {
			if (friendContract.userid.equals(friendId)) {
				friendContract.priority = priority;
			}
		}
	}

	/**
	 * The fixed id goes first, then friends with priority 1, then the rest, and each group keeps
	 * its original order. A null friends list gives an empty result.
	 */
	public static List<Friend> sortByPriority() {
		List<Friend> mList = new ArrayList<Friend>();
		List<Friend> mPriorityList = new ArrayList<Friend>();
		List<Friend> mOldList = new ArrayList<Friend>();
		if (friends != null) {
			for (Friend friend : friends) {
				// this account is always listed first
				if (friend.userid.equals("00000000-0000-0000-0000-000000000001")) {
					mList.add(friend);
					continue;
				}
				if (friend.priority == 1) {
					mPriorityList.add(friend);
					continue;
				}
				mOldList.add(friend);
			}
		}
		mPriorityList.addAll(mOldList);
		mList.addAll(mPriorityList);
		return mList;
	}

	public static List<Friend> filterByFrientId(List<Friend> friends, String friendId) {
		List<Friend> mList = new ArrayList<Friend>();
		for (Friend friend : friends) {
			if (!friend.userid.equals(friendId)) {
				mList.add(friend);
			}
		}
		return mList;
	}

	/**
	 * Matching requests are copied into friends and then dropped from friendRequests. Both lists
	 * must be non-null.
	 */
	public static void addFriend(String fid) {
		String[] urs = fid.split(",");

		for (Friend friendContract : friendRequests) {
			for (String ur : urs) {
				if (friendContract.userid.equals(ur)) {
					friends.add(friendContract);
				}
			}
		}
		removeFriendRequest(fid);
	}

	public static UserQuest getUserQuest(int qid) {
		if (gameSave.save.quest != null) {
			for (UserQuest q : gameSave.save.quest) {
				if (q.questid == qid) {
					return q;
				}
			}
		}
		return null;

	}

	public static List<UserQuest> getAllUserQuestNotReward() {
		List<UserQuest> result = new ArrayList<UserQuest>();
		if (gameSave.save.quest != null) {
			for (UserQuest q : gameSave.save.quest) {
				if (q.reward != 1) {
					result.add(q);
				}
			}
		}
		return result;

	}

	public static List<UserQuest> getAllUserQuest() {
		return gameSave.save.quest;
	}

	/**
	 * Leaves out quests whose data status is OFF or DISABLE. refreshALl uses this list to decide
	 * whether every daily quest already has a save record.
	 */
	public static List<Quest> getAllQuest() {
		List<Quest> result = new ArrayList<Quest>();
		for (Quest q : gameData.quest) {
			if (q.status != STATE.DataStatus.OFF.ordinal()
					&& q.status != STATE.DataStatus.DISABLE.ordinal()) {

				result.add(q);
			}
		}
		return result;
	}

	public static Quest getQuest(int id) {
		for (Quest q : gameData.quest) {
			if (q.id == id) {
				return q;
			}
		}
		return null;
	}

	public static UserShip getUserShip(int usershipid) {
		for (UserShip userShip : getAllUserShips()) {
			if (userShip.id == usershipid) {
				return userShip;
			}
		}
		return null;
	}

	/**
	 * Get user build ships
	 * 
	 * @param shipId
	 * @return
	 */
	public static List<UserShip> getUserShips(int shipId) {
		List<UserShip> result = null;
		for (UserShip userShip : getAllUserShips()) {
			if (userShip.shipid == shipId
					&& userShip.status != STATE.Node.BUILDING.ordinal()
					&& userShip.status != STATE.Node.READY.ordinal()) {
				if (result == null) {
					result = new ArrayList<UserShip>();
				}
				result.add(userShip);
			}
		}
		return result;
	}

	/**
	 * Matches the interaction's data text against the given number, not its id field.
	 */
	public static Interaction getInteraction(int id) {
		for (Interaction i : interaction) {
			if (i.data.equals(id + "")) {
				return i;
			}
		}
		return null;
	}

	public static void removeInteraction(int iId) {
		for (Interaction i : interaction) {
			if (i.id == iId) {
				interaction.remove(i);
				break;
			}
		}
	}

	public static Reservation getReservation(int id) {
		for (Reservation r : gameData.reservation) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	public static List<Battle> getBattle() {
		return gameData.battle;
	}

	/**
	 * Keeps only battles whose unlocklevel equals the current level exactly. Returns null when
	 * none match.
	 */
	public static List<Battle> getBattleByTypeAndLevel(int type) {
		List<Battle> data = null;
		for (Battle battle : gameData.battle) {
			if (battle.type == type && battle.unlocklevel == USER.getLevel()) {
				if (data == null) {
					data = new ArrayList<Battle>();
				}
				data.add(battle);
			}
		}
		return data;
	}

	public static int getUserBattleContractsCount(int type) {
		int c = 0;
		for (UserBattle ubc : battle) {
			if (ubc.type == type) {
				c++;
			}
		}
		return c;
	}

	/**
	 * Appended battles are linked to their catalogue battle at once, so they do not wait for
	 * refreshALl.
	 */
	public static void addUserBattle(List<UserBattle> userBattle) {
		if (battle == null) {
			battle = new ArrayList<UserBattle>();
		}
		battle.addAll(userBattle);
		for (UserBattle userBattle2 : userBattle) {
			userBattle2.battle = DATA.getBattle(userBattle2.battleid);
		}
	}

	public static List<UserBattle> getUserBattleByType(int type) {
		List<UserBattle> data = null;
		if (battle != null) {
			for (UserBattle userBattle : battle) {
				if (userBattle.type == type) {
					if (data == null) {
						data = new ArrayList<UserBattle>();
					}
					data.add(userBattle);
				}
			}
		}
		return data;

	}

	public static Battle getBattle(int battileId) {
		for (Battle battle : gameData.battle) {
			if (battle.id == battileId) {
				return battle;
			}
		}

		return null;
	}

	public static List<Droptable> getDropGroup(int group) {
		List<Droptable> table = new ArrayList<Droptable>();
		for (Droptable dt : gameData.droptable) {
			if (dt.group == group) {
				table.add(dt);
			}
		}
		return table;
	}

	public static NPC getNPC(int id) {
		for (NPC npc : gameData.npc) {
			if (npc.id == id) {
				return npc;
			}
		}
		return null;
	}

	/**
	 * Returns the overrate of the first contract for the ship's current port and this product, or
	 * 0 when none matches. Null entries are skipped.
	 */
	public static float getDemandOverrate(int productId, UserShip userShip) {
		float overrate = 0;
		List<DynaDemandContract> demandList = DATA.demand;
		for (DynaDemandContract demand : demandList) {
			if (demand != null) {
				if (demand.portid == userShip.portid
						&& demand.productid == productId) {
					overrate = demand.overrate;
					break;
				}
			}
		}
		return overrate;
	}

	/**
	 * When vendings is null, StoreService.getVending(null) is called, and this returns whatever
	 * vendings holds once that call returns.
	 */
	public static List<VendingContract> getVendingContracts() {
		if (vendings == null) {
			StoreService.getVending(null);
		}
		return vendings;
	}

	public static Purchase getPurchase(String purchaseId) {
		for (Purchase purchase : gameData.purchase) {
			if (purchaseId.equals(purchase.purchaseid)) {
				return purchase;
			}
		}
		return null;
	}

	/**
	 * Counts items whose equip flag is not 1. The backpack is full once that count reaches
	 * GameConst.MAX_BACKPACK.
	 */
	public static boolean isBackpackFull() {
		int count = 0;
		for (UserItem useritem : gameSave.save.item) {
			if (useritem.equip != 1) {
				count += 1;
			}
		}

		if (count < GameConst.MAX_BACKPACK) {
			return false;
		}

		return true;
	}

	public static Friend getFriend(String fid) {
		if (friends != null) {
			for (Friend friend : friends) {
				if (friend.userid.equals(fid)) {
					return friend;
				}
			}
		}
		return null;
	}


	/**
	 * Each redemption raises redeemcount by one and re-sends the record.
	 */
	public static void updateUserCollection(UserCollection userCollection) {
		
		userCollection.redeemcount += 1;
		update(userCollection);
	}

	public static Campaign getCampaign(int id) {
		for (Campaign campaigns : gameData.campaign) {
			if (campaigns.id == id) {
				return campaigns;

			}
		}
		return null;

	}

	public static List<UserCampaign> getAllUserCampaing() {
		return gameSave.save.campaign;
	}

}
