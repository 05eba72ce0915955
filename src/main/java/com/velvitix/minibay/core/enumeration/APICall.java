/*
 * Each constant here is a server endpoint that fixes a path, the HTTP method, the ordered body
 * keys, and two flags that the sending code reads. Every entry uses POST. mAuth is false only for
 * the five GATEWAY_ entries. mNeedHandle is false for the battle calls from BATTLE_START through
 * BATTLE_CAMPAIGN and for FRIEND_ADD_BY_BINDING, FRIEND_SETPRIORITY, MAIL_UNREAD, NEWS_LIST,
 * STORE_GETVENDING, IMAGE_DOWNLOAD_PHOTO and REPORT_STATS.
 */
package com.velvitix.minibay.core.enumeration;

/**
 * Every call the client sends to the game server. mParams are the JSON keys of the POST body,
 * in the order of the arguments of API.send. Gateway calls carry their ids in the body, so they
 * are sent without the user headers.
 */
public enum APICall {

	/**
	 * This is the only gateway call without installationid among its keys; the other four gateway
	 * calls all send one.
	 */
	GATEWAY_INSTALL("/gateway/install", "POST", new String[] { "devicename", "culture" }, false, true),
	GATEWAY_LOGIN("/gateway/login", "POST", new String[] { "installationid", "email", "password", "devicename" }, false, true),
	GATEWAY_BINDIN("/gateway/bindin", "POST", new String[] { "installationid", "bindid", "channel", "devicename", "userid" }, false, true),
	GATEWAY_GUEST("/gateway/guest", "POST", new String[] { "installationid", "devicename" }, false, true),
	GATEWAY_LIST("/gateway/list", "POST", new String[] { "installationid", "userid" }, false, true),

	/**
	 * Five keys, so a send of USER_SYNC needs five arguments in this order, with the md5 value
	 * last.
	 */
	USER_SYNC("/user/sync", "POST", new String[] { "dataversion", "culture", "newsid", "token", "md5" }, true, true),
	USER_BIND("/user/bind", "POST", new String[] { "bindid", "channel" }, true, true),
	USER_SWITCH("/user/switch", "POST", new String[] { "email", "password", "devicename" }, true, true),
	USER_REGISTER("/user/register", "POST", new String[] { "nickname", "email", "password", "gender" }, true, true),
	USER_UPDATE("/user/update", "POST", new String[] { "nickname", "email", "gender" }, true, true),
	USER_CHANGEPASSWORD("/user/changepassword", "POST", new String[] { "password" }, true, true),
	USER_SWITCH_BIND("/user/switch_bind", "POST", new String[] { "bindid", "channel", "devicename" }, true, true),

	/**
	 * An empty key array means this call takes no body arguments, as with FRIEND_GET, MAIL_UNREAD
	 * and the other empty entries.
	 */
	DATA_LOAD("/data/load", "POST", new String[] {}, true, true),
	DATA_SAVE("/data/save", "POST", new String[] { "pulse" }, true, true),

	BATTLE_ADD("/battle/add", "POST", new String[] { "battles" }, true, true),
	/**
	 * Unlike the battle calls that follow it, BATTLE_REFRESH keeps mNeedHandle true.
	 */
	BATTLE_REFRESH("/battle/refresh", "POST", new String[] { "userid" }, true, true),
	// Sent with errHandler: BattleService shows the message itself.
	BATTLE_START("/battle/start", "POST", new String[] { "userbattleid", "progress" }, true, false),
	BATTLE_CONTINUE("/battle/continue", "POST", new String[] { "userbattleid" }, true, false),
	BATTLE_PROGRESS("/battle/progress", "POST", new String[] { "userbattleid", "progress" }, true, false),
	BATTLE_COMPLETE("/battle/complete", "POST", new String[] { "userbattleid", "ships", "items", "usershipids" }, true, false),
	BATTLE_RESET("/battle/reset", "POST", new String[] { "ids" }, true, false),
	BATTLE_COUNTER("/battle/counter", "POST", new String[] { "battleid", "friendname", "progress", "friendphoto" }, true, false),
	/**
	 * Eight keys, the longest list here; inserting or reordering one shifts every later argument
	 * of its callers onto the wrong JSON key.
	 */
	BATTLE_PLUNDER("/battle/plunder", "POST", new String[] { "nickname", "friendid", "friendname", "progress", "plunderbattleid", "pursuebattleid", "friendlevel", "friendphoto" }, true, false),
	BATTLE_CAMPAIGN("/battle/campaign", "POST", new String[] { "campaignid", "battleid", "progress" }, true, false),

