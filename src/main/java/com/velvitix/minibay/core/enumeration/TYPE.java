/*
 * Holds the game's fixed code tables as enums nested in one holder class. Each enum pairs a
 * numeric code, as stored by the data layer, with a constant, and often with an Android string or
 * drawable resource id. Most enums fill a private static map in a static block that walks every
 * constant through EnumSet.allOf and keys it by its code. A static getter then turns a stored int
 * back into the constant and returns null when the code is absent; FACTION_DRAWABLE is the one
 * lookup that falls back to a fixed entry instead. The maps are written only during class
 * initialization and are read-only afterwards, so no call order is needed beyond first use. If two
 * constants shared a code, HashMap.put would keep the later one.
 */
package com.velvitix.minibay.core.enumeration;

import android.util.SparseArray;

import com.velvitix.minibay.R;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.data.entity.UserCampaign;
import com.velvitix.minibay.data.entity.UserCollection;
import com.velvitix.minibay.data.entity.UserData;
import com.velvitix.minibay.data.entity.UserDecoration;
import com.velvitix.minibay.data.entity.UserExpansion;
import com.velvitix.minibay.data.entity.UserItem;
import com.velvitix.minibay.data.entity.UserProduct;
import com.velvitix.minibay.data.entity.UserQuest;
import com.velvitix.minibay.data.entity.UserShip;
import com.velvitix.minibay.data.entity.XRate;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Has no state of its own; each lookup table lives in the nested enum that owns it and is built
 * the first time that enum is touched.
 */
public class TYPE {

	/**
	 * Maps cash ids 600001 to 600006 to drawable resources. Lookups go through mId, not the
	 * constant name, so renaming a constant does not change what getType finds.
	 */
	public enum CASH_DRAWABLE {
		CASH_600001(600001, R.drawable.cash_600001), 
		CASH_600002(600002, R.drawable.cash_600002), 
		CASH_600003(600003, R.drawable.cash_600003), 
		CASH_600004(600004, R.drawable.cash_600004), 
		CASH_600005(600005, R.drawable.cash_600005), 
		CASH_600006(600006, R.drawable.cash_600006);

		public int mId;
		public int mDrawbale;
		private static HashMap<Integer, CASH_DRAWABLE> mlookup = new HashMap<Integer, CASH_DRAWABLE>();
		static {
			// Runs once at class load. Enum constants are created before this block, so every
			// constant is in the map before any getType call can happen.
			for (CASH_DRAWABLE b : EnumSet.allOf(CASH_DRAWABLE.class))
				mlookup.put(b.mId, b);
		}

		CASH_DRAWABLE(int id, int drawable) {
			this.mId = id;
			this.mDrawbale = drawable;
		}

		/**
		 * Returns null for any id outside the six listed, for example getType(600007).
		 */
		public static CASH_DRAWABLE getType(int id) {
			return mlookup.get(id);
		}
	}

	public enum FACTION_DRAWABLE {
		FACTION_310001(310001, R.drawable.flag_310001), 
		FACTION_310002(310002, R.drawable.flag_310002), 
		FACTION_310003(310003, R.drawable.flag_310003), 
		FACTION_310004(310004, R.drawable.flag_310004), 
		FACTION_310005(310005, R.drawable.flag_310005);

		public int mID;
		public int mDrawable;
		/**
		 * Stores the drawable id itself rather than the constant, so getDrawble can hand back a
		 * plain int without a further field access.
		 */
		private static HashMap<Integer, Integer> mlookup = new HashMap<Integer, Integer>();
		static {
			for (FACTION_DRAWABLE b : EnumSet.allOf(FACTION_DRAWABLE.class))
				mlookup.put(b.mID, b.mDrawable);
		}

		FACTION_DRAWABLE(int id, int drawable) {
			this.mID = id;
			this.mDrawable = drawable;
		}

		// Unknown faction ids fall back to the first flag
		public static int getDrawble(int id) {
			// Tests containsKey first because unboxing the null that mlookup.get gives for a
			// missing key would throw NullPointerException. For example, id 310009 takes the else
			// branch and returns the drawable stored under 310001.
			if (mlookup.containsKey(id)) {
				return mlookup.get(id);
			} else {
				return mlookup.get(310001);
			}
		}
	}

	/**
	 * Codes run 1 to 5 in declaration order; getStatus(0) or any other unlisted value returns
	 * null.
	 */
	public enum DATA_STATUS {
		DEFAULT(1), OFF(2), LIMITED(3), HOT(4), DISABLE(5);
		public int mStatus;
		private static HashMap<Integer, DATA_STATUS> mlookup = new HashMap<Integer, DATA_STATUS>();
		static {
			for (DATA_STATUS data_status : EnumSet.allOf(DATA_STATUS.class))
				mlookup.put(data_status.mStatus, data_status);
		}

		DATA_STATUS(int status) {
			this.mStatus = status;
		}

