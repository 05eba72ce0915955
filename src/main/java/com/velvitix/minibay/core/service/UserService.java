/*
 * Static operations on the player's save state held in DATA.gameSave: coins, XP and level,
 * resource counts, daily login streak, collection redemption and account calls to the server.
 * Game-state mutators write straight into DATA.gameSave.save.userdata and then signal
 * APP.OBSERVABLE with a key so listeners refresh; resource changes also rebuild the serialized
 * "type,value;..." resource string and call QuestService.action. sync pulls server state, may
 * replace the local save from the cloud, then re-runs BATTLE.init, DATA.refreshALl, the
 * login-streak update and the cash balance. Account methods block on API.send and return whether
 * the server accepted, while changePassword runs through GAME.execute.
 */
package com.velvitix.minibay.core.service;

import com.google.gson.Gson;
import com.velvitix.minibay.api.API;
import com.velvitix.minibay.api.AsyncWork;
import com.velvitix.minibay.api.response.BaseResponse;
import com.velvitix.minibay.api.response.GatewaySyncResponse;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.AchievementManager;
import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.constant.GameConst;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Collection;
import com.velvitix.minibay.data.entity.DailyReward;
import com.velvitix.minibay.data.entity.GameData;
import com.velvitix.minibay.data.entity.Level;
import com.velvitix.minibay.data.entity.Save;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.game.BATTLE;
import com.velvitix.minibay.game.GAME;
import com.velvitix.minibay.game.QUEST;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;

import java.util.Calendar;
import java.util.StringTokenizer;

public class UserService {
	/**
	 * Caps the total at GameConst.MAX_COIN; for example, with a cap of 1000, 990 coins plus 50
	 * stores 1000. Nothing is persisted here; only COIN observers are signalled.
	 */
	public static void addCoin(int coin) {
		int newCoin = Math.min(USER.getCoin() + coin,
				GameConst.MAX_COIN);
		DATA.gameSave.save.userdata.coin = newCoin;

		APP.OBSERVABLE.setChanged(OBSERVER_KEY.COIN, null);

	}

	public static void subCoin(int coin) {

		// Floors at zero, so 30 coins minus 50 stores 0.
		int newCoin = Math.max(USER.getCoin() - coin, 0);
		DATA.gameSave.save.userdata.coin = newCoin;

		APP.OBSERVABLE.setChanged(OBSERVER_KEY.COIN, null);
	}

	/**
	 * Does nothing at the top level, when no next level exists, and then no XP notification fires
	 * either. When the new total reaches PTL, the excess carries over. For example, xp 80, ptl 100
	 * and +50 gives xp 30, level +1, and ptl taken from the next level. Only one level is gained
	 * per call, even if the carry exceeds the new ptl.
	 */
	public static void addXP(int xp) {
		if (DATA.getLevel(USER.getLevel() + 1) != null) {
			int newXP = USER.getXP() + xp;
			if (newXP >= USER.getPTL()) {
				DATA.gameSave.save.userdata.xp = newXP - USER.getPTL();
				Level nextLevel = DATA.getLevel(USER.getLevel() + 1);
				if (nextLevel != null) {
					DATA.gameSave.save.userdata.level = USER.getLevel() + 1;
					DATA.gameSave.save.userdata.ptl = nextLevel.ptl;
					DATA.gameSave.save.userdata.maxpop = nextLevel.maxpop;

					if (nextLevel.cashreward > 0) {
						// Credits the level's cash reward with code 2 and the level id as the
						// reference string.
						CashService
								.credit(true, 2,
										String.valueOf(nextLevel.id),
										nextLevel.cashreward, null, null);
					}

					APP.OBSERVABLE.setChanged(OBSERVER_KEY.LEVELUP, null);

					// Runs after level, ptl and maxpop have already been updated.
					QUEST.create(TYPE.QUEST_START.LEVEL, null);

					// Having just reached the last level, XP is zeroed; later calls then stop at
					// the check above.
					if (DATA.getLevel(USER.getLevel() + 1) == null) {
						DATA.gameSave.save.userdata.xp = 0;
					}

				}
			} else if (newXP > USER.getXP()) {
				DATA.gameSave.save.userdata.xp = newXP;
			}
			APP.OBSERVABLE.setChanged(OBSERVER_KEY.XP, null);
		}

	}

