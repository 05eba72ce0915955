// Stand-in for the game's server (the remote server behind api/API.java): a plain HTTP server on the
// JDK's com.sun.net.httpserver that speaks the client's protocol and keeps every user's state in memory.
package com.velvitix.minibay.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velvitix.minibay.core.enumeration.APICall;
import com.velvitix.minibay.core.enumeration.APPException;
import com.velvitix.minibay.data.JsonExcluder;
import com.velvitix.minibay.data.entity.Binding;
import com.velvitix.minibay.data.entity.DeviceUser;
import com.velvitix.minibay.data.entity.DynaDemandContract;
import com.velvitix.minibay.data.entity.DynaNewsContract;
import com.velvitix.minibay.data.entity.Friend;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Mail;
import com.velvitix.minibay.data.entity.ProfileContract;
import com.velvitix.minibay.data.entity.SaleContract;
import com.velvitix.minibay.data.entity.User;
import com.velvitix.minibay.data.entity.UserBattle;
import com.velvitix.minibay.data.entity.VendingContract;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

	public static final int PORT = 10020;
	/** Date format of BasicUtil. */
	public static final String DATE_FORMAT = "M/d/yyyy h:mm:ss a";
	/** Ids of the "battle" objects of map.tmx that invasions and pursuits are placed on (17 is the tutorial's). */
	private static final int[] POSITIONS = { 1, 2, 3, 4, 5 };
	/** Helps one visitor may give one friend a day. */
	private static final int HURRIES_PER_DAY = 5;
	/** Save list key of each pulse type (TYPE.DATATYPE codes 1..10). */
	private static final String[] LISTS = { null, "userdata", "building", "product", "expansion", "decoration", "ship",
			"item", "collection", "quest", "campaign" };
	private static final int DEFAULT = 0, INPROGRESS = 3, DONE = 4; // STATE.BATTLE_STATE
	private static final int INVASON = 1, PLUNDER = 6, CAMPAIGN = 7, PURSUE = 9; // TYPE.BATTLE_TYPE
	private static final int ATTACKED = 5; // STATE.BATTLE_RESULT

	/** Users by userid. */
	public static final Map<String, Account> USERS = new LinkedHashMap<String, Account>();
	/** Userids that used each installation. */
	public static final Map<String, List<String>> INSTALLATIONS = new LinkedHashMap<String, List<String>>();
	/** The userid that last synced on each installation: the one whose save the phone holds. */
	private static final Map<String, String> SYNCED = new LinkedHashMap<String, String>();
	/** The game data the client ships (src/main/gamedata/gamedata.json). */
	public static JsonObject GAMEDATA;
	private static String sGameDataText;
	/** News the server publishes besides its welcome, newest first. */
	public static final List<DynaNewsContract> NEWS = new ArrayList<DynaNewsContract>();
	private static final Map<Integer, Integer> PURSUE_IDS = new LinkedHashMap<Integer, Integer>();
	private static final Map<Integer, UserBattle> COUNTERED = new LinkedHashMap<Integer, UserBattle>();
	/** The plunder each pursuit goes after, by the pursuit's id. */
	private static final Map<Integer, UserBattle> PURSUED = new LinkedHashMap<Integer, UserBattle>();
	private static int sLastId;
	private static HttpServer sServer;
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new JsonExcluder()).create();

	/** Port (default 10020), then the game data file (default: property minibay.gamedata or src/main/gamedata/gamedata.json). */
	public static void main(String[] args) throws IOException {
		if (args.length > 1)
			System.setProperty("minibay.gamedata", args[1]);
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		start(port);
		System.out.println("MiniBay server stand-in on 127.0.0.1:" + port);
	}

	/** Starts a server with no users on 127.0.0.1:port; a running one is stopped first. */
	public static synchronized void start(int port) throws IOException {
		stop();
		USERS.clear();
		INSTALLATIONS.clear();
		SYNCED.clear();
		NEWS.clear();
		PURSUE_IDS.clear();
		COUNTERED.clear();
		PURSUED.clear();
		sLastId = 0;
		byte[] text = Files.readAllBytes(Paths.get(System.getProperty("minibay.gamedata", "src/main/gamedata/gamedata.json")));
		sGameDataText = new String(text, StandardCharsets.UTF_8);
		GAMEDATA = JsonParser.parseString(sGameDataText).getAsJsonObject();
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		sServer.createContext("/", GameServer::handle);
		sServer.start();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** A refusal: answered with this code instead of 1000. */
	private static class Refusal extends RuntimeException {
		final int mCode;

		Refusal(APPException e) {
			super(e.name());
			mCode = e.mCode;
		}
	}

	//////////////////////////////////////////////////
	// transport
	//////////////////////////////////////////////////

	private static void handle(HttpExchange exchange) throws IOException {
		APICall call = null;
		for (APICall c : APICall.values()) {
			if (c.mPath.equals(exchange.getRequestURI().getPath()))
				call = c;
		}
		if (call == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		JsonObject envelope = new JsonObject();
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			JsonObject request = body.length == 0 ? new JsonObject() : JsonParser.parseString(decode(body)).getAsJsonObject();
			JsonElement[] args = new JsonElement[call.mParams.length];
			for (int i = 0; i < args.length; i++) {
				JsonElement arg = request.get(call.mParams[i]);
				args[i] = arg == null || arg.isJsonNull() ? null : arg;
			}
			Account me = null;
			if (call.mAuth) {
				me = USERS.get(exchange.getRequestHeaders().getFirst("userid"));
				if (me == null)
					throw new Refusal(APPException.ERRORCODE_401);
			}
			JsonElement data;
			synchronized (GameServer.class) {
				data = answer(call, args, me, exchange.getRequestHeaders().getFirst("installationid"));
			}
			envelope.addProperty("code", 1000);
			envelope.addProperty("message", "");
			if (data != null)
				envelope.add("data", data);
		} catch (Refusal r) {
			envelope.addProperty("code", r.mCode);
			envelope.addProperty("message", r.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			envelope.addProperty("code", APPException.ERRORCODE_500.mCode);
			envelope.addProperty("message", String.valueOf(e));
		}
		byte[] out = encode(envelope.toString());
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Cipher cipher(int mode) throws Exception {
		// The client names it PKCS7Padding; for AES's 16-byte blocks the plain JVM's PKCS5Padding is the same.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec("AES_KEY_16_BYTES".getBytes("ASCII"), "AES"),
				new IvParameterSpec("nj'n3JN_'n#ON$on".getBytes("ASCII")));
		return cipher;
	}

	/** AES, then two random bytes to drop, then gzipped JSON. */
	private static String decode(byte[] body) throws Exception {
		byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(body);
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(plain, 2, plain.length - 2));
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	private static byte[] encode(String json) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(new Random().nextInt(255));
		bytes.write(new Random().nextInt(255));
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(json.getBytes(StandardCharsets.UTF_8));
		gzip.close();
		try {
			return cipher(Cipher.ENCRYPT_MODE).doFinal(bytes.toByteArray());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	//////////////////////////////////////////////////
	// calls
	//////////////////////////////////////////////////

	private static String str(JsonElement arg) {
		return arg == null ? null : arg.getAsString();
	}

	private static int num(JsonElement arg) {
		return arg == null ? 0 : arg.getAsInt();
	}

	private static JsonElement answer(APICall call, JsonElement[] a, Account me, String installationId) {
		switch (call) {
		case GATEWAY_INSTALL: {
			String installation = UUID.randomUUID().toString().toUpperCase();
			Account user = newAccount(installation);
			SYNCED.put(installation, user.user.userid);
			JsonObject gameSave = new JsonObject();
			gameSave.add("user", GSON.toJsonTree(user.user));
			gameSave.add("save", user.save);
			JsonObject inst = new JsonObject();
			inst.addProperty("installationid", installation);
			inst.addProperty("clientversion", 4.0);
			gameSave.add("installation", inst);
			JsonObject data = new JsonObject();
			data.add("gamesave", gameSave);
			return data;
		}
		case GATEWAY_LOGIN:
			return ids(byEmail(str(a[1]), str(a[2])), str(a[0]));
		case GATEWAY_BINDIN:
			return ids(byBinding(str(a[1]), num(a[2]), str(a[0])), str(a[0]));
		case GATEWAY_GUEST: {
			List<String> users = INSTALLATIONS.get(str(a[0]));
			for (String userid : users == null ? new ArrayList<String>() : users) {
				if (USERS.get(userid).user.type == 0)
					return json(userid);
			}
			return json(newAccount(str(a[0])).user.userid);
		}
		case GATEWAY_LIST: {
			List<DeviceUser> list = new ArrayList<DeviceUser>();
			List<String> users = INSTALLATIONS.get(str(a[0]));
			for (String userid : users == null ? new ArrayList<String>() : users) {
				User user = USERS.get(userid).user;
				DeviceUser d = new DeviceUser();
				d.userid = user.userid;
				d.type = user.type;
				d.channel = user.channel;
				d.bindid = user.binding.isEmpty() ? null : user.binding.get(0).bindid;
				d.email = user.email;
				d.nickname = user.nickname;
				d.photo = user.photo;
				list.add(d);
			}
			return GSON.toJsonTree(list);
		}
		case USER_SYNC: {
			ProfileContract p = new ProfileContract();
			p.version = me.user.version;
			p.type = me.user.type;
			p.nickname = me.user.nickname;
			p.email = me.user.email;
			p.password = me.user.password;
			p.verified = me.user.verified;
			p.photo = me.user.photo;
			p.gender = me.user.gender;
			p.binding = me.user.binding;
			JsonObject data = new JsonObject();
			data.add("profile", GSON.toJsonTree(p));
			if (a[0] != null && GAMEDATA.has("dataversion") && a[0].getAsFloat() < GAMEDATA.get("dataversion").getAsInt())
				data.addProperty("gamedata", Base64.getEncoder().encodeToString(sGameDataText.getBytes(StandardCharsets.UTF_8)));
			data.addProperty("serverdatetime", now());
			data.addProperty("clientoverride", me.user.userid.equals(SYNCED.put(installationId, me.user.userid)) ? 0 : 1);
			data.addProperty("clientstatus", 0);
			data.addProperty("unread", me.unread());
			data.addProperty("balance", me.balance);
			data.add("demand", GSON.toJsonTree(demand()));
			data.add("interaction", GSON.toJsonTree(me.interactions));
			data.add("battle", GSON.toJsonTree(me.battles));
			return data;
		}
		case DATA_LOAD:
			return me.save;
		case DATA_SAVE: {
			JsonObject pulse = a[0].getAsJsonObject();
			if (pulse.get("pulselist") instanceof JsonArray) {
				for (JsonElement e : pulse.getAsJsonArray("pulselist")) {
					JsonObject p = e.getAsJsonObject();
					String key = LISTS[p.get("type").getAsInt()];
					JsonElement data = p.get("data");
					JsonObject entity = data == null || data.isJsonNull() ? null
							: JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data.getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
					if (key.equals("userdata")) {
						if (entity != null)
							me.save.add(key, entity);
						continue;
					}
					JsonArray list = me.list(key);
					int id = p.get("id").getAsInt();
					int at = list.size();
					for (int i = list.size() - 1; i >= 0; i--) {
						if (list.get(i).getAsJsonObject().get("id").getAsInt() == id)
							at = i;
					}
					if (entity == null) {
						if (at < list.size())
							list.remove(at);
					} else if (at < list.size()) {
						list.set(at, entity);
					} else {
						list.add(entity);
					}
				}
			}
			if (pulse.get("debitlist") instanceof JsonArray) {
				for (JsonElement e : pulse.getAsJsonArray("debitlist"))
					me.balance -= e.getAsJsonObject().get("debit").getAsInt();
			}
			return json(true);
		}
		case USER_BIND:
			bind(me, str(a[0]), num(a[1]));
			// a bound guest is a registered user from then on, as one made by USER_SWITCH_BIND
			me.user.type = 1;
			return json(true);
		case USER_SWITCH: {
			Account user = byEmail(str(a[0]), str(a[1]));
			device(installationId, user);
			return json(user.user.userid);
		}
		case USER_REGISTER: {
			Account other = byEmail(str(a[1]));
			if (other != null && other != me)
				throw new Refusal(APPException.ERRORCODE_3005);
			me.user.type = 1;
			me.user.nickname = str(a[0]);
			me.user.email = str(a[1]);
			me.user.password = str(a[2]);
			me.user.gender = num(a[3]);
			me.user.version++;
			return json(true);
		}
		case USER_UPDATE: {
			if (str(a[1]) != null) {
				Account other = byEmail(str(a[1]));
				if (other != null && other != me)
					throw new Refusal(APPException.ERRORCODE_3005);
				me.user.email = str(a[1]);
			}
			me.user.nickname = str(a[0]);
			me.user.gender = num(a[2]);
			me.user.version++;
			return json(true);
		}
		case USER_CHANGEPASSWORD:
			me.user.password = str(a[0]);
			return json(true);
		case USER_SWITCH_BIND:
			return json(byBinding(str(a[0]), num(a[1]), installationId).user.userid);
		case ACCOUNT_CREDIT:
			me.balance += num(a[2]);
			return json(me.balance);
		case ACCOUNT_PRESALE:
			return json(str(a[0]) + "-" + (++sLastId));

		case BATTLE_ADD: {
			List<UserBattle> added = new ArrayList<UserBattle>();
			for (String entry : str(a[0]).split(";")) {
				if (entry.isEmpty())
					continue;
				String[] v = entry.split(",");
				UserBattle b = newBattle(me, Integer.parseInt(v[0]), Integer.parseInt(v[1]), DEFAULT);
				b.target = v.length > 2 ? Integer.parseInt(v[2]) : 0;
				added.add(b);
			}
			return GSON.toJsonTree(added);
		}
		case BATTLE_REFRESH:
			return GSON.toJsonTree(user(str(a[0])).battles);
		case BATTLE_START: {
			UserBattle b = battle(me, num(a[0]));
			b.status = INPROGRESS;
			b.progress = str(a[1]) == null ? "" : str(a[1]);
			b.updatetime = now();
			return json(true);
		}
		case BATTLE_CONTINUE:
			battle(me, num(a[0]));
			return json(true);
		case BATTLE_PROGRESS: {
			UserBattle b = battle(me, num(a[0]));
			b.progress = str(a[1]) == null ? "" : str(a[1]);
			b.updatetime = now();
			return json(true);
		}
		case BATTLE_COMPLETE: {
			UserBattle b = battle(me, num(a[0]));
			if (b.type == PLUNDER && b.status == INPROGRESS) {
				b.status = DONE;
				b.returntime = now();
				b.completetime = b.returntime;
				b.ships = str(a[3]) == null ? "" : str(a[3]);
				Account victim = USERS.get(b.friendid);
				Integer pursue = PURSUE_IDS.remove(b.id);
				if (victim != null && pursue != null) {
					UserBattle p = newBattle(victim, PURSUE, pursue, DEFAULT);
					p.ships = str(a[1]) == null ? "" : str(a[1]);
					p.items = str(a[2]) == null ? "" : str(a[2]);
					p.friendid = me.user.userid;
					p.friendname = me.user.nickname;
					p.friendphoto = me.user.photo;
					p.friendlevel = me.level();
					PURSUED.put(p.id, b);
				}
			} else {
				me.battles.remove(b);
				UserBattle countered = COUNTERED.remove(b.id);
				if (countered != null) {
					countered.status = DONE;
					countered.friendid = me.user.userid;
					countered.friendname = me.user.nickname;
					countered.friendphoto = me.user.photo;
				}
				// a pursuit won with the ships that fought attacks the plunder fleet if it is not home yet
				UserBattle pursued = PURSUED.remove(b.id);
				Account plunderer = USERS.get(b.friendid);
				if (pursued != null && plunderer != null && plunderer.battles.contains(pursued) && !"".equals(str(a[1])))
					pursued.result = ATTACKED;
			}
			return json(true);
		}
		case BATTLE_RESET:
			for (String id : str(a[0]).split(",")) {
				UserBattle b = battle(me, Integer.parseInt(id.trim()));
				if (b.type == INVASON || b.type == 2 || b.type == PURSUE || b.type == 11) {
					b.status = DEFAULT;
					b.progress = "";
				} else {
					me.battles.remove(b);
				}
			}
			return json(true);
		case BATTLE_COUNTER: {
			UserBattle theirs = null;
			String owner = null;
			for (Account user : USERS.values()) {
				if (user.battle(num(a[0])) != null) {
					theirs = user.battle(num(a[0]));
					owner = user.user.userid;
				}
			}
			if (theirs == null)
				throw new Refusal(APPException.ERRORCODE_2050);
			UserBattle b = newBattle(me, INVASON, theirs.battleid, INPROGRESS);
			b.position = theirs.position;
			b.friendid = owner;
			b.friendname = str(a[1]);
			b.friendphoto = num(a[3]);
			b.progress = str(a[2]) == null ? "" : str(a[2]);
			COUNTERED.put(b.id, theirs);
			return GSON.toJsonTree(b);
		}
		case BATTLE_PLUNDER: {
			user(str(a[1]));
			gameBattle(num(a[5]));
			UserBattle b = newBattle(me, PLUNDER, num(a[4]), INPROGRESS);
			b.friendid = str(a[1]);
			b.friendname = str(a[2]);
			b.friendlevel = num(a[6]);
			b.friendphoto = num(a[7]);
			b.progress = str(a[3]) == null ? "" : str(a[3]);
			PURSUE_IDS.put(b.id, num(a[5]));
			return GSON.toJsonTree(b);
		}
		case BATTLE_CAMPAIGN: {
			// the campaign's next battle takes the place of the one just won
			me.battles.removeIf(done -> done.type == CAMPAIGN);
			UserBattle b = newBattle(me, CAMPAIGN, num(a[1]), INPROGRESS);
			b.target = num(a[0]);
			b.progress = str(a[2]) == null ? "" : str(a[2]);
			return GSON.toJsonTree(b);
		}

		case STORE_GETVENDING: {
			List<VendingContract> list = new ArrayList<VendingContract>();
			for (JsonElement e : table("item")) {
				JsonObject item = e.getAsJsonObject();
				if (item.has("cashcost") && item.get("cashcost").getAsInt() > 0) {
					VendingContract v = new VendingContract();
					v.id = list.size() + 1;
					v.itemid = item.get("id").getAsInt();
					v.price = item.get("cashcost").getAsInt();
					list.add(v);
				}
			}
			return GSON.toJsonTree(list);
		}
		case STORE_GETSALE: {
			List<SaleContract> list = new ArrayList<SaleContract>();
			for (JsonElement e : table("purchase")) {
				JsonObject purchase = e.getAsJsonObject();
				if ("2".equals(str(purchase.get("publisherid"))) && purchase.has("credit") && purchase.get("credit").getAsInt() >= 10) {
					SaleContract s = new SaleContract();
					s.id = purchase.get("id").getAsInt();
					s.purchaseid = str(purchase.get("purchaseid"));
					s.discount = purchase.get("credit").getAsInt() / 10;
					list.add(s);
				}
			}
			return GSON.toJsonTree(list);
		}
		case NEWS_LIST: {
			DynaNewsContract news = new DynaNewsContract();
			news.id = 1;
			news.title = "MiniBay";
			news.news = "Welcome to MiniBay, captain " + me.user.nickname + "!";
			news.createtime = now();
			news.image = "";
			news.ispopup = !now().split(" ")[0].equals(me.newsDay);
			me.newsDay = now().split(" ")[0];
			List<DynaNewsContract> list = new ArrayList<DynaNewsContract>(NEWS);
			list.add(news);
			return GSON.toJsonTree(list);
		}
		case FEEDBACK_SEND:
			me.feedback.add(str(a[0]));
			return json(true);
		case REPORT_STATS:
			me.reports.add(str(a[0]));
			return json(true);
		case IMAGE_UPLOAD_PHOTO:
			me.photo = str(a[0]);
			me.user.photo = Math.max(me.user.photo, 0) + 1;
			me.user.version++;
			return json(me.user.photo);
		case IMAGE_SET_PHOTO:
			me.user.photo = num(a[0]);
			me.user.version++;
			return json(true);
		case IMAGE_DOWNLOAD_PHOTO: {
			Account user = USERS.get(str(a[0]));
			return user == null || user.photo == null ? JsonNull.INSTANCE : json(user.photo);
		}

		case FRIEND_GET: {
			List<Friend> list = new ArrayList<Friend>();
			for (String id : me.friends.keySet())
				list.add(friend(USERS.get(id), me));
			return GSON.toJsonTree(list);
		}
		case FRIEND_REQUESTS: {
			List<Friend> list = new ArrayList<Friend>();
			for (String id : me.requests)
				list.add(friend(USERS.get(id), me));
			return GSON.toJsonTree(list);
		}
		case FRIEND_REQUEST: {
			Account user = user(str(a[0]));
			if (user != me && !user.friends.containsKey(me.user.userid) && !user.requests.contains(me.user.userid))
				user.requests.add(me.user.userid);
			return json(true);
		}
		case FRIEND_CONFIRM:
			if (num(a[1]) == 3) // accept all
				for (String id : new ArrayList<String>(me.requests))
					befriend(me, user(id));
			if (num(a[1]) >= 2) {
				me.requests.clear();
			} else {
				for (String id : str(a[0]).split(",")) {
					me.requests.remove(id);
					if (num(a[1]) == 0)
						befriend(me, user(id));
				}
			}
			return json(true);
		case FRIEND_ADD:
			befriend(me, user(str(a[0])));
			return json(true);
		case FRIEND_REMOVE: {
			Account user = user(str(a[0]));
			me.friends.remove(user.user.userid);
			user.friends.remove(me.user.userid);
			return json(true);
		}
		case FRIEND_SEARCH: {
			List<Friend> list = new ArrayList<Friend>();
			String name = str(a[0]) == null ? "" : str(a[0]).toLowerCase(Locale.US);
			for (Account user : USERS.values()) {
				if (user != me && user.user.nickname.toLowerCase(Locale.US).contains(name))
					list.add(friend(user, me));
			}
			if (list.isEmpty())
				throw new Refusal(APPException.ERRORCODE_3060);
			return GSON.toJsonTree(list);
		}
		case FRIEND_SUGGEST: {
			List<Friend> list = new ArrayList<Friend>();
			for (Account user : USERS.values()) {
				if (user != me && !me.friends.containsKey(user.user.userid) && !user.requests.contains(me.user.userid))
					list.add(friend(user, me));
			}
			return GSON.toJsonTree(list);
		}
		case FRIEND_VISIT: {
			Account user = user(str(a[0]));
			JsonObject data = new JsonObject();
			data.add("userdata", user.userdata());
			for (String key : new String[] { "building", "expansion", "decoration", "ship", "item" })
				data.add(key, user.list(key));
			data.add("interaction", GSON.toJsonTree(user.interactions));
			data.add("battle", GSON.toJsonTree(user.battles));
			int pursuits = 0;
			for (UserBattle b : user.battles) {
				if (b.type == PURSUE)
					pursuits++;
			}
			data.addProperty("pursuecount", pursuits);
			data.addProperty("hurry", HURRIES_PER_DAY - hurries(me, user.user.userid));
			return data;
		}
		case FRIEND_ADD_BY_BINDING: {
			List<Friend> list = new ArrayList<Friend>();
			List<String> ids = Arrays.asList(str(a[0]).split("[,;]"));
			for (Account user : USERS.values()) {
				for (Binding binding : user.user.binding) {
					if (user != me && binding.channel == num(a[1]) && ids.contains(binding.bindid) && !list.contains(user)) {
						befriend(me, user);
						list.add(friend(user, me));
						break;
					}
				}
			}
			return GSON.toJsonTree(list);
		}
		case FRIEND_SETPRIORITY:
			if (me.friends.containsKey(str(a[0])))
				me.friends.put(str(a[0]), num(a[1]));
			return json(true);

		case MAIL_GET: {
			List<Mail> list = new ArrayList<Mail>();
			for (Mail m : me.mail) {
				if (num(a[0]) == 0 || m.id == num(a[0]))
					list.add(m);
			}
			return GSON.toJsonTree(list);
		}
		case MAIL_READ:
			for (Mail m : me.mail) {
				if (m.id == num(a[0]))
					m.status = 1;
			}
			return json(true);
		case MAIL_DELETE:
			for (Iterator<Mail> it = me.mail.iterator(); it.hasNext();) {
				if (it.next().id == num(a[0]))
					it.remove();
			}
			return json(true);
		case MAIL_SEND: {
			Mail m = new Mail();
			m.id = ++sLastId;
			m.createtime = now();
			m.message = str(a[1]);
			m.fromname = me.user.nickname;
			m.fromuserid = me.user.userid;
			user(str(a[0])).mail.add(m);
			return json(true);
		}
		case MAIL_UNREAD: {
			List<Mail> list = new ArrayList<Mail>();
			for (Mail m : me.mail) {
				if (m.status == 0)
					list.add(m);
			}
			return GSON.toJsonTree(list);
		}
		case INTERACTION_HURRY: {
			Account user = user(str(a[0]));
			int used = hurries(me, user.user.userid);
			if (used >= HURRIES_PER_DAY)
				return json(false);
			me.hurries.put(user.user.userid + "/" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR), used + 1);
			Interaction i = new Interaction();
			i.id = ++sLastId;
			i.type = 1;
			i.createtime = now();
			i.fromname = str(a[1]);
			i.fromuserid = me.user.userid;
			i.data = str(a[2]);
			i.photo = me.user.photo;
			user.interactions.add(i);
			return json(true);
		}
		case INTERACTION_ACCEPTHURRY:
			for (Iterator<Interaction> it = me.interactions.iterator(); it.hasNext();) {
				if (it.next().id == num(a[0])) {
					it.remove();
					return json(true);
				}
			}
			return json(false);
		}
		throw new Refusal(APPException.ERRORCODE_999);
	}

	//////////////////////////////////////////////////
	// state helpers
	//////////////////////////////////////////////////

	private static JsonElement json(Object value) {
		return GSON.toJsonTree(value);
	}

	public static String now() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
	}

	private static JsonArray table(String name) {
		return GAMEDATA.get(name) instanceof JsonArray ? GAMEDATA.getAsJsonArray(name) : new JsonArray();
	}

	/** The game data's battle of that id. */
	private static JsonObject gameBattle(int id) {
		for (JsonElement e : table("battle")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id)
				return e.getAsJsonObject();
		}
		throw new Refusal(APPException.ERRORCODE_2051);
	}

	private static Account user(String userid) {
		Account user = userid == null ? null : USERS.get(userid);
		if (user == null)
			throw new Refusal(APPException.ERRORCODE_3061);
		return user;
	}

	private static UserBattle battle(Account me, int id) {
		UserBattle b = me.battle(id);
		if (b == null)
			throw new Refusal(APPException.ERRORCODE_2050);
		return b;
	}

	private static UserBattle newBattle(Account owner, int type, int battleid, int status) {
		gameBattle(battleid);
		UserBattle b = new UserBattle();
		b.id = ++sLastId;
		b.type = type;
		b.battleid = battleid;
		b.status = status;
		b.createtime = now();
		b.progress = "";
		b.ships = "";
		b.items = "";
		if (type == INVASON || type == PURSUE) {
			b.position = POSITIONS[0];
			for (int position : POSITIONS) {
				boolean used = false;
				for (UserBattle other : owner.battles)
					used |= other.position == position;
				if (!used) {
					b.position = position;
					break;
				}
			}
		}
		owner.battles.add(b);
		return b;
	}

	private static int hurries(Account me, String friendid) {
		Integer used = me.hurries.get(friendid + "/" + Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		return used == null ? 0 : used;
	}

	private static void befriend(Account me, Account user) {
		if (user == me)
			return;
		if (!me.friends.containsKey(user.user.userid))
			me.friends.put(user.user.userid, 0);
		if (!user.friends.containsKey(me.user.userid))
			user.friends.put(me.user.userid, 0);
		me.requests.remove(user.user.userid);
		user.requests.remove(me.user.userid);
	}

	private static Friend friend(Account user, Account viewer) {
		Friend f = new Friend();
		f.userid = user.user.userid;
		f.name = user.user.nickname;
		f.gender = user.user.gender;
		f.clientversion = 4.0f;
		JsonElement achievement = user.userdata().get("achievement");
		f.achievement = achievement == null || achievement.isJsonNull() ? null : achievement.getAsString();
		f.level = user.level();
		f.bindings = "";
		for (Binding binding : user.user.binding)
			f.bindings += (f.bindings.isEmpty() ? "" : ";") + binding.channel + "," + binding.bindid;
		f.photo = user.user.photo;
		f.installed = 1;
		f.battle = user.userdata().get("battle").getAsInt();
		for (UserBattle b : user.battles) {
			if (b.type == INVASON && b.friendid == null)
				f.invasion++;
		}
		Integer priority = viewer.friends.get(user.user.userid);
		f.priority = priority == null ? 0 : priority;
		return f;
	}

	private static List<DynaDemandContract> demand() {
		List<DynaDemandContract> list = new ArrayList<DynaDemandContract>();
		for (JsonElement e : table("port")) {
			JsonObject port = e.getAsJsonObject();
			String products = str(port.get("product"));
			if (products != null && !products.isEmpty()) {
				DynaDemandContract d = new DynaDemandContract();
				d.id = list.size() + 1;
				d.portid = port.get("id").getAsInt();
				d.productid = Integer.parseInt(products.split(",")[0]);
				d.overquota = port.has("quota") ? port.get("quota").getAsInt() : 0;
				d.overrate = 0.5f;
				list.add(d);
			}
		}
		return list;
	}

	private static void device(String installationId, Account user) {
		if (installationId == null)
			return;
		if (!INSTALLATIONS.containsKey(installationId))
			INSTALLATIONS.put(installationId, new ArrayList<String>());
		if (!INSTALLATIONS.get(installationId).contains(user.user.userid))
			INSTALLATIONS.get(installationId).add(user.user.userid);
	}

	private static JsonObject ids(Account user, String installationId) {
		if (installationId == null)
			installationId = UUID.randomUUID().toString().toUpperCase();
		device(installationId, user);
		JsonObject data = new JsonObject();
		data.addProperty("userid", user.user.userid);
		data.addProperty("installationid", installationId);
		return data;
	}

	private static Account byEmail(String email) {
		for (Account user : USERS.values()) {
			if (user.user.email != null && !user.user.email.trim().isEmpty() && user.user.email.equalsIgnoreCase(email))
				return user;
		}
		return null;
	}

	private static Account byEmail(String email, String password) {
		Account user = byEmail(email);
		if (user == null)
			throw new Refusal(APPException.ERRORCODE_3001);
		if (!user.user.password.equals(password))
			throw new Refusal(APPException.ERRORCODE_3002);
		return user;
	}

	/** The user with that binding, or a new one that gets it. */
	private static Account byBinding(String bindid, int channel, String installationId) {
		for (Account user : USERS.values()) {
			for (Binding binding : user.user.binding) {
				if (binding.channel == channel && binding.bindid.equals(bindid)) {
					device(installationId, user);
					return user;
				}
			}
		}
		Account user = newAccount(installationId);
		user.user.type = 1;
		bind(user, bindid, channel);
		return user;
	}

	private static void bind(Account user, String bindid, int channel) {
		for (Binding binding : user.user.binding) {
			if (binding.channel == channel && binding.bindid.equals(bindid))
				return;
		}
		Binding binding = new Binding();
		binding.type = 1;
		binding.bindid = bindid;
		binding.channel = channel;
		user.user.binding.add(binding);
		user.user.channel = channel;
	}

	/** A guest with a new user's save (tools/NEW-USER.md), kept for the installation. */
	private static Account newAccount(String installationId) {
		User user = new User();
		user.userid = UUID.randomUUID().toString().toUpperCase();
		user.nickname = "Captain" + (USERS.size() + 1);
		user.photo = -100;
		user.gender = 1;
		user.binding = new ArrayList<Binding>();

		int ptl = 0;
		for (JsonElement e : table("level")) {
			if (e.getAsJsonObject().get("id").getAsInt() == 1)
				ptl = e.getAsJsonObject().get("ptl").getAsInt();
		}
		JsonObject userdata = new JsonObject();
		userdata.addProperty("level", 1);
		userdata.addProperty("coin", 1000);
		userdata.addProperty("ptl", ptl);
		userdata.addProperty("xp", 0);
		userdata.addProperty("battle", 0);
		userdata.addProperty("lastlogin", 0);
		userdata.addProperty("loginrewarded", 0);
		userdata.addProperty("continuelogin", 0);
		userdata.addProperty("readnewsid", 0);
		userdata.addProperty("battletimer", "");
		userdata.addProperty("tradebattletimer", "");
		userdata.addProperty("resource", "1,100;2,100;3,0;4,0;5,0;6,0;7,0;8,0;9,0");
		JsonObject save = new JsonObject();
		save.add("userdata", userdata);
		JsonArray buildings = new JsonArray();
		// townhouse and house working, farm idle, inside the starting land (node cells 81..96)
		int[][] start = { { 107001, 86, 86, 3 }, { 101001, 96, 84, 3 }, { 105001, 84, 96, 4 } };
		for (int i = 0; i < start.length; i++) {
			JsonObject b = new JsonObject();
			b.addProperty("id", i + 1);
			b.addProperty("side", 1);
			b.addProperty("x", start[i][1]);
			b.addProperty("y", start[i][2]);
			b.addProperty("status", start[i][3]);
			b.addProperty("buildingid", start[i][0]);
			b.addProperty("value", 0);
			b.addProperty("work", "");
			b.addProperty("worktime", now());
			b.addProperty("buildtime", now());
			buildings.add(b);
		}
		save.add("building", buildings);
		JsonArray expansions = new JsonArray();
		// the free starting land (tiles 40..47) and the first dock area, both open (IDLE)
		int[][] lands = { { 0, 40, 40 }, { 802001, 56, 40 } };
		for (int i = 0; i < lands.length; i++) {
			JsonObject e = new JsonObject();
			e.addProperty("id", i + 1);
			e.addProperty("expansionid", lands[i][0]);
			e.addProperty("x", lands[i][1]);
			e.addProperty("y", lands[i][2]);
			e.addProperty("status", 4);
			e.addProperty("buildtime", "");
			expansions.add(e);
		}
		save.add("expansion", expansions);
		for (String key : new String[] { "ship", "product", "decoration", "item", "collection", "campaign", "quest", "merchant" })
			save.add(key, new JsonArray());

		Account account = new Account(user, save);
		USERS.put(user.userid, account);
		device(installationId, account);
		return account;
	}
}