		public static DATA_STATUS getStatus(int status) {
			return mlookup.get(status);
		}
	}

	/**
	 * Pairs each persisted user entity class with a numeric type code, and the lookup runs from an
	 * object's class to its code rather than from the code.
	 */
	public enum DATATYPE {
		UserData(1, UserData.class), UserBuilding(2, UserBuilding.class), UserProduct(3, UserProduct.class), UserExpansion(
				4, UserExpansion.class), UserDecoration(5, UserDecoration.class), UserShip(6, UserShip.class), UserItem(7,
				UserItem.class), UserCollection(8, UserCollection.class), UserQuest(9, UserQuest.class), UserCampaign(10,
				UserCampaign.class);

		public int type;
		public Class<?> claz;
		private static HashMap<Class<?>, DATATYPE> lookup = new HashMap<Class<?>, DATATYPE>();
		static {
			for (DATATYPE s : EnumSet.allOf(DATATYPE.class))
				lookup.put(s.claz, s);
		}

		/**
		 * Matches on the exact runtime class from getClass, so an instance of a subclass of one of
		 * these entity classes is not found and yields null. Passing null throws
		 * NullPointerException from the getClass call.
		 */
		public static <T> DATATYPE getType(T data) {
			return lookup.get(data.getClass());
		}

		/**
		 * claz is the key the static block uses, so each entity class must appear in only one
		 * constant or the later one replaces the earlier.
		 */
		private DATATYPE(int t, Class<?> c) {
			this.claz = c;
			this.type = t;
		}
	};

	public enum BUILDING {
		NULL(0), HOUSING(1), RESOURCE1(2), RESOURCE2(3), STORAGE(4), WORKSHOP1(5), WORKSHOP2(6), TOWNHOUSE(7), TRADEDOCK(
				8), FLAG(9), ACADEMIC(10), MERCHANT(11), ENTERTAINMENT(12), WELFARE(13), DEFENCE(14), ITEMCRAFT(15);
		public int type;

		private BUILDING(int t) {
			type = t;
		}

		private static final Map<Integer, BUILDING> lookup = new HashMap<Integer, BUILDING>();
		static {
			for (BUILDING s : EnumSet.allOf(BUILDING.class))
				lookup.put(s.type, s);
		}

		/**
		 * NULL carries code 0, so get(0) returns the NULL constant, while a code with no constant,
		 * such as 16, returns Java null.
		 */
		public static BUILDING get(int t) {
			return (lookup.get(t) == null ? null : lookup.get(t));
		}
	};

	public enum BUILDINGNODE {
		BUILDING, EXPANSION, SHIP
	};

	/**
	 * Codes skip 8, so getType(8) returns null even though 7 and 9 resolve.
	 */
	public enum BATTLE_TYPE {
		INVASON(1), MARCH(2), RESCUE(3), CAPTURE(4), RESIST(5), PLUNDER(6), CAMPAIGN(7), PURSUE(9), COUNTER(10), SALVAGE(
				11), QUEST(12);
		public int type;
		private static HashMap<Integer, BATTLE_TYPE> mlookup = new HashMap<Integer, BATTLE_TYPE>();
		static {
			for (BATTLE_TYPE pType : EnumSet.allOf(BATTLE_TYPE.class))
				mlookup.put(pType.type, pType);
		}

		BATTLE_TYPE(int type) {
			this.type = type;
		}

		public static BATTLE_TYPE getType(int type) {
			return mlookup.get(type);
		}
	}

	public enum ABILITY_TYPE {
		SINGLE(1), MULTIPLE(2), T(3), CROSS(4);
		public int type;

		ABILITY_TYPE(int type) {
			this.type = type;
		}

		/**
		 * Uses a switch rather than a lookup map. A new constant therefore also needs its own case
		 * here; without one, get keeps returning null for its code.
		 */
		public static ABILITY_TYPE get(int type) {
			switch (type) {
			case 1:
				return SINGLE;
			case 2:
				return MULTIPLE;
			case 3:
				return T;
			case 4:
				return CROSS;
			}
			return null;
		}
	}

	public enum QUEST_START {
		LEVEL(1), QUEST(2), BUILDING(3);
		/**
		 * The code field is private, so outside code can turn an int into a constant through
		 * getType but cannot read the int back from a constant.
		 */
		private int type;
		private static HashMap<Integer, QUEST_START> mlookup = new HashMap<Integer, QUEST_START>();
		static {
			for (QUEST_START pType : EnumSet.allOf(QUEST_START.class))
				mlookup.put(pType.type, pType);
		}

		QUEST_START(int type) {
			this.type = type;
		}

		public static QUEST_START getType(int type) {
			return mlookup.get(type);
		}
	}