	/**
	 * The type is one-based and stored at index type - 1. The sum is stored without any limit. The
	 * string is then rebuilt from keys 1..size, so values 5 and 7 give "1,5;2,7". At least one
	 * entry is needed, otherwise substring(0, -1) throws.
	 */
	public static void addRes(int type, int res) {
		int newRes = USER.getRes(type) + res;
		DATA.gameSave.save.userdata.res.setValueAt(type - 1, newRes);

		String newValue = "";
		for (int i = 1; i <= DATA.gameSave.save.userdata.res.size(); i++) {
			newValue += i + "," + DATA.gameSave.save.userdata.res.get(i) + ";";
		}

		DATA.gameSave.save.userdata.resource = newValue.substring(0,
				newValue.length() - 1);// resource cut the last ;
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESOURCE, null);

		// Reports to quest progress with no specific action after every resource change.
		QuestService.action(null, null);
	}

	/**
	 * Sets the resource to the value of USER.getStorage() rather than adding to it, then rebuilds
	 * the string exactly as addRes does.
	 */
	public static void fillRes(int type) {
		DATA.gameSave.save.userdata.res.setValueAt(type - 1,
				USER.getStorage());

		String newValue = "";
		for (int i = 1; i <= DATA.gameSave.save.userdata.res.size(); i++) {
			newValue += i + "," + DATA.gameSave.save.userdata.res.get(i) + ";";
		}

		DATA.gameSave.save.userdata.resource = newValue.substring(0,
				newValue.length() - 1);

		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESOURCE, null);

		QuestService.action(null, null);
	}

	public static void subRes(int type, int res) {
		int newRes = USER.getRes(type);// get current value first
		newRes -= res;

		// Floors at zero, so 3 minus 5 stores 0.
		if (newRes < 0) {
			newRes = 0;
		}

		DATA.gameSave.save.userdata.res.setValueAt(type - 1, newRes);

		String newValue = "";
		for (int i = 1; i <= DATA.gameSave.save.userdata.res.size(); i++) {
			newValue += i + "," + DATA.gameSave.save.userdata.res.get(i) + ";";
		}

		DATA.gameSave.save.userdata.resource = newValue.substring(0,
				newValue.length() - 1);
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESOURCE, null);
		QuestService.action(null, null);
	}

	/**
	 * Returns false, with nothing changed, when the server gives no data. It can also return false
	 * after profile, game data, time offset and client status are already updated, if the cloud
	 * save fails to load.
	 */
	public static boolean sync(float dataversion) {
		// The uppercase MD5 of this local file is sent along with the data version, culture and
		// news id.
		String md5 = DataUtil.md5File("foo.png");

		BaseResponse response = API.send(APICall.USER_SYNC,
				new Object[] { dataversion, APP.DEVICE_CULTURE, DATA.NEWSID,
						"", md5.toUpperCase() });
		if (response != null && response.data != null) {
			GatewaySyncResponse res = new Gson().fromJson(response.data,
					GatewaySyncResponse.class);

			if (res.profile != null) {
				DATA.gameSave.user.email = res.profile.email;
				DATA.gameSave.user.password = res.profile.password;
				DATA.gameSave.user.nickname = res.profile.nickname;
				DATA.gameSave.user.version = res.profile.version;
				DATA.gameSave.user.verified = res.profile.verified;
				DATA.gameSave.user.photo = res.profile.photo;
				DATA.gameSave.user.type = res.profile.type;
			}

			// gamedata arrives as Base64-encoded JSON; it is decoded with the platform default
			// charset, parsed into DATA.gameData and also saved as raw text.
			if (res.gamedata != null && res.gamedata.length() > 0) {

				String data = new String(Base64.decode(res.gamedata));

				DATA.gameData = DataUtil.fromJson(data, GameData.class);

				DATA.saveGameData(data);
			}
			DATA.unread = res.unread;
			/*
			 * set time offset
			 */

			Calendar server = Calendar.getInstance();
			// timeOffset is local minus server time in millis; a device clock 5 s ahead of the
			// server gives 5000.
			server.setTime(BasicUtil.getDateFromString(res.serverdatetime));
			DATA.timeOffset = Calendar.getInstance().getTimeInMillis()
					- server.getTimeInMillis();

			/*
			 * set client status
			 */
			DATA.clientstatus = res.clientstatus;
			/*
			 * set user data
			 */

			if (res.clientoverride == 1 || !GAME.safeExit) {
				// if override mode or unsafe exit, download the save from cloud
				BaseResponse load_response = API.send(APICall.DATA_LOAD);
				// A failed cloud load aborts before demand, battle, refresh and balance are
				// applied.
				if (load_response != null && load_response.data != null) {
					Save data = DataUtil.fromJson(load_response.data,
							Save.class);
					// Replaces the whole save object, so everything below works on the downloaded
					// data.
					DATA.gameSave.save = data;
					DATA.saveUserData();
				} else {
					return false;
				}
			}

			DATA.demand = res.demand;
			DATA.interaction = res.interaction;
			DATA.battle = res.battle;

			BATTLE.init();
			DATA.refreshALl();

			// Evaluates the login streak against lastlogin of whichever save is now active.
			initDaliyReward();
			CashService.initBalance(res.balance);

			APP.OBSERVABLE.setChanged(OBSERVER_KEY.CHANGE_ACCOUNT, null);
			return true;
		}

		return false;
	}

	/**
	 * Only a server answer of true counts. The account type is upgraded from temporary to
	 * registered only when the register flag is set, and this is not saved here.
	 */
	public static boolean bind(String bindid, int channel, boolean regiseter) {
		BaseResponse response = API.send(APICall.USER_BIND, new Object[] {
				bindid, channel });
		if (response != null && response.data != null
				&& response.data.getAsBoolean()) {
			if (regiseter && USER.getType() == GameConst.ACCOUNT_TEMP)
				DATA.gameSave.user.type = GameConst.ACCOUNT_REGISTER;
			return true;
		}
		return false;
	}

	public static boolean switchUser(String email, String password) {
		try {
			// Blocks the calling thread for ten seconds before the request; an interruption is
			// printed and the call goes ahead.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		BaseResponse data = API.send(APICall.USER_SWITCH, new Object[] { email,
				password, APP.Device_Name });
		if (data != null && data.data != null) {
			// On success only API.userId is replaced; the local save is left as is.
			API.userId = data.data.getAsString();
			return true;
		}
		return false;
	}

	public static boolean register(String nickname, String email,
			String password, boolean gender) {
		BaseResponse res = API.send(APICall.USER_REGISTER, new Object[] {
				nickname, email, password, gender ? 2 : 1 });
		// Any non-null response counts as success, without checking its data. The details,
		// including the password, are then written into the local save and persisted.
		if (res != null) {

			DATA.gameSave.user.type = GameConst.ACCOUNT_REGISTER;
			DATA.gameSave.user.email = email;
			DATA.gameSave.user.nickname = nickname;
			// Gender true is stored as 2 and false as 1, matching what is sent to the server.
			DATA.gameSave.user.gender = gender ? 2 : 1;
			DATA.gameSave.user.password = password;
			DATA.saveUserData();

			APP.OBSERVABLE.setChanged(OBSERVER_KEY.NICKNAME, null);
			APP.OBSERVABLE.setChanged(OBSERVER_KEY.CHANGE_ACCOUNT, null);

			QuestService.action(TYPE.QUEST_ACTION.FUNCTION,
					"" + TYPE.QUEST_FUNCTION_ACTION.REGISTRATION.type);

			return true;
		}
		return false;
	}

	/**
	 * The local fields change only when the server answers true.
	 */
	public static boolean update(String nickname, String email, boolean gender) {
		BaseResponse response = API.send(APICall.USER_UPDATE, new Object[] {
				nickname, email, gender ? 2 : 1 });
		if (response != null && response.data != null
				&& response.data.getAsBoolean()) {
			DATA.gameSave.user.email = email;
			DATA.gameSave.user.nickname = nickname;
			DATA.gameSave.user.gender = gender ? 2 : 1;
			DATA.saveUserData();
			APP.OBSERVABLE.setChanged(OBSERVER_KEY.NICKNAME, null);
			return true;
		}
		return false;
	}

	public static void changePassword(final String password,
			ServiceHandler<BaseResponse> h) {
		// start() sends the request through GAME.execute. done() updates and saves the local
		// password only on a true answer; the password is final so the anonymous class can capture
		// it.
		GAME.execute(new AsyncWork<BaseResponse>(true, h) {
			@Override
			public BaseResponse start() {
				return API.send(APICall.USER_CHANGEPASSWORD,
						new Object[] { password });
			}

			@Override
			public boolean done(BaseResponse data) {
				if (data != null && data.data != null
						&& data.data.getAsBoolean()) {
					DATA.gameSave.user.password = password;
					DATA.saveUserData();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Same as switchUser without the delay; the returned string becomes API.userId.
	 */
	public static boolean switchBind(String bindid, int channel) {
		BaseResponse response = API.send(APICall.USER_SWITCH_BIND,
				new Object[] { bindid, channel, APP.Device_Name });
		if (response != null && response.data != null) {
			API.userId = response.data.getAsString();
			return true;
		}
		return false;
	}

	/**
	 * Scans the serialized string linearly and returns 0 when the type is absent; "1,5;2,7" with
	 * type 2 gives 7. An empty string makes parseInt throw.
	 */
	public static int getResValue(int type) {
		int qty = 0;
		String[] res = DATA.gameSave.save.userdata.resource.split(";");
		for (int i = 0; i < res.length; i++) {
			int t = Integer.parseInt(res[i].split(",")[0]);
			int v = Integer.parseInt(res[i].split(",")[1]);
			if (t == type) {
				qty = v;
				break;
			}
		}
		return qty;
	}

	public static void battle(boolean ifBattle) {
		int r = 0;
		if (ifBattle)
			r = 1;
		DATA.gameSave.save.userdata.battle = r;
	}

	/**
	 * Each resource entry "type,qty" goes through addRes, so each one rebuilds the string and
	 * signals observers. Items are ";"-separated ids and products are "pid,qty" pairs. Cash uses
	 * code 5 with the day as reference.
	 */
	public static void reward(DailyReward dailyreward) {
		addCoin(dailyreward.coin);

		if (dailyreward.cash > 0) {
			CashService.credit(true, 5,
					String.valueOf(dailyreward.day), dailyreward.cash, null,
					null);
		}
		if (dailyreward.resource != null && dailyreward.resource.length() > 0) {
			StringTokenizer st = new StringTokenizer(dailyreward.resource, ";");
			while (st.hasMoreTokens()) {
				String res = st.nextToken();
				addRes(Integer.valueOf(res.split(",")[0]),
						Integer.valueOf(res.split(",")[1]));
			}
		}
		if (dailyreward.item != null && dailyreward.item.length() > 0) {
			StringTokenizer st = new StringTokenizer(dailyreward.item, ";");
			while (st.hasMoreTokens()) {
				int id = Integer.parseInt(st.nextToken());
				ItemService.addItem(id);
			}
		}
		if (dailyreward.product != null && dailyreward.product.length() > 0) {
			StringTokenizer st = new StringTokenizer(dailyreward.product, ";");
			while (st.hasMoreTokens()) {
				String res = st.nextToken();
				int pid = Integer.parseInt(res.split(",")[0]);
				int qty = Integer.parseInt(res.split(",")[1]);
				ProductService.add(pid, qty);
			}
		}

		// Marks today's reward as taken, then saves through both DATA and USER before signalling
		// REWARD.
		DATA.gameSave.save.userdata.loginrewarded = 1;
		DATA.saveUserData();
		USER.save();
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.REWARD, null);
	}

	/**
	 * Compares day-of-year only. lastlogin 120 and today 121 increments the streak; any other gap
	 * resets it to 1. Either way the reward flag is cleared. On the same day only lastlogin is
	 * rewritten and saved.
	 */
	public static void initDaliyReward() {
		int today = BasicUtil.now().get(Calendar.DAY_OF_YEAR);
		int lastLogin = DATA.gameSave.save.userdata.lastlogin;
		if (today != lastLogin) {
			// Cloned so the one-day subtraction works on a copy; on 1 January this yields 365 or
			// 366 of the previous year.
			Calendar yesterday = (Calendar) BasicUtil.now().clone();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			if (yesterday.get(Calendar.DAY_OF_YEAR) == lastLogin) {
				DATA.gameSave.save.userdata.continuelogin++;
				DATA.gameSave.save.userdata.loginrewarded = 0;
			} else {
				DATA.gameSave.save.userdata.continuelogin = 1;
				DATA.gameSave.save.userdata.loginrewarded = 0;
			}

		}
		DATA.gameSave.save.userdata.lastlogin = today;
		DATA.saveUserData();
	}

	public static void setContinueLogin(int value) {
		DATA.gameSave.save.userdata.continuelogin = value;
		DATA.saveUserData();
	}

	public static int getContinueLogin() {
		return DATA.gameSave.save.userdata.continuelogin;
	}

	public static int getLoginReward() {
		return DATA.gameSave.save.userdata.loginrewarded;
	}

	public static void redeem(Collection collection) {
		addCoin(collection.coin);
		addXP(collection.xp);

		// redeemcount is incremented only at the end, so the cash bonus is paid on the twentieth
		// redemption, when the count is 19 beforehand, with code 3.
		if (DATA.getUserCollection(collection.id).redeemcount == 19) {
			if (collection.cash > 0) {
				CashService.credit(true, 3,
						String.valueOf(collection.id), collection.cash, null,
						null);
			}
		}

		if (collection.resource != null && collection.resource.length() > 0) {
			StringTokenizer st = new StringTokenizer(collection.resource, ";");
			while (st.hasMoreTokens()) {
				String res = st.nextToken();
				addRes(Integer.valueOf(res.split(",")[0]),
						Integer.valueOf(res.split(",")[1]));
			}
		}

		if (collection.itemid != 0) {
			ItemService.addItem(collection.itemid);
		}

		UserCollection userCollection = DATA
				.getUserCollection(collection.id);

		// Every "id,qty" collectable is decremented by one, so "11,3;12,1" becomes "11,2;12,0".
		String[] collectables = userCollection.collectable.split(";");
		String collectableStr = "";
		for (int i = 0; i < collectables.length; i++) {
			int qty = Integer.parseInt(collectables[i].split(",")[1]);
			qty -= 1;
			collectables[i] = collectables[i].split(",")[0] + "," + qty;
			if (i == 0) {
				collectableStr = collectables[i];
			} else {
				collectableStr += ";" + collectables[i];
			}
		}
		userCollection.collectable = collectableStr;
		userCollection.redeemcount++;
		ReportManager.buy(TYPE.StatsType.Redeem_Collection, collection.id);
		// Persists the updated collectables and redeem count.
		DATA.update(userCollection);
		
		// Passes the fixed achievement id 1300008 to AchievementManager on each redemption.
		AchievementManager.add(1300008);
	}

	/**
	 * Stores the trade string as given and persists the user data at once.
	 */
	public static void saveUserTrade(String tradeStr) {
		DATA.gameSave.save.userdata.trade = tradeStr;
		DATA.saveUserData();
	}

	public static String getUserId() {
		return DATA.gameSave.user.userid;
	}
}