	FRIEND_ADD("/friend/add", "POST", new String[] { "fid" }, true, true),
	FRIEND_CONFIRM("/friend/confirm", "POST", new String[] { "fid", "action" }, true, true),
	FRIEND_GET("/friend/get", "POST", new String[] {}, true, true),
	FRIEND_REQUESTS("/friend/requests", "POST", new String[] {}, true, true),
	FRIEND_REMOVE("/friend/remove", "POST", new String[] { "fid" }, true, true),
	FRIEND_REQUEST("/friend/request", "POST", new String[] { "fid" }, true, true),
	FRIEND_SEARCH("/friend/search", "POST", new String[] { "nickname" }, true, true),
	FRIEND_SUGGEST("/friend/suggest", "POST", new String[] {}, true, true),
	FRIEND_VISIT("/friend/visit", "POST", new String[] { "friendid" }, true, true),
	FRIEND_ADD_BY_BINDING("/friend/add_by_binding", "POST", new String[] { "bindids", "channel" }, true, false),
	FRIEND_SETPRIORITY("/friend/setpriority", "POST", new String[] { "fid", "priority" }, true, false),

	MAIL_DELETE("/mail/delete", "POST", new String[] { "mid" }, true, true),
	MAIL_GET("/mail/get", "POST", new String[] { "mid" }, true, true),
	MAIL_READ("/mail/read", "POST", new String[] { "mid" }, true, true),
	MAIL_SEND("/mail/send", "POST", new String[] { "toid", "message" }, true, true),
	MAIL_UNREAD("/mail/unread", "POST", new String[] {}, true, false),

	NEWS_LIST("/news/list", "POST", new String[] {}, true, false),

	STORE_GETVENDING("/store/getvending", "POST", new String[] {}, true, false),
	STORE_GETSALE("/store/getsale", "POST", new String[] {}, true, true),

	/**
	 * Four keys, with credit third between creditid and verficationdata; keys are sent exactly as
	 * spelled here.
	 */
	ACCOUNT_CREDIT("/account/credit", "POST", new String[] { "type", "creditid", "credit", "verficationdata" }, true, true),
	ACCOUNT_PRESALE("/account/presale", "POST", new String[] { "purchaseid" }, true, true),

	FEEDBACK_SEND("/feedback/send", "POST", new String[] { "msg" }, true, true),

	IMAGE_UPLOAD_PHOTO("/image/upload_photo", "POST", new String[] { "photo" }, true, true),
	IMAGE_SET_PHOTO("/image/set_photo", "POST", new String[] { "ver" }, true, true),
	IMAGE_DOWNLOAD_PHOTO("/image/download_photo", "POST", new String[] { "userid" }, true, false),

	REPORT_STATS("/report/stats", "POST", new String[] { "data" }, true, false),

	INTERACTION_HURRY("/interaction/hurry", "POST", new String[] { "userid", "name", "userbuildingid" }, true, true),
	INTERACTION_ACCEPTHURRY("/interaction/accepthurry", "POST", new String[] { "iid" }, true, true);

	/**
	 * These public fields are set only by the constructor. Each constant is a single shared
	 * instance, so assigning to any of them changes that call for every later request.
	 */
	public String mPath;
	public String mHTTPMethod;
	/**
	 * Index i of this array names the JSON key for the i-th argument of API.send.
	 */
	public String[] mParams;
	/**
	 * True for every call except the gateway ones.
	 */
	public boolean mAuth;
	public boolean mNeedHandle;

	APICall(String path, String httpMethod, String[] params, boolean auth, boolean needHandle) {
		this.mPath = path;
		this.mHTTPMethod = httpMethod;
		this.mParams = params;
		this.mAuth = auth;
		this.mNeedHandle = needHandle;
	}
}