	public enum TILE {
		LAND(1), RIVER(2), BRIDGE(3), RIDGE(4), SEA(5), BEACH(6);
		/**
		 * Private like the QUEST_START code: TILE values can be resolved from ints 1 to 6, but the
		 * int is not exposed.
		 */
		private int mType;
		private static HashMap<Integer, TILE> mlookup = new HashMap<Integer, TILE>();
		static {
			for (TILE reservation : EnumSet.allOf(TILE.class))
				mlookup.put(reservation.mType, reservation);
		}

		TILE(int type) {
			this.mType = type;
		}

		public static TILE getType(int type) {
			return mlookup.get(type);
		}
	}

	public enum QUEST_TYPE {
		PRIMARY(1), SECONDARY(2), DAILY(3), LIMIT(4);
		/**
		 * Private code field, so QUEST_TYPE supports int-to-constant lookup only.
		 */
		private int type;
		private static HashMap<Integer, QUEST_TYPE> mlookup = new HashMap<Integer, QUEST_TYPE>();
		static {
			for (QUEST_TYPE pType : EnumSet.allOf(QUEST_TYPE.class))
				mlookup.put(pType.type, pType);
		}

		QUEST_TYPE(int type) {
			this.type = type;
		}

		public static QUEST_TYPE getType(int type) {
			return mlookup.get(type);
		}
	}

	public enum QUEST_ACTION {
		RESOURCE(1), PRODUCT(2), FUNCTION(3), BUILDING(4), TRADE(5), TRADEWITHPRODUCT(6), VICTORY(7), VICTORYWITHBATTLE(
				8), RESOURCE_SUPPLY(9), PRODUCT_SUPPLY(10), SHIP_COUNT(11), SHIP(12), ITEM(13), TRADEWITHOUTPORT(14), HELP(
				15);
		private static HashMap<Integer, QUEST_ACTION> mlookup = new HashMap<Integer, QUEST_ACTION>();
		static {
			// The map is declared above the type field and the block still works. Enum constants
			// are constructed before the remaining static initializers run, so every constant
			// already holds its type when this loop reads it.
			for (QUEST_ACTION pType : EnumSet.allOf(QUEST_ACTION.class))
				mlookup.put(pType.type, pType);
		}

		private int type;

		QUEST_ACTION(int type) {
			this.type = type;
		}

		public static QUEST_ACTION getType(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * NULL takes code 0, so getType(0) yields that constant, while codes above 16 yield null.
	 */
	public enum QUEST_FUNCTION_ACTION {
		NULL(0),REGISTRATION(1), MOVE(2),MOVEINTOSHIPYARD(3), BUILDINGSTOP(4), ADDFRIEND(5), EQUIPITEM(6), BUYITEMSLOT(
				7), REPAIRESHIP(8), EXPANDLAND(9), EXPANDDOCK(10), SELLTOMERCHANT(11), PORT(12), WITHRAW(13), VISIT(14), HELP(15),HURRY(16);
		public int type;
		private static HashMap<Integer, QUEST_FUNCTION_ACTION> mlookup = new HashMap<Integer, QUEST_FUNCTION_ACTION>();
		static {
			for (QUEST_FUNCTION_ACTION pType : EnumSet.allOf(QUEST_FUNCTION_ACTION.class))
				mlookup.put(pType.type, pType);
		}

		QUEST_FUNCTION_ACTION(int type) {
			this.type = type;
		}

		public static QUEST_FUNCTION_ACTION getType(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * Each guide has a type code and a second value, diraction, which takes only 0, 1 or 2 in the
	 * listed constants. Codes jump from 15 to 20 and from 40 to 44, so getType(17) or getType(42)
	 * returns null.
	 */
	public enum QUEST_GUIDE {
		SHOP(1,0), CITY(2,1), LAND(3,1), RESOURCE(4,1), PRODUCT(5,1), EXPAND(6,1), BUILDING_CELL1(7,1), BUILDING_CELL2(8,1), SHIP_CELL1(9,1), SHIP_CELL2(
				10,1), SHIP_STORE(11,0),SHIP_YARD(12,0), MAP(13,0), MOVE(14,2), COLLECT(15,2),

		PRODECU_ROUTE(20, 0), ENEMY_ROUTE(21, 0), PORT(22, 0), SLOT(23,0), DOCK(24,0), PORT200001(25, 0), BUILDING_CELL4(
				26, 1), BUILDING_CELL7(27, 1), BUILDING_CELL9(28, 1), BUILDING_CELL5(29, 1), BUILDING_CELL6(30, 1), BUILDING_CELL3(
				31, 1), BUILDING_CELL8(32, 1), SHIP(33,1),SAIL(34,1),ATTACK(35,1),
		       TRADEPOPUP_CELL(36,0),TRADEPOPUP_EQUIP(37,1),TRADEPOPUP_SAIL(38,1),HOSTILE_TAB(39,1),PORT200016(40,1),
		
		SELECT_SHIP(44,0),FIRTST_SHIP(45,0),FIRTST_ITEM(46,0),EQUIP(47,0);
		
		public int type;
		public int diraction;
		private static HashMap<Integer, QUEST_GUIDE> mlookup = new HashMap<Integer, QUEST_GUIDE>();
		static {
			for (QUEST_GUIDE pType : EnumSet.allOf(QUEST_GUIDE.class))
				mlookup.put(pType.type, pType);
		}

		QUEST_GUIDE(int type, int diraction) {
			this.type = type;
			this.diraction = diraction;
		}

		public static QUEST_GUIDE getType(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * Keys 1 to 20 each map to the tip string with the same number. For example, get(7) returns
	 * PROMP7, whose string field holds ui_game_tip_prompt_7.
	 */
	public enum PROMPT {
		PROMP1(1, R.string.ui_game_tip_prompt_1), PROMP2(2, R.string.ui_game_tip_prompt_2), PROMP3(3,
				R.string.ui_game_tip_prompt_3),
		PROMP4(4, R.string.ui_game_tip_prompt_4), PROMP5(5, R.string.ui_game_tip_prompt_5), PROMP6(6,
				R.string.ui_game_tip_prompt_6),
		PROMP7(7, R.string.ui_game_tip_prompt_7), PROMP8(8, R.string.ui_game_tip_prompt_8), PROMP9(9,
				R.string.ui_game_tip_prompt_9),
		PROMP10(10, R.string.ui_game_tip_prompt_10), PROMP11(11, R.string.ui_game_tip_prompt_11), PROMP12(12,
				R.string.ui_game_tip_prompt_12),
		PROMP13(13, R.string.ui_game_tip_prompt_13), PROMP14(14, R.string.ui_game_tip_prompt_14), PROMP15(15,
				R.string.ui_game_tip_prompt_15),
		PROMP16(16, R.string.ui_game_tip_prompt_16), PROMP17(17, R.string.ui_game_tip_prompt_17), PROMP18(18,
				R.string.ui_game_tip_prompt_18),
		PROMP19(19, R.string.ui_game_tip_prompt_19), PROMP20(20, R.string.ui_game_tip_prompt_20);
		;
		public int string;
		public int key;
		private static HashMap<Integer, PROMPT> mlookup = new HashMap<Integer, PROMPT>();
		static {
			for (PROMPT aa : EnumSet.allOf(PROMPT.class))
				mlookup.put(aa.key, aa);
		}

		PROMPT(int key, int string) {
			this.key = key;
			this.string = string;
		}

		public static PROMPT get(int type) {
			return mlookup.get(type);
		}
	}

	public enum EXPANSION {
		TYPE_1, TYPE_2,
	}

	public enum SHIPYARD_TYPE {
		DOCK, PORT, REPAIR, ITEM;
	}

	/**
	 * Lists the same five flag ids and drawables as FACTION_DRAWABLE but keeps a separate table,
	 * and its getter has no fallback.
	 */
	public enum PORT_FLAG {
		FLAG_310001(310001, R.drawable.flag_310001), FLAG_310002(310002, R.drawable.flag_310002), FLAG_310003(310003,
				R.drawable.flag_310003), FLAG_310004(310004, R.drawable.flag_310004), FLAG_310005(310005,
				R.drawable.flag_310005);
		;
		public int id;
		public int drawable;
		private static HashMap<Integer, Integer> mlookup = new HashMap<Integer, Integer>();
		static {
			for (PORT_FLAG pFlag : EnumSet.allOf(PORT_FLAG.class))
				mlookup.put(pFlag.id, pFlag.drawable);
		}

		private PORT_FLAG(int id, int d) {
			this.id = id;
			this.drawable = d;
		}

		/**
		 * Returns a boxed Integer that is null for any id outside 310001 to 310005. Assigning that
		 * result straight to an int throws NullPointerException.
		 */
		public static Integer getDrawable(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Maps port ids 200001 to 200015 to their name string resources. getType returns the constant,
	 * and its mName gives the string id.
	 */
	public enum PORT {

		PORT_200001(200001, R.string.port_name_200001), PORT_200002(200002, R.string.port_name_200002), PORT_200003(
				200003, R.string.port_name_200003),
		PORT_200004(200004, R.string.port_name_200004), PORT_200005(200005, R.string.port_name_200005), PORT_200006(
				200006, R.string.port_name_200006),
		PORT_200007(200007, R.string.port_name_200007), PORT_200008(200008, R.string.port_name_200008), PORT_200009(
				200009, R.string.port_name_200009),
		PORT_200010(200010, R.string.port_name_200010), PORT_200011(200011, R.string.port_name_200011), PORT_200012(
				200012, R.string.port_name_200012),
		PORT_200013(200013, R.string.port_name_200013), PORT_200014(200014, R.string.port_name_200014), PORT_200015(
				200015, R.string.port_name_200015),

		;

		public int mName;
		public int mId;

		private static HashMap<Integer, PORT> mlookup = new HashMap<Integer, PORT>();
		static {
			for (PORT b : EnumSet.allOf(PORT.class))
				mlookup.put(b.mId, b);
		}

		PORT(int id, int name) {
			this.mId = id;
			this.mName = name;
		}

		public static PORT getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Each decoration id carries two drawables, mDrawbale from the decoration_ resource and
	 * mShopDrawbale from the shop_ resource with the same number, so one getType call supplies
	 * both images.
	 */
	public enum DECORATION_DRAWABLE {
		DECORATION_402001(402001, R.drawable.decoration_402001, R.drawable.shop_402001), DECORATION_402002(402002,
				R.drawable.decoration_402002, R.drawable.shop_402002),
		DECORATION_402003(402003, R.drawable.decoration_402003, R.drawable.shop_402003), DECORATION_402004(402004,
				R.drawable.decoration_402004, R.drawable.shop_402004),
		DECORATION_402005(402005, R.drawable.decoration_402005, R.drawable.shop_402005), DECORATION_402006(402006,
				R.drawable.decoration_402006, R.drawable.shop_402006),
		DECORATION_402007(402007, R.drawable.decoration_402007, R.drawable.shop_402007), DECORATION_402008(402008,
				R.drawable.decoration_402008, R.drawable.shop_402008),
		DECORATION_402009(402009, R.drawable.decoration_402009, R.drawable.shop_402009), DECORATION_402010(402010,
				R.drawable.decoration_402010, R.drawable.shop_402010),
		DECORATION_402011(402011, R.drawable.decoration_402011, R.drawable.shop_402011), DECORATION_402012(402012,
				R.drawable.decoration_402012, R.drawable.shop_402012),
		;
		public int mId;
		public int mDrawbale;
		public int mShopDrawbale;
		private static HashMap<Integer, DECORATION_DRAWABLE> mlookup = new HashMap<Integer, DECORATION_DRAWABLE>();
		static {
			for (DECORATION_DRAWABLE b : EnumSet.allOf(DECORATION_DRAWABLE.class))
				mlookup.put(b.mId, b);
		}

		DECORATION_DRAWABLE(int id, int drawable, int shopDrawable) {
			this.mId = id;
			this.mDrawbale = drawable;
			this.mShopDrawbale = shopDrawable;
		}

		public static DECORATION_DRAWABLE getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Codes run from TIME at 0 to REFINEDIRON at 7. The same code is the key that xchange passes
	 * to DATA.getXRate.
	 */
	public enum XRATE {
		TIME(0),
		WOOD(1),
		STONE(2),
		IRON(3),
		COAL(4),
		LUMBER(5),
		CUTSTONE(6),
		REFINEDIRON(7),
		;

		public int type;
		/**
		 * Uses Android's int-keyed SparseArray instead of a HashMap. Its get returns null for a
		 * missing key, so getXRATE(8) yields null.
		 */
		private static SparseArray<XRATE> lookup = new SparseArray<XRATE>();
		static {
			for (XRATE s : EnumSet.allOf(XRATE.class))
				lookup.put(s.type, s);
		}

		private XRATE(int t) {
			this.type = t;
		}

		public static XRATE getXRATE(int type) {
			return lookup.get(type);
		}

		// Converts a value using this type's exchange rate, rounding up
		public int xchange(int value) {
			// Fetches the rate on every call instead of caching it, so each conversion uses
			// whatever DATA.getXRate returns at that moment.
			XRate rate = DATA.getXRate(type);
			// The divisor is cast to double so the quotient keeps its fraction before Math.ceil.
			// Value 10 at rate 3 gives 3.33, which rounds up to 4, while 9 at rate 3 gives exactly
			// 3. A rate of 0 makes the quotient infinite, and the int cast turns that into
			// Integer.MAX_VALUE for a positive value, Integer.MIN_VALUE for a negative one, and 0
			// when value is also 0, since 0 over 0.0 is NaN.
			return (int) Math.ceil(value / (double) rate.rate);
		}
	};

	/**
	 * NULL uses 0 for its id, string and drawable, and Android never assigns 0 as a resource id.
	 * getType(0) therefore returns a real constant whose res and drawable point at no resource,
	 * while slots 1 to 5 each carry a label string and an icon.
	 */
	public enum ITEM_SLOT {
		NULL(0, 0, 0), PROW(1, R.string.ui_game_label_shipslot_1, R.drawable.icon_itemslot_prow), HULL(2,
				R.string.ui_game_label_shipslot_2, R.drawable.icon_itemslot_hull), SAILS(3,
				R.string.ui_game_label_shipslot_3, R.drawable.icon_itemslot_sail), LOOKOUT(4,
				R.string.ui_game_label_shipslot_4, R.drawable.icon_itemslot_lookout), STERN(5,
				R.string.ui_game_label_shipslot_5, R.drawable.icon_itemslot_stern);

		public int id;
		public int res;
		public int drawable;
		private static HashMap<Integer, ITEM_SLOT> mlookup = new HashMap<Integer, ITEM_SLOT>();
		static {
			for (ITEM_SLOT b : EnumSet.allOf(ITEM_SLOT.class))
				mlookup.put(b.id, b);
		}

		ITEM_SLOT(int id, int res, int drawable) {
			this.id = id;
			this.res = res;
			this.drawable = drawable;
		}

		public static ITEM_SLOT getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Item ids fall into four series, 1401xxx, 1402xxx, 1403xxx and 1404xxx, each numbered from
	 * 001 without gaps. An id missing from the list returns null from getType.
	 */
	public enum ITEM_DRAWABLE {
		ITEM_1401001(1401001, R.drawable.item_1401001),
		ITEM_1401002(1401002, R.drawable.item_1401002),
		ITEM_1401003(1401003, R.drawable.item_1401003),
		ITEM_1401004(1401004, R.drawable.item_1401004),
		ITEM_1401005(1401005, R.drawable.item_1401005),
		ITEM_1401006(1401006, R.drawable.item_1401006),
		ITEM_1401007(1401007, R.drawable.item_1401007),
		ITEM_1401008(1401008, R.drawable.item_1401008),
		ITEM_1401009(1401009, R.drawable.item_1401009),
		ITEM_1401010(1401010, R.drawable.item_1401010),
		ITEM_1401011(1401011, R.drawable.item_1401011),
		ITEM_1401012(1401012, R.drawable.item_1401012),
		ITEM_1401013(1401013, R.drawable.item_1401013),
		ITEM_1401014(1401014, R.drawable.item_1401014),
		ITEM_1401015(1401015, R.drawable.item_1401015),
		ITEM_1401016(1401016, R.drawable.item_1401016),
		ITEM_1401017(1401017, R.drawable.item_1401017),
		ITEM_1401018(1401018, R.drawable.item_1401018),
		ITEM_1401019(1401019, R.drawable.item_1401019),
		ITEM_1401020(1401020, R.drawable.item_1401020),
		ITEM_1401021(1401021, R.drawable.item_1401021),
		ITEM_1401022(1401022, R.drawable.item_1401022),
		ITEM_1401023(1401023, R.drawable.item_1401023),
		ITEM_1401024(1401024, R.drawable.item_1401024),
		ITEM_1401025(1401025, R.drawable.item_1401025),
		ITEM_1401026(1401026, R.drawable.item_1401026),
		ITEM_1401027(1401027, R.drawable.item_1401027),
		ITEM_1401028(1401028, R.drawable.item_1401028),
		ITEM_1401029(1401029, R.drawable.item_1401029),
		ITEM_1401030(1401030, R.drawable.item_1401030),
		ITEM_1401031(1401031, R.drawable.item_1401031),
		ITEM_1401032(1401032, R.drawable.item_1401032),
		ITEM_1401033(1401033, R.drawable.item_1401033),
		ITEM_1401034(1401034, R.drawable.item_1401034),
		ITEM_1401035(1401035, R.drawable.item_1401035),

		ITEM_1402001(1402001, R.drawable.item_1402001),
		ITEM_1402002(1402002, R.drawable.item_1402002),
		ITEM_1402003(1402003, R.drawable.item_1402003),
		ITEM_1402004(1402004, R.drawable.item_1402004),
		ITEM_1402005(1402005, R.drawable.item_1402005),
		ITEM_1402006(1402006, R.drawable.item_1402006),
		ITEM_1402007(1402007, R.drawable.item_1402007),
		ITEM_1402008(1402008, R.drawable.item_1402008),

		ITEM_1403001(1403001, R.drawable.item_1403001),
		ITEM_1403002(1403002, R.drawable.item_1403002),
		ITEM_1403003(1403003, R.drawable.item_1403003),
		ITEM_1403004(1403004, R.drawable.item_1403004),
		ITEM_1403005(1403005, R.drawable.item_1403005),
		ITEM_1403006(1403006, R.drawable.item_1403006),
		ITEM_1403007(1403007, R.drawable.item_1403007),
		ITEM_1403008(1403008, R.drawable.item_1403008),
		ITEM_1403009(1403009, R.drawable.item_1403009),
		ITEM_1403010(1403010, R.drawable.item_1403010),
		ITEM_1403011(1403011, R.drawable.item_1403011),
		ITEM_1403012(1403012, R.drawable.item_1403012),
		ITEM_1403013(1403013, R.drawable.item_1403013),
		ITEM_1403014(1403014, R.drawable.item_1403014),
		ITEM_1403015(1403015, R.drawable.item_1403015),
		ITEM_1403016(1403016, R.drawable.item_1403016),

		ITEM_1404001(1404001, R.drawable.item_1404001),
		ITEM_1404002(1404002, R.drawable.item_1404002),
		ITEM_1404003(1404003, R.drawable.item_1404003),
		ITEM_1404004(1404004, R.drawable.item_1404004)

		;

		public int mId;
		public int mDrawbale;

		private static HashMap<Integer, ITEM_DRAWABLE> mlookup = new HashMap<Integer, ITEM_DRAWABLE>();
		static {
			for (ITEM_DRAWABLE b : EnumSet.allOf(ITEM_DRAWABLE.class))
				mlookup.put(b.mId, b);
		}

		ITEM_DRAWABLE(int id, int drawable) {
			this.mId = id;
			this.mDrawbale = drawable;
		}

		public static ITEM_DRAWABLE getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Each culture has a locale-style key string and an int type. The map is keyed only by the
	 * int, so get resolves type 2 to EN_US, and nothing here resolves a key string.
	 */
	public enum DeviceCulture {
		ZH_CN("zh_cn", 1), EN_US("en_us", 2), KOREAN("ko_kr", 3), ZH_TW("zh_tw", 4);

		public String key;
		public int type;
		private static HashMap<Integer, DeviceCulture> mlookup = new HashMap<Integer, DeviceCulture>();
		static {
			for (DeviceCulture aa : EnumSet.allOf(DeviceCulture.class))
				mlookup.put(aa.type, aa);
		}

		DeviceCulture(String k, int t) {
			this.key = k;
			this.type = t;
		}

		public static DeviceCulture get(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * Levels start at 4 rather than 1, and nothing here turns a stored level back into a constant.
	 */
	public enum REPUTATION {
		HOSTILE(4), NEUTRAL(5), FRIENDLY(6), HONORIFIC(7), RESPECT(8);
		public int mLevel;

		private REPUTATION(int l) {
			this.mLevel = l;
		}
	};

	public enum DROP_TYPE {
		DATA(1), BATTLE(2), SOCIAL(3);

		public int type;

		private DROP_TYPE(int t) {
			this.type = t;
		}
	}

	/**
	 * Ids 1 to 14 map to animation constants; getType returns null outside that range.
	 */
	public enum AbilityAnimation {
		Casting_Attack(1), Casting_Spell(2), Receive_Recover(3), Receive_attack_single(4), Receive_attack_triple(
				5), Receive_attack_bang(6), Rolling_Arrow_Of_Naga(7), Rolling_Wrath_Of_Poseiden(8), Rolling_Deadly_Cross(
				9), Area_Craken_Bait(10), Area_Blessing(11), Nage_Receive(12), Poseiden_Receive(13), DeadlyCross_Receive(
				14);

		public int mId;
		private static HashMap<Integer, AbilityAnimation> mlookup = new HashMap<Integer, AbilityAnimation>();
		static {
			for (AbilityAnimation aa : EnumSet.allOf(AbilityAnimation.class))
				mlookup.put(aa.mId, aa);
		}

		AbilityAnimation(int id) {
			this.mId = id;
		}

		public static AbilityAnimation getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * The codes are not interchangeable with FontSpriteType: code 2 means Critical here but Damage
	 * there, and Recover is 4 here but 5 there.
	 */
	public enum DamageType {
		Damage(1), Critical(2), Resist(3), Recover(4);
		public int Type;
		private static HashMap<Integer, DamageType> mlookup = new HashMap<Integer, DamageType>();
		static {
			for (DamageType aa : EnumSet.allOf(DamageType.class))
				mlookup.put(aa.Type, aa);
		}

		DamageType(int typeId) {
			this.Type = typeId;
		}

		public static DamageType getType(int type) {
			return mlookup.get(type);
		}

	}

	public enum FontSpriteType {
		/**
		 * Drop has Size 16 and every other kind has 20. Drop, at code 1, has no counterpart in
		 * DamageType.
		 */
		Drop(1, 16), Damage(2, 20), Critical(3, 20), Resist(4, 20), Recover(5, 20);

		public int Type;
		public int Size;
		private static HashMap<Integer, FontSpriteType> mlookup = new HashMap<Integer, FontSpriteType>();
		static {
			for (FontSpriteType aa : EnumSet.allOf(FontSpriteType.class))
				mlookup.put(aa.Type, aa);
		}

		private FontSpriteType(int typeId, int Size) {
			this.Type = typeId;
			this.Size = Size;
		}

		public static FontSpriteType getType(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * Channel ids are the constants' ordinals, NONE being 0 and MOBAGE 7. Inserting or reordering
	 * constants therefore changes the id that every later channel maps to.
	 */
	public enum BindChannel {
		NONE, WIYUN, WEIYOUXI, PAPAYA, NINEONE, FACEBOOK, RENREN, MOBAGE;

		private static HashMap<Integer, BindChannel> mlookup = new HashMap<Integer, BindChannel>();
		static {
			for (BindChannel channel : EnumSet.allOf(BindChannel.class))
				mlookup.put(channel.ordinal(), channel);
		}

		public static BindChannel get(int id) {
			return mlookup.get(id);
		}
	}

	public enum StatsType {
		NONE, Buy_Building, Buy_Ship, Buy_Research, Buy_Itemslot, Buy_Item, Redeem_Collection, Continue_Login, Game_Session, Item_Drop, Quest_Complete, Product_Production, Trade, FirstBattle,GiveupMarch,ShipRepaired;
	}

	public static enum SHIPSTAT_TYPE {
		DAMAGE(1, R.drawable.icon_ship_damage), ARMOR(2, R.drawable.icon_ship_armor), HITPOINT(3,
				R.drawable.icon_ship_hitpoint), CRITICAL(4, R.drawable.icon_ship_critical), RESIST(5,
				R.drawable.icon_ship_resist), CARGO(6, R.drawable.icon_ship_cargo);

		public int mType;
		public int drawable;

		SHIPSTAT_TYPE(int type, int drawable) {
			this.mType = type;
			this.drawable = drawable;
		}

		private static HashMap<Integer, SHIPSTAT_TYPE> mlookup = new HashMap<Integer, SHIPSTAT_TYPE>();
		static {
			for (SHIPSTAT_TYPE b : EnumSet.allOf(SHIPSTAT_TYPE.class))
				mlookup.put(b.mType, b);
		}

		public static SHIPSTAT_TYPE getType(int type) {
			// Returns null for any type outside 1 to 6, the same result a plain get would give.
			return mlookup.containsKey(type) ? mlookup.get(type) : null;
		}
	}

	/**
	 * Ids run from 1 for COMMON to 5 for SPECIAL; getType returns null for any other id.
	 */
	public static enum ITEM_QUALITY {
		COMMON(1), UNCOMMON(2), RARA(3), EPIC(4), SPECIAL(5);

		public int id;

		private ITEM_QUALITY(int id) {
			this.id = id;
		}

		private static HashMap<Integer, ITEM_QUALITY> mlookup = new HashMap<Integer, ITEM_QUALITY>();
		static {
			for (ITEM_QUALITY iQuality : EnumSet.allOf(ITEM_QUALITY.class))
				mlookup.put(iQuality.id, iQuality);
		}

		public static ITEM_QUALITY getType(int id) {
			return mlookup.get(id);
		}
	}

	/**
	 * Sizes 1 to 4, with no reverse lookup from the int.
	 */
	public static enum SHIP_TYPE {
		SMALL(1), MEDIUM(2), LARGE(3), HUGE(4);

		public int type;

		private SHIP_TYPE(int t) {
			this.type = t;
		}
	}

	/**
	 * Only code 1 resolves, to HURRY; every other code returns null.
	 */
	public enum INTERACTION_TYPE {
		HURRY(1);

		public int type;

		private INTERACTION_TYPE(int type) {
			this.type = type;
		}

		private static HashMap<Integer, INTERACTION_TYPE> mlookup = new HashMap<Integer, INTERACTION_TYPE>();
		static {
			for (INTERACTION_TYPE pType : EnumSet.allOf(INTERACTION_TYPE.class))
				mlookup.put(pType.type, pType);
		}

		public static INTERACTION_TYPE getType(int type) {
			return mlookup.get(type);
		}
	}

	/**
	 * Each constant calls TEXTURE.getTextureRegion once, while POPUP is being initialized on its
	 * first use, and keeps that region in mRegion for the life of the class. A region that TEXTURE
	 * supplies later is not picked up.
	 */
	public enum POPUP {
		COIN(TEXTURE.getTextureRegion("icon_coin.png")), XP(TEXTURE.getTextureRegion("icon_drop_xp.png")), BOX(
				TEXTURE.getTextureRegion("icon_drop_item.png"));

		public ITextureRegion mRegion;

		private POPUP(ITextureRegion mRegion) {
			this.mRegion = mRegion;
		}
	}

	public static enum ITEM_TYPE {
		/**
		 * DAMAGE_ABILITY and DAMAGE_ENHANCER share the offensive icon, so the drawable alone
		 * cannot tell them apart; their ids 3 and 5 stay distinct in the lookup.
		 */
		POWERUP(1, R.drawable.icon_itemtype_stats), SPEED(2, R.drawable.icon_itemtype_efficiency), DAMAGE_ABILITY(3,
				R.drawable.icon_itemtype_offensive), RECOVER_ABILITY(4, R.drawable.icon_itemtype_healing), DAMAGE_ENHANCER(
				5, R.drawable.icon_itemtype_offensive);

		public int id;
		public int drawable;

		private ITEM_TYPE(int id, int drawable) {
			this.id = id;
			this.drawable = drawable;
		}

		private static HashMap<Integer, ITEM_TYPE> mlookup = new HashMap<Integer, ITEM_TYPE>();
		static {
			for (ITEM_TYPE type : EnumSet.allOf(ITEM_TYPE.class))
				mlookup.put(type.id, type);
		}

		public static ITEM_TYPE get(int id) {
			return mlookup.get(id);
		}
	}

}
