/*
 * Ties game ids to the assets that show them, through nested enums that each act as a fixed table
 * from an integer or string id to R values, texture regions, asset file names or URL strings. Each
 * keyed enum copies its constants into a private static HashMap when its class initializes, and
 * its static lookup method only reads that map afterwards; the enums share no state. Depending on
 * the enum, an unknown id yields null, a NullPointerException, or, in PRODUCTION_DRAWABLE and
 * ACHIEVEMENT, a fixed fallback entry. Enums that hold texture regions call
 * TEXTURE.getTextureRegion once per constant on first use and keep the results.
 */
package com.velvitix.minibay.core.enumeration;

import com.velvitix.minibay.R;
import com.velvitix.minibay.game.texture.TEXTURE;

import java.util.EnumSet;
import java.util.HashMap;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Only an outer holder: it has no fields or methods of its own, and every table is a public nested
 * enum reached as RESOURCES.NAME.
 */
public class RESOURCES {
	/**
	 * Resource kinds with a numeric type from 1 to 9, an R.drawable value and a file name; getType
	 * turns a stored type number back into its constant.
	 */
	public enum RESOURCE {

		/**
		 * The first constructor argument is the key used by getType, not the ordinal: WOOD has
		 * ordinal 0 but type 1, so getType(1) returns WOOD and getType(0) returns null.
		 */
		WOOD(1, R.drawable.icon_res_wood, "icon_res_wood.png"),
		STONE(2, R.drawable.icon_res_stone, "icon_res_stone.png"),
		IRON(3, R.drawable.icon_res_iron, "icon_res_iron.png"),
		COAL(4, R.drawable.icon_res_coal, "icon_res_coal.png"),
		LUMBER(5, R.drawable.icon_res_lumber, "icon_res_lumber.png"),
		CUTSTONE(6, R.drawable.icon_res_cutstone, "icon_res_cutstone.png"),
		REFINEDIRON(7, R.drawable.icon_res_refinediron, "icon_res_refinediron.png"),
		JOLLY_ROGER(8, R.drawable.icon_res_pirate, "icon_res_pirate.png"),
		MEDAL(9, R.drawable.icon_res_medal, "icon_res_medal.png");

		/**
		 * Filled by the static block below rather than by the constructor, because Java does not
		 * let an enum constructor refer to a non-constant static field, and the constants are
		 * created before this field is initialized.
		 */
		private static HashMap<Integer, RESOURCE> mlookup = new HashMap<Integer, RESOURCE>();

		static {

			// EnumSet.allOf visits the constants in declaration order. The nine types are
			// distinct, so each key maps to exactly one constant; a repeated type would let the
			// later constant replace the earlier one in the map.
			for (RESOURCE res : EnumSet.allOf(RESOURCE.class))

				mlookup.put(res.type, res);

		}

		public int res;
		/**
		 * The key for getType, set from the constructor's first argument.
		 */
		public int type;
		/**
		 * The R.drawable value passed as the second argument.
		 */
		public int drawable;
		/**
		 * The file name passed as the third argument, for example "icon_res_wood.png" for WOOD.
		 */
		public String region;

		/**
		 * Enum constructors are private by rule and run once per constant during class
		 * initialization, before the static block fills mlookup.
		 */
		private RESOURCE(int t, int d, String r) {
			type = t;
			drawable = d;
			region = r;
		}

		/**
		 * The int argument is autoboxed to Integer for HashMap.get. Any value outside 1 to 9
		 * returns null, so callers must check the result before reading its fields.
		 */
		public static RESOURCE getType(int motion) {
			return mlookup.get(motion);
		}
	};
	
	/**
	 * Product categories keyed 0 to 9, with one R.drawable value each; NULL takes key 0 and passes
	 * the same drawable value as FOOD.
	 */
	public enum PRODUCTION_TYPE {
		NULL(0,R.drawable.icon_producttype_1),
		FOOD(1, R.drawable.icon_producttype_1),
		DRINK(2, R.drawable.icon_producttype_2),
		MANUFACTORED(3, R.drawable.icon_producttype_3),
		MILITARY(4, R.drawable.icon_producttype_4),
		CLOTHING(5, R.drawable.icon_producttype_5),
		FARMING(6, R.drawable.icon_producttype_6),
		LIVESTOCK(7, R.drawable.icon_producttype_7),
		LUXURY(8, R.drawable.icon_producttype_8),
		MINING(9, R.drawable.icon_producttype_9);
	
	/**
	 * Built in the static block below from each constant's mType. It comes after the constants
	 * because Java requires enum constants to be listed first.
	 */
	private static HashMap<Integer, PRODUCTION_TYPE> mlookup = new HashMap<Integer, PRODUCTION_TYPE>();

	/**
	 * Private, so code outside RESOURCES can go from a number to a constant through getType but
	 * cannot read the number back from a constant.
	 */
	private int mType;
	public int mDrawable;

	static {

		// Keys 0 to 9 are distinct, so the map ends up with ten entries, one per constant.
		for (PRODUCTION_TYPE pType : EnumSet.allOf(PRODUCTION_TYPE.class))

			mlookup.put(pType.mType, pType);

	}

	private PRODUCTION_TYPE(int type, int drawable) {
		mType = type;
		mDrawable = drawable;
	}

	/**
	 * Returns null for any number other than 0 to 9. getType(0) returns the constant NULL, not a
	 * Java null.
	 */
	public static PRODUCTION_TYPE getType(int type) {
		return mlookup.get(type);
	}
}

	/**
	 * A second set of resource entries, keyed 4 to 7, each carrying five R.drawable values in a
	 * fixed order instead of one.
	 */
	public enum RESOURCE2 {
		/**
		 * Each array is created once here and shared by every reader of mDrawables. COAL_2 uses
		 * key 4, the same number RESOURCE gives COAL, so RESOURCE2.getType(RESOURCE.COAL.type)
		 * returns COAL_2.
		 */
		COAL_2(4, new int[] { R.drawable.coal1,R.drawable.coal2,R.drawable.coal3,R.drawable.coal4,R.drawable.coal5}), LUMBER_2(5,
				new int[] { R.drawable.lumber1,R.drawable.lumber2,R.drawable.lumber3,R.drawable.lumber4,R.drawable.lumber5}), STONE_2(6,
				new int[] { R.drawable.stone1,R.drawable.stone2,R.drawable.stone3,R.drawable.stone4,R.drawable.stone5}), REFINEDIRON_2(7,
				new int[] { R.drawable.refinediron1,R.drawable.refinediron2,R.drawable.refinediron3,R.drawable.refinediron4,R.drawable.refinediron5});

		/**
		 * Maps each key to its constant; filled once during class initialization from every
		 * constant's type.
		 */
		private static HashMap<Integer, RESOURCE2> mlookup = new HashMap<Integer, RESOURCE2>();

		static {
			for (RESOURCE2 res : EnumSet.allOf(RESOURCE2.class))
				mlookup.put(res.type, res);
		}

		public int type;
		/**
		 * Public and mutable: each constant holds one array for the life of the class, so a write
		 * to an element changes it for every later reader. Indexes 0 to 4 are valid; index 5
		 * throws ArrayIndexOutOfBoundsException.
		 */
		public int[] mDrawables;

		private RESOURCE2(int t, int[] d) {
			type = t;
			mDrawables = d;
		}

		/**
		 * Looks up motion as a type key: getType(4) returns COAL_2, and any value outside 4 to 7
		 * returns null.
		 */
		public static RESOURCE2 getType(int motion) {
			return mlookup.get(motion);
		}
	};

	/**
	 * Ship images as texture regions, keyed by a string made of the ship id plus "_0" or "_1".
	 * Each _0 constant takes the region named with "_B.png" and each _1 constant the one named
	 * with "_A.png" for the same ship.
	 */
	public enum SHIP {
		/**
		 * All 42 constants call TEXTURE.getTextureRegion while the SHIP class initializes, so the
		 * first reference to SHIP runs 42 lookups at once and keeps their results for the life of
		 * the class.
		 */
		SHIP_901001_0("901001_0", TEXTURE.getTextureRegion("901001_B.png")), SHIP_901001_1("901001_1",
				TEXTURE.getTextureRegion("901001_A.png")), SHIP_901002_0("901002_0", TEXTURE
				.getTextureRegion("901002_B.png")), SHIP_901002_1("901002_1", TEXTURE
				.getTextureRegion("901002_A.png")), SHIP_901003_0("901003_0", TEXTURE
				.getTextureRegion("901003_B.png")), SHIP_901003_1("901003_1", TEXTURE
				.getTextureRegion("901003_A.png")), SHIP_902001_0("902001_0", TEXTURE
				.getTextureRegion("902001_B.png")), SHIP_902001_1("902001_1", TEXTURE
				.getTextureRegion("902001_A.png")), SHIP_902002_0("902002_0", TEXTURE
				.getTextureRegion("902002_B.png")), SHIP_902002_1("902002_1", TEXTURE
				.getTextureRegion("902002_A.png")),
		SHIP_902003_0("902003_0", TEXTURE.getTextureRegion("902003_B.png")), SHIP_902003_1("902003_1", TEXTURE
				.getTextureRegion("902003_A.png")),
		SHIP_902004_0("902004_0", TEXTURE.getTextureRegion("902004_B.png")), SHIP_902004_1("902004_1", TEXTURE
				.getTextureRegion("902004_A.png")),
		SHIP_903001_0("903001_0", TEXTURE.getTextureRegion("903001_B.png")), SHIP_903001_1("903001_1", TEXTURE
				.getTextureRegion("903001_A.png")),
		SHIP_903002_0("903002_0", TEXTURE.getTextureRegion("903002_B.png")), SHIP_903002_1("903002_1", TEXTURE
				.getTextureRegion("903002_A.png")),
		SHIP_903003_0("903003_0", TEXTURE.getTextureRegion("903003_B.png")), SHIP_903003_1("903003_1", TEXTURE
				.getTextureRegion("903003_A.png")),
		SHIP_903004_0("903004_0", TEXTURE.getTextureRegion("903004_B.png")), SHIP_903004_1("903004_1", TEXTURE
				.getTextureRegion("903004_A.png")),
		SHIP_903005_0("903005_0", TEXTURE.getTextureRegion("903005_B.png")), SHIP_903005_1("903005_1", TEXTURE
				.getTextureRegion("903005_A.png")),
		SHIP_904001_0("904001_0", TEXTURE.getTextureRegion("904001_B.png")), SHIP_904001_1("904001_1", TEXTURE
				.getTextureRegion("904001_A.png")),
		SHIP_904002_0("904002_0", TEXTURE.getTextureRegion("904002_B.png")), SHIP_904002_1("904002_1", TEXTURE
				.getTextureRegion("904002_A.png")),
		SHIP_904003_0("904003_0", TEXTURE.getTextureRegion("904003_B.png")), SHIP_904003_1("904003_1", TEXTURE
				.getTextureRegion("904003_A.png")),
		SHIP_905001_0("905001_0", TEXTURE.getTextureRegion("905001_B.png")), SHIP_905001_1("905001_1", TEXTURE
				.getTextureRegion("905001_A.png")),
		SHIP_905002_0("905002_0", TEXTURE.getTextureRegion("905002_B.png")), SHIP_905002_1("905002_1", TEXTURE
				.getTextureRegion("905002_A.png")),
		SHIP_905003_0("905003_0", TEXTURE.getTextureRegion("905003_B.png")), SHIP_905003_1("905003_1", TEXTURE
				.getTextureRegion("905003_A.png")),
		SHIP_905004_0("905004_0", TEXTURE.getTextureRegion("905004_B.png")), SHIP_905004_1("905004_1", TEXTURE
				.getTextureRegion("905004_A.png")),
		SHIP_905005_0("905005_0", TEXTURE.getTextureRegion("905005_B.png")), SHIP_905005_1("905005_1", TEXTURE
				.getTextureRegion("905005_A.png")),
		SHIP_905006_0("905006_0", TEXTURE.getTextureRegion("905006_B.png")), SHIP_905006_1("905006_1", TEXTURE
				.getTextureRegion("905006_A.png")),

		;

		/**
		 * Maps the id string straight to its stored region rather than to the constant, so
		 * getRegion never reaches the constant itself.
		 */
		private static HashMap<String, ITextureRegion> mlookup = new HashMap<String, ITextureRegion>();

		static {

			// String keys compare by equals and hashCode, so a caller may pass any string with the
			// same characters, such as one built by joining an id and "_1".
			for (SHIP ship : EnumSet.allOf(SHIP.class))

				mlookup.put(ship.mId, ship.mRegion);

		}

		/**
		 * The stored region that every lookup reads. getRegion hands out copies of it, so changes
		 * made to a returned region do not reach this field.
		 */
		public ITextureRegion mRegion;
		public String mId;

		/**
		 * Runs once per constant during class initialization and keeps the region TEXTURE returned
		 * for it.
		 */
		private SHIP(String id, ITextureRegion region) {

			mId = id;
			mRegion = region;
		}

		/**
		 * Returns a new copy from deepCopy on every call, so each caller can move or change its
		 * region independently. An id with no entry, for example "906001_0", makes get return
		 * null, and the deepCopy call then throws NullPointerException.
		 */
		public static ITextureRegion getRegion(String id) {
			return mlookup.get(id).deepCopy();
		}

	};

	/**
	 * Maps a six-digit ship id to one R.drawable value. Its fifteen keys run from 901001 to
	 * 904003, with no entries in the 905 range that SHIP has.
	 */
	public enum SHIP_DRAWABLE {
		SHIP_901001(901001, R.drawable.shop_901001), SHIP_901002(901002, R.drawable.shop_901002), SHIP_901003(901003,
				R.drawable.shop_901003), SHIP_902001(902001, R.drawable.shop_902001), SHIP_902002(902002,
				R.drawable.shop_902002), SHIP_902003(902003, R.drawable.shop_902003), SHIP_902004(902004,
				R.drawable.shop_902004), SHIP_903001(903001, R.drawable.shop_903001), SHIP_903002(903002,
				R.drawable.shop_903002), SHIP_903003(903003, R.drawable.shop_903003), SHIP_903004(903004,
				R.drawable.shop_903004), SHIP_903005(903005, R.drawable.shop_903005), SHIP_904001(904001,
				R.drawable.shop_904001), SHIP_904002(904002, R.drawable.shop_904002), SHIP_904003(904003,
				R.drawable.shop_904003),

		;

		/**
		 * Holds the whole constant, so getDrawable can read its drawable field.
		 */
		private static HashMap<Integer, SHIP_DRAWABLE> mlookup = new HashMap<Integer, SHIP_DRAWABLE>();

		static {

			for (SHIP_DRAWABLE ship : EnumSet.allOf(SHIP_DRAWABLE.class))

				mlookup.put(ship.id, ship);

		}

		public int id;
		public int drawable;

		private SHIP_DRAWABLE(int id, int drawable) {

			this.id = id;
			this.drawable = drawable;
		}

		/**
		 * Dereferences the map result without a null check, so an id with no entry, such as
		 * 905001, throws NullPointerException instead of returning a default.
		 */
		public static int getDrawable(int id) {
			return mlookup.get(id).drawable;
		}

	};

	/**
	 * Ids in the 101xxx to 115xxx range and the three 310xxx ids mapped to R.drawable values, all
	 * in one table, so one getDrawble call covers both groups.
	 */
	public enum BUILDING_DRAWABLE {
		/**
		 * The constants need not follow key order. The map is keyed by mId, so placing
		 * BUILDING113001 between 101002 and 101004 has no effect on lookups.
		 */
		BUILDING101001(101001, R.drawable.shop_101001), 
		BUILDING101002(101002, R.drawable.shop_101002), 
		BUILDING113001(113001, R.drawable.shop_113001),
		BUILDING101004(101004, R.drawable.shop_101004), 
		BUILDING113002(113002, R.drawable.shop_113002),
		BUILDING102001(102001, R.drawable.shop_102001), 
		BUILDING102002(102002, R.drawable.shop_102002), 
		BUILDING102003(102003, R.drawable.shop_102003), 
		BUILDING102004(102004, R.drawable.shop_102004), 
		BUILDING102005(102005, R.drawable.shop_102005),
		BUILDING102006(102006, R.drawable.shop_102006), 
		BUILDING102007(102007, R.drawable.shop_102007), 
		BUILDING102008(102008, R.drawable.shop_102008),
		BUILDING103001(103001, R.drawable.shop_103001), 
		BUILDING103002(103002, R.drawable.shop_103002), 
		BUILDING103003(103003, R.drawable.shop_103003),
		BUILDING103004(103004, R.drawable.shop_103004), 
		BUILDING104001(104001, R.drawable.shop_104001), 
		BUILDING104002(104002, R.drawable.shop_104002),
		BUILDING104003(104003, R.drawable.shop_104003), 
		BUILDING104004(104004, R.drawable.shop_104004), 
		BUILDING105001(105001, R.drawable.shop_105001),
		BUILDING105002(105002, R.drawable.shop_105002), 
		BUILDING105003(105003, R.drawable.shop_105003), 
		BUILDING105004(105004, R.drawable.shop_105004),
		BUILDING105005(105005, R.drawable.shop_105005), 
		BUILDING105006(105006, R.drawable.shop_105006), 
		BUILDING105007(105007, R.drawable.shop_105007),
		BUILDING105008(105008, R.drawable.shop_105008), 
		BUILDING105009(105009, R.drawable.shop_105009), 
		BUILDING105010(105010, R.drawable.shop_105010),
		BUILDING105011(105011, R.drawable.shop_105011), 
		BUILDING105012(105012, R.drawable.shop_105012), 
		BUILDING105013(105013, R.drawable.shop_105013),
		BUILDING105014(105014, R.drawable.shop_105014), 
		BUILDING105015(105015, R.drawable.shop_105015), 
		BUILDING105016(105016, R.drawable.shop_105016),
		BUILDING105017(105017, R.drawable.shop_105017), 
		BUILDING105018(105018, R.drawable.shop_105018), 
		BUILDING105019(105019, R.drawable.shop_105019),
		BUILDING105020(105020, R.drawable.shop_105020), 
		BUILDING105021(105021, R.drawable.shop_105021), 
		BUILDING105022(105022, R.drawable.shop_105022),
		BUILDING105023(105023, R.drawable.shop_105023), 
		BUILDING105024(105024, R.drawable.shop_105024), 
		BUILDING105025(105025, R.drawable.shop_105025),
		BUILDING105026(105026, R.drawable.shop_105026), 
		BUILDING105027(105027, R.drawable.shop_105027), 
		BUILDING106001(106001, R.drawable.shop_106001),
		BUILDING106002(106002, R.drawable.shop_106002), 
		BUILDING106003(106003, R.drawable.shop_106003), 
		BUILDING106004(106004, R.drawable.shop_106004),
		BUILDING106005(106005, R.drawable.shop_106005), 
		BUILDING106006(106006, R.drawable.shop_106006), 
		BUILDING106007(106007, R.drawable.shop_106007),
		BUILDING107001(107001, R.drawable.shop_107001), 
		BUILDING107002(107002, R.drawable.shop_107002), 
		BUILDING107003(107003, R.drawable.shop_107003),
		BUILDING107004(107004, R.drawable.shop_107004), 
		BUILDING107005(107005, R.drawable.shop_107005), 
		BUILDING108001(108001, R.drawable.shop_108001),
		BUILDING108002(108002, R.drawable.shop_108002), 
		BUILDING108003(108003, R.drawable.shop_108003), 
		BUILDING109001(109001, R.drawable.shop_109001),
		BUILDING110001(110001, R.drawable.shop_110001), 
		BUILDING110002(110002, R.drawable.shop_110002), 
		BUILDING111001(111001, R.drawable.shop_111001),
		BUILDING115001(115001, R.drawable.shop_115001), 
		BUILDING115002(115002, R.drawable.shop_115002), 
		/**
		 * These entries share the map with the ones above, so getDrawble(310001) returns
		 * flag_310001's value through the same path.
		 */
		PORT310001(310001, R.drawable.flag_310001),
		PORT310002(310002, R.drawable.flag_310002),
		PORT310003(310003, R.drawable.flag_310003),
		

		;

		/**
		 * Unlike most maps here, the value is the Integer drawable itself rather than the
		 * constant.
		 */
		private static HashMap<Integer, Integer> mlookup = new HashMap<Integer, Integer>();

		static {

			// Every mId is a distinct number, so each constant gets its own entry.
			for (BUILDING_DRAWABLE b : EnumSet.allOf(BUILDING_DRAWABLE.class))

				mlookup.put(b.mId, b.mDrawbale);

		}

		public int mId;
		public int mDrawbale;

		private BUILDING_DRAWABLE(int id, int drawable) {

			mId = id;
			mDrawbale = drawable;
		}

		/**
		 * The map returns an Integer that the int return type unboxes, so an id with no entry
		 * throws NullPointerException rather than returning 0.
		 */
		public static int getDrawble(int id) {
			return mlookup.get(id);
		}

	};

	/**
	 * Production entries keyed 201001 to 209004, each with an R.drawable value and a file name
	 * made of the id plus ".png"; both lookups fall back to 201001 for unknown ids.
	 */
	public enum PRODUCTION_DRAWABLE {
		production_201001(201001, R.drawable.production_201001,"201001.png"),
		production_201002(201002, R.drawable.production_201002,"201002.png"),
		production_201003(201003, R.drawable.production_201003,"201003.png"),
		production_201004(201004, R.drawable.production_201004,"201004.png"),
		production_201005(201005, R.drawable.production_201005,"201005.png"),
		production_201006(201006, R.drawable.production_201006,"201006.png"),
		production_201007(201007, R.drawable.production_201007,"201007.png"),
		production_201008(201008, R.drawable.production_201008,"201008.png"),
		production_201009(201009, R.drawable.production_201009,"201009.png"),
		production_202001(202001, R.drawable.production_202001,"202001.png"),
		production_202002(202002, R.drawable.production_202002,"202002.png"),
		production_202003(202003, R.drawable.production_202003,"202003.png"),
		production_202004(202004, R.drawable.production_202004,"202004.png"),
		
		production_203001(203001, R.drawable.production_203001,"203001.png"),
		production_203002(203002, R.drawable.production_203002,"203002.png"),
		production_203003(203003, R.drawable.production_203003,"203003.png"),
		production_203004(203004, R.drawable.production_203004,"203004.png"),
		
		production_204001(204001, R.drawable.production_204001,"204001.png"),
		production_204002(204002, R.drawable.production_204002,"204002.png"),
		production_204003(204003, R.drawable.production_204003,"204003.png"),
		production_204004(204004, R.drawable.production_204004,"204004.png"),
		
		production_205001(205001, R.drawable.production_205001,"205001.png"),
		production_205002(205002, R.drawable.production_205002,"205002.png"),
		production_205003(205003, R.drawable.production_205003,"205003.png"),
		production_205004(205004, R.drawable.production_205004,"205004.png"),
		
		production_206001(206001, R.drawable.production_206001,"206001.png"),
		production_206002(206002, R.drawable.production_206002,"206002.png"),
		production_206003(206003, R.drawable.production_206003,"206003.png"),
		production_206004(206004, R.drawable.production_206004,"206004.png"),
		production_206005(206005, R.drawable.production_206005,"206005.png"),
		production_206006(206006, R.drawable.production_206006,"206006.png"),
		production_206007(206007, R.drawable.production_206007,"206007.png"),
		production_206008(206008, R.drawable.production_206008,"206008.png"),
		
		production_207001(207001, R.drawable.production_207001,"207001.png"),
		production_207002(207002, R.drawable.production_207002,"207002.png"),
		production_207003(207003, R.drawable.production_207003,"207003.png"),
		production_207004(207004, R.drawable.production_207004,"207004.png"),
		production_207005(207005, R.drawable.production_207005,"207005.png"),
		
		production_208001(208001, R.drawable.production_208001,"208001.png"),
		production_208002(208002, R.drawable.production_208002,"208002.png"),
		production_208003(208003, R.drawable.production_208003,"208003.png"),
		production_208004(208004, R.drawable.production_208004,"208004.png"),
		
		production_209001(209001, R.drawable.production_209001,"209001.png"),
		production_209002(209002, R.drawable.production_209002,"209002.png"),
		production_209003(209003, R.drawable.production_209003,"209003.png"),
		production_209004(209004, R.drawable.production_209004,"209004.png"),
		
		
		;
		
		/**
		 * Maps an id to its drawable value; read by getDrawble.
		 */
		private static HashMap<Integer, Integer> mlookup = new HashMap<Integer, Integer>();
		/**
		 * Maps an id to its file name; read by getTexture. A separate map with the same keys as
		 * mlookup.
		 */
		private static HashMap<Integer, String> mtexture = new HashMap<Integer, String>();
		
		
		public int mId;
		public int mDrawbale;
		public String texture;

		static {

			// Static blocks run in source order, after the constants and both map fields are
			// initialized, so this block and the next see every constant with its fields already
			// set.
			for (PRODUCTION_DRAWABLE b : EnumSet.allOf(PRODUCTION_DRAWABLE.class))

				mlookup.put(b.mId, b.mDrawbale);

		}
		
		static {
			
			// Fills the second map from the same constants. Both blocks iterate the same set, so
			// the two maps always hold the same keys.
			for (PRODUCTION_DRAWABLE b : EnumSet.allOf(PRODUCTION_DRAWABLE.class))
				
				mtexture.put(b.mId, b.texture);
				
			}

		/**
		 * Stores the three arguments as given, so an entry's texture need not match its id,
		 * although every constant here passes the id plus ".png".
		 */
		private PRODUCTION_DRAWABLE(int id, int drawable,String t) {

			mId = id;
			mDrawbale = drawable;
			this.texture = t;
		}

		/**
		 * Checks containsKey first, because get on a missing key returns null and unboxing that
		 * into the int result would throw. The fallback id 201001 is itself in the map, so
		 * getDrawble(209005) returns production_201001's drawable value.
		 */
		public static int getDrawble(int id) {
			if(!mlookup.containsKey(id))
				return mlookup.get(201001);
			return mlookup.get(id);
		}
		
		/**
		 * Uses the same fallback as getDrawble: getTexture(209005) finds no entry and returns
		 * "201001.png", so this method returns a non-null name for any input.
		 */
		public static String getTexture(int id){
			if(!mtexture.containsKey(id))
				return mtexture.get(201001);
			return mtexture.get(id);
		}

	};

	

	/**
	 * Ship slots numbered 1 to 8, each with an R.drawable value and an R.string value. HULL1 to
	 * HULL4 share one drawable value and one string value and differ only by id.
	 */
	public enum SHIP_SLOT {
		PROW(1, R.drawable.icon_itemslot_prow, R.string.ui_game_label_shipslot_1), HULL1(2,
				R.drawable.icon_itemslot_hull, R.string.ui_game_label_shipslot_2), HULL2(3,
				R.drawable.icon_itemslot_hull, R.string.ui_game_label_shipslot_2), HULL3(4,
				R.drawable.icon_itemslot_hull, R.string.ui_game_label_shipslot_2), HULL4(5,
				R.drawable.icon_itemslot_hull, R.string.ui_game_label_shipslot_2), SAILS(6,
				R.drawable.icon_itemslot_sail, R.string.ui_game_label_shipslot_3), LOOKOUT(7,
				R.drawable.icon_itemslot_lookout, R.string.ui_game_label_shipslot_4), STERN(8,
				R.drawable.icon_itemslot_stern, R.string.ui_game_label_shipslot_5);

		/**
		 * Maps each slot's id to its constant, filled once during class initialization.
		 */
		private static HashMap<Integer, SHIP_SLOT> mlookup = new HashMap<Integer, SHIP_SLOT>();

		static {

			for (SHIP_SLOT slot : EnumSet.allOf(SHIP_SLOT.class))

				mlookup.put(slot.id, slot);

		}

		public int id;
		public int drawable;
		public int name;

		/**
		 * Keeps drawable and name as separate values, so two slots can share both and still stay
		 * distinct keys.
		 */
		private SHIP_SLOT(int id, int drawable, int name) {

			this.id = id;
			this.drawable = drawable;
			this.name = name;
		}

		/**
		 * Returns null for any id outside 1 to 8; get(2) through get(5) return the four HULL
		 * constants.
		 */
		public static SHIP_SLOT get(int id) {
			return mlookup.get(id);
		}

	};

	/**
	 * Ability images keyed by the seven-digit id 1100001 to 1100022.
	 */
	public enum ABILITY_DRAWABLE {
		/**
		 * Twenty-two constants. The map key comes only from the first argument, so the constant
		 * name plays no part in get.
		 */
		ABILITY_1100001(1100001, R.drawable.change_ablility_1100001), ABILITY_1100002(1100002,
				R.drawable.change_ability_1100002), ABILITY_1100003(1100003, R.drawable.change_ability_1100003), ABILITY_1100004(
				1100004, R.drawable.change_ability_1100004), ABILITY_1100005(1100005, R.drawable.change_ability_1100005), ABILITY_1100006(
				1100006, R.drawable.change_ability_1100006), ABILITY_1100007(1100007, R.drawable.change_ability_1100007), ABILITY_1100008(
				1100008, R.drawable.change_ability_1100008), ABILITY_1100009(1100009, R.drawable.change_ability_1100009), ABILITY_1100010(
				1100010, R.drawable.change_ability_1100010), ABILITY_1100011(1100011, R.drawable.change_ability_1100011), ABILITY_1100012(
				1100012, R.drawable.change_ability_1100012), ABILITY_1100013(1100013, R.drawable.change_ability_1100013), ABILITY_1100014(
				1100014, R.drawable.change_ability_1100014), ABILITY_1100015(1100015, R.drawable.change_ability_1100015), ABILITY_1100016(
				1100016, R.drawable.change_ability_1100016), ABILITY_1100017(1100017, R.drawable.change_ability_1100017), ABILITY_1100018(
				1100018, R.drawable.change_ability_1100018), ABILITY_1100019(1100019, R.drawable.change_ability_1100019), ABILITY_1100020(
				1100020, R.drawable.change_ability_1100020), ABILITY_1100021(1100021, R.drawable.change_ability_1100021), ABILITY_1100022(
				1100022, R.drawable.change_ability_1100022);

		/**
		 * Filled once in the static block below from every constant's id.
		 */
		private static HashMap<Integer, ABILITY_DRAWABLE> mLookup = new HashMap<Integer, ABILITY_DRAWABLE>();

		static {
			for (ABILITY_DRAWABLE drawable : EnumSet.allOf(ABILITY_DRAWABLE.class)) {
				mLookup.put(drawable.id, drawable);
			}
		}

		public int id;
		public int drawable;

		private ABILITY_DRAWABLE(int id, int drawable) {
			this.id = id;
			this.drawable = drawable;
		}

		/**
		 * Returns the whole constant, or null when the id falls outside 1100001 to 1100022.
		 */
		public static ABILITY_DRAWABLE get(int id) {
			return mLookup.get(id);
		}

	};

	/**
	 * Range images keyed 1 to 8, one drawable per key.
	 */
	public enum TANGEIMG_TYPE {
		/**
		 * Eight constants whose id matches the digit in the constant name, each paired with its
		 * own R.drawable value.
		 */
		TYPE1(1, R.drawable.attack_range_1), TYPE2(2, R.drawable.attack_range_2), TYPE3(3, R.drawable.attack_range_3), TYPE4(
				4, R.drawable.attack_range_4), TYPE5(5, R.drawable.attack_range_5), TYPE6(6, R.drawable.attack_range_6), TYPE7(
				7, R.drawable.attack_range_7), TYPE8(8, R.drawable.attack_range_8);

		/**
		 * Filled from each constant's id in the static block below.
		 */
		private static HashMap<Integer, TANGEIMG_TYPE> mlookup = new HashMap<Integer, TANGEIMG_TYPE>();

		static {

			for (TANGEIMG_TYPE type : EnumSet.allOf(TANGEIMG_TYPE.class))

				mlookup.put(type.id, type);

		}

		public int id;
		public int drawable;

		private TANGEIMG_TYPE(int id, int drawable) {
			this.id = id;
			this.drawable = drawable;
		}

		/**
		 * get(0) or get(9) returns null, so a caller must check the result before reading
		 * drawable.
		 */
		public static TANGEIMG_TYPE get(int id) {
			return mlookup.get(id);
		}

	};

	/**
	 * Ids mapped to R.drawable values: forty keys from 1501001 to 1501040 and twenty from 1502001
	 * to 1502020.
	 */
	public enum COLLECTABLE_DRAWABLE {
		COLLECTABLE_1501001(1501001, R.drawable.collectable_1501001), COLLECTABLE_1501002(1501002,
				R.drawable.collectable_1501002), COLLECTABLE_1501003(1501003, R.drawable.collectable_1501003), COLLECTABLE_1501004(
				1501004, R.drawable.collectable_1501004), COLLECTABLE_1501005(1501005, R.drawable.collectable_1501005), COLLECTABLE_1501006(
				1501006, R.drawable.collectable_1501006), COLLECTABLE_1501007(1501007, R.drawable.collectable_1501007), COLLECTABLE_1501008(
				1501008, R.drawable.collectable_1501008), COLLECTABLE_1501009(1501009, R.drawable.collectable_1501009), COLLECTABLE_1501010(
				1501010, R.drawable.collectable_1501010), COLLECTABLE_1501011(1501011, R.drawable.collectable_1501011), COLLECTABLE_1501012(
				1501012, R.drawable.collectable_1501012), COLLECTABLE_1501013(1501013, R.drawable.collectable_1501013), COLLECTABLE_1501014(
				1501014, R.drawable.collectable_1501014), COLLECTABLE_1501015(1501015, R.drawable.collectable_1501015), COLLECTABLE_1501016(
				1501016, R.drawable.collectable_1501016), COLLECTABLE_1501017(1501017, R.drawable.collectable_1501017), COLLECTABLE_1501018(
				1501018, R.drawable.collectable_1501018), COLLECTABLE_1501019(1501019, R.drawable.collectable_1501019), COLLECTABLE_1501020(
				1501020, R.drawable.collectable_1501020), COLLECTABLE_1501021(1501021, R.drawable.collectable_1501021), COLLECTABLE_1501022(
				1501022, R.drawable.collectable_1501022), COLLECTABLE_1501023(1501023, R.drawable.collectable_1501023), COLLECTABLE_1501024(
				1501024, R.drawable.collectable_1501024), COLLECTABLE_1501025(1501025, R.drawable.collectable_1501025), COLLECTABLE_1501026(
				1501026, R.drawable.collectable_1501026), COLLECTABLE_1501027(1501027, R.drawable.collectable_1501027), COLLECTABLE_1501028(
				1501028, R.drawable.collectable_1501028), COLLECTABLE_1501029(1501029, R.drawable.collectable_1501029), COLLECTABLE_1501030(
				1501030, R.drawable.collectable_1501030), COLLECTABLE_1501031(1501031, R.drawable.collectable_1501031), COLLECTABLE_1501032(
				1501032, R.drawable.collectable_1501032), COLLECTABLE_1501033(1501033, R.drawable.collectable_1501033), COLLECTABLE_1501034(
				1501034, R.drawable.collectable_1501034), COLLECTABLE_1501035(1501035, R.drawable.collectable_1501035), COLLECTABLE_1501036(
				1501036, R.drawable.collectable_1501036), COLLECTABLE_1501037(1501037, R.drawable.collectable_1501037), COLLECTABLE_1501038(
				1501038, R.drawable.collectable_1501038), COLLECTABLE_1501039(1501039, R.drawable.collectable_1501039), COLLECTABLE_1501040(
				1501040, R.drawable.collectable_1501040), COLLECTABLE_1502001(1502001, R.drawable.collectable_1502001), COLLECTABLE_1502002(
				1502002, R.drawable.collectable_1502002), COLLECTABLE_1502003(1502003, R.drawable.collectable_1502003), COLLECTABLE_1502004(
				1502004, R.drawable.collectable_1502004), COLLECTABLE_1502005(1502005, R.drawable.collectable_1502005), COLLECTABLE_1502006(
				1502006, R.drawable.collectable_1502006), COLLECTABLE_1502007(1502007, R.drawable.collectable_1502007), COLLECTABLE_1502008(
				1502008, R.drawable.collectable_1502008), COLLECTABLE_1502009(1502009, R.drawable.collectable_1502009), COLLECTABLE_1502010(
				1502010, R.drawable.collectable_1502010), COLLECTABLE_1502011(1502011, R.drawable.collectable_1502011), COLLECTABLE_1502012(
				1502012, R.drawable.collectable_1502012), COLLECTABLE_1502013(1502013, R.drawable.collectable_1502013), COLLECTABLE_1502014(
				1502014, R.drawable.collectable_1502014), COLLECTABLE_1502015(1502015, R.drawable.collectable_1502015), COLLECTABLE_1502016(
				1502016, R.drawable.collectable_1502016), COLLECTABLE_1502017(1502017, R.drawable.collectable_1502017), COLLECTABLE_1502018(
				1502018, R.drawable.collectable_1502018), COLLECTABLE_1502019(1502019, R.drawable.collectable_1502019), COLLECTABLE_1502020(
				1502020, R.drawable.collectable_1502020);

		/**
		 * Stores the Integer drawable value rather than the constant, so getDrawable returns it
		 * without reading a field.
		 */
		private static HashMap<Integer, Integer> mlookup = new HashMap<Integer, Integer>();

		static {
			for (COLLECTABLE_DRAWABLE col : EnumSet.allOf(COLLECTABLE_DRAWABLE.class))
				mlookup.put(col.type, col.drawable);
		}

		public int type;

		public int drawable;

		private COLLECTABLE_DRAWABLE(int id, int d) {

			this.type = id;
			this.drawable = d;

		}

		/**
		 * Unboxing the map result into int means an unknown key, such as 1503001, throws
		 * NullPointerException.
		 */
		public static int getDrawable(int t) {
			return mlookup.get(t);
		}

	};

	/**
	 * Ids 800001 to 800011, each with a drawable value and a second value kept in drawable_half.
	 * NPC_800010 and NPC_800011 pass npc_800009_half as that second value, the same one NPC_800009
	 * uses.
	 */
	public enum NPC_DRAWABLE {
		NPC_800001(800001, R.drawable.npc_800001, R.drawable.npc_800001_half), NPC_800002(800002,
				R.drawable.npc_800002, R.drawable.npc_800002_half), NPC_800003(800003, R.drawable.npc_800003, R.drawable.npc_800003_half), NPC_800004(
				800004, R.drawable.npc_800004, R.drawable.npc_800004_half), NPC_800005(800005, R.drawable.npc_800005,
				R.drawable.npc_800005_half), NPC_800006(800006, R.drawable.npc_800006, R.drawable.npc_800006_half), NPC_800007(
				800007, R.drawable.npc_800007, R.drawable.npc_800007_half), NPC_800008(800008, R.drawable.npc_800008,
				R.drawable.npc_800008_half), NPC_800009(800009, R.drawable.npc_800009, R.drawable.npc_800009_half), NPC_800010(
				800010, R.drawable.npc_800010, R.drawable.npc_800009_half), NPC_800011(
				800011, R.drawable.npc_800011, R.drawable.npc_800009_half),

		;

		private static HashMap<Integer, NPC_DRAWABLE> mlookup = new HashMap<Integer, NPC_DRAWABLE>();

		static {

			for (NPC_DRAWABLE pType : EnumSet.allOf(NPC_DRAWABLE.class))

				mlookup.put(pType.id, pType);

		}

		public int id;
		public int drawable;
		/**
		 * Set from the constructor's third argument, named half.
		 */
		public int drawable_half;

		/**
		 * Stores the three values as given, so two constants may share a drawable_half value while
		 * keeping distinct ids.
		 */
		private NPC_DRAWABLE(int id, int drawable, int half) {
			this.id = id;
			this.drawable = drawable;
			this.drawable_half = half;
		}

		/**
		 * Returns the constant, or null for ids outside 800001 to 800011.
		 */
		public static NPC_DRAWABLE getType(int id) {
			return mlookup.get(id);
		}

	}

	/**
	 * Ids mapped to R.drawable values: 1210001 to 1210073, plus 1230001, 1230002, 1230004 to
	 * 1230007 and 1240001, 80 constants in all.
	 */
	public enum QUEST_DRAWABLE {
		/**
		 * Two constants pass another id's value: QUEST_1210072 passes quest_1210038 and
		 * QUEST_1210073 passes quest_1210002, so each of those pairs returns the same drawable
		 * value.
		 */
		QUEST_1210001(1210001, R.drawable.quest_1210001), QUEST_1210002(1210002, R.drawable.quest_1210002), QUEST_1210003(
				1210003, R.drawable.quest_1210003), QUEST_1210004(1210004, R.drawable.quest_1210004), QUEST_1210005(
				1210005, R.drawable.quest_1210005), QUEST_1210006(1210006, R.drawable.quest_1210006), QUEST_1210007(
				1210007, R.drawable.quest_1210007), QUEST_1210008(1210008, R.drawable.quest_1210008), QUEST_1210009(
				1210009, R.drawable.quest_1210009), QUEST_1210010(1210010, R.drawable.quest_1210010), QUEST_1210011(
				1210011, R.drawable.quest_1210011), QUEST_1210012(1210012, R.drawable.quest_1210012), QUEST_1210013(
				1210013, R.drawable.quest_1210013), QUEST_1210014(1210014, R.drawable.quest_1210014), QUEST_1210015(
				1210015, R.drawable.quest_1210015), QUEST_1210016(1210016, R.drawable.quest_1210016), QUEST_1210017(
				1210017, R.drawable.quest_1210017), QUEST_1210018(1210018, R.drawable.quest_1210018), QUEST_1210019(
				1210019, R.drawable.quest_1210019), QUEST_1210020(1210020, R.drawable.quest_1210020), QUEST_1210021(
				1210021, R.drawable.quest_1210021), QUEST_1210022(1210022, R.drawable.quest_1210022), QUEST_1210023(
				1210023, R.drawable.quest_1210023), QUEST_1210024(1210024, R.drawable.quest_1210024), QUEST_1210025(
				1210025, R.drawable.quest_1210025), QUEST_1210026(1210026, R.drawable.quest_1210026), QUEST_1210027(
				1210027, R.drawable.quest_1210027), QUEST_1210028(1210028, R.drawable.quest_1210028), QUEST_1210029(
				1210029, R.drawable.quest_1210029), QUEST_1210030(1210030, R.drawable.quest_1210030), QUEST_1210031(
				1210031, R.drawable.quest_1210031), QUEST_1210032(1210032, R.drawable.quest_1210032), QUEST_1210033(
				1210033, R.drawable.quest_1210033), QUEST_1210034(1210034, R.drawable.quest_1210034), QUEST_1210035(
				1210035, R.drawable.quest_1210035), QUEST_1210036(1210036, R.drawable.quest_1210036), QUEST_1210037(
				1210037, R.drawable.quest_1210037), QUEST_1210038(1210038, R.drawable.quest_1210038), QUEST_1210039(
				1210039, R.drawable.quest_1210039), QUEST_1210040(1210040, R.drawable.quest_1210040), QUEST_1210041(
				1210041, R.drawable.quest_1210041), QUEST_1210042(1210042, R.drawable.quest_1210042), QUEST_1210043(
				1210043, R.drawable.quest_1210043), QUEST_1210044(1210044, R.drawable.quest_1210044), QUEST_1210045(
				1210045, R.drawable.quest_1210045), QUEST_1210046(1210046, R.drawable.quest_1210046), QUEST_1210047(
				1210047, R.drawable.quest_1210047), QUEST_1210048(1210048, R.drawable.quest_1210048), QUEST_1210049(
				1210049, R.drawable.quest_1210049), QUEST_1210050(1210050, R.drawable.quest_1210050), QUEST_1210051(
				1210051, R.drawable.quest_1210051), QUEST_1210052(1210052, R.drawable.quest_1210052), QUEST_1210053(
				1210053, R.drawable.quest_1210053), QUEST_1210054(1210054, R.drawable.quest_1210054), QUEST_1210055(
				1210055, R.drawable.quest_1210055), QUEST_1210056(1210056, R.drawable.quest_1210056), QUEST_1210057(
				1210057, R.drawable.quest_1210057), QUEST_1210058(1210058, R.drawable.quest_1210058), QUEST_1210059(
				1210059, R.drawable.quest_1210059), QUEST_1210060(1210060, R.drawable.quest_1210060), QUEST_1210061(
				1210061, R.drawable.quest_1210061), QUEST_1210062(1210062, R.drawable.quest_1210062), QUEST_1210063(
				1210063, R.drawable.quest_1210063), QUEST_1210064(1210064, R.drawable.quest_1210064), QUEST_1210065(
				1210065, R.drawable.quest_1210065), QUEST_1210066(1210066, R.drawable.quest_1210066), QUEST_1210067(
				1210067, R.drawable.quest_1210067), QUEST_1210068(1210068, R.drawable.quest_1210068), QUEST_1210069(
				1210069, R.drawable.quest_1210069), QUEST_1210070(1210070, R.drawable.quest_1210070), QUEST_1210071(
				1210071, R.drawable.quest_1210071), QUEST_1210072(1210072, R.drawable.quest_1210038), QUEST_1210073(
				1210073, R.drawable.quest_1210002),
				/**
				 * There is no constant for 1230003, so getType(1230003) returns null.
				 */
				QUEST_1230001(1230001, R.drawable.quest_1230001),
				QUEST_1230002(1230002, R.drawable.quest_1230002),
				QUEST_1230004(1230004, R.drawable.quest_1230004),
				QUEST_1230005(1230005, R.drawable.quest_1230005),
				QUEST_1230006(1230006, R.drawable.quest_1230006),
				QUEST_1230007(1230007, R.drawable.quest_1230007),
				QUEST_1240001(1240001, R.drawable.quest_1240001),

		;

		/**
		 * Filled from each constant's id when the class first initializes.
		 */
		private static HashMap<Integer, QUEST_DRAWABLE> mlookup = new HashMap<Integer, QUEST_DRAWABLE>();

		static {

			for (QUEST_DRAWABLE pType : EnumSet.allOf(QUEST_DRAWABLE.class))

				mlookup.put(pType.id, pType);

		}

		public int id;
		public int drawable;

		private QUEST_DRAWABLE(int id, int drawable) {
			this.id = id;
			this.drawable = drawable;
		}

		/**
		 * Returns the constant, not its drawable value, or null when the id has no entry.
		 */
		public static QUEST_DRAWABLE getType(int id) {
			return mlookup.get(id);
		}

	}

	/**
	 * Ids 500001 to 500015 tied to texture regions whose file name is the id plus ".png".
	 */
	public enum RESERVATION {
		/**
		 * All fifteen getTextureRegion calls run when RESERVATION first initializes, and their
		 * results stay in mRegion for the life of the class.
		 */
		FOREST(500001, TEXTURE.getTextureRegion("500001.png")), STONR(500002, TEXTURE.getTextureRegion("500002.png")), IRON(
				500003, TEXTURE.getTextureRegion("500003.png")), COAL(500004, TEXTURE.getTextureRegion("500004.png")), FISH(
				500005, TEXTURE.getTextureRegion("500005.png")), ANIMAL(500006, TEXTURE.getTextureRegion("500006.png")), SALT(
				500007, TEXTURE.getTextureRegion("500007.png")), QUARTZ(500008, TEXTURE.getTextureRegion("500008.png")), REEF(
				500009, TEXTURE.getTextureRegion("500009.png")), GOLD(500010, TEXTURE.getTextureRegion("500010.png")), TARDEDOCK(
				500011, TEXTURE.getTextureRegion("500011.png")), DEFENCE(500012, TEXTURE.getTextureRegion("500012.png")), COPPER(
				500013, TEXTURE.getTextureRegion("500013.png")), PLARFORM(500014, TEXTURE.getTextureRegion("500014.png")), AIRSHIP(
				500015, TEXTURE.getTextureRegion("500015.png")),

		;

		/**
		 * Stores the region itself as the value, so getRegion skips the constant.
		 */
		private static HashMap<Integer, ITextureRegion> mlookup = new HashMap<Integer, ITextureRegion>();

		static {

			for (RESERVATION t : EnumSet.allOf(RESERVATION.class))

				mlookup.put(t.mType, t.mRegion);

		}

		public ITextureRegion mRegion;
		public int mType;

		/**
		 * Stores the region it receives, which becomes the object getRegion hands out.
		 */
		private RESERVATION(int id, ITextureRegion region) {

			mType = id;
			mRegion = region;
		}

		/**
		 * Unlike SHIP.getRegion and RESEARCH.getRegion, this returns the stored region with no
		 * deepCopy, so every caller gets the same object and a change one caller makes is seen by
		 * the next. An unknown id returns null.
		 */
		public static ITextureRegion getRegion(int id) {
			return mlookup.get(id);
		}

	}

	// RESEARCH

	public enum RESEARCH {
		/**
		 * Ids 1000001 to 1000034, each with a texture region named by the id plus ".png" and a
		 * separate R.drawable value; all 34 region lookups run when RESEARCH first initializes.
		 */
		RESEARCH_1000001(1000001, TEXTURE.getTextureRegion("1000001.png"), R.drawable.icon_1000001), RESEARCH_1000002(
				1000002, TEXTURE.getTextureRegion("1000002.png"), R.drawable.icon_1000002), RESEARCH_1000003(1000003,
				TEXTURE.getTextureRegion("1000003.png"), R.drawable.icon_1000003), RESEARCH_1000004(1000004,
				TEXTURE.getTextureRegion("1000004.png"), R.drawable.icon_1000004), RESEARCH_1000005(1000005,
				TEXTURE.getTextureRegion("1000005.png"), R.drawable.icon_1000005), RESEARCH_1000006(1000006,
				TEXTURE.getTextureRegion("1000006.png"), R.drawable.icon_1000006), RESEARCH_1000007(1000007,
				TEXTURE.getTextureRegion("1000007.png"), R.drawable.icon_1000007), RESEARCH_1000008(1000008,
				TEXTURE.getTextureRegion("1000008.png"), R.drawable.icon_1000008), RESEARCH_1000009(1000009,
				TEXTURE.getTextureRegion("1000009.png"), R.drawable.icon_1000009), RESEARCH_1000010(1000010,
				TEXTURE.getTextureRegion("1000010.png"), R.drawable.icon_1000010), RESEARCH_1000011(1000011,
				TEXTURE.getTextureRegion("1000011.png"), R.drawable.icon_1000011), RESEARCH_1000012(1000012,
				TEXTURE.getTextureRegion("1000012.png"), R.drawable.icon_1000012), RESEARCH_1000013(1000013,
				TEXTURE.getTextureRegion("1000013.png"), R.drawable.icon_1000013), RESEARCH_1000014(1000014,
				TEXTURE.getTextureRegion("1000014.png"), R.drawable.icon_1000014), RESEARCH_1000015(1000015,
				TEXTURE.getTextureRegion("1000015.png"), R.drawable.icon_1000015), RESEARCH_1000016(1000016,
				TEXTURE.getTextureRegion("1000016.png"), R.drawable.icon_1000016), RESEARCH_1000017(1000017,
				TEXTURE.getTextureRegion("1000017.png"), R.drawable.icon_1000017), RESEARCH_1000018(1000018,
				TEXTURE.getTextureRegion("1000018.png"), R.drawable.icon_1000018), RESEARCH_1000019(1000019,
				TEXTURE.getTextureRegion("1000019.png"), R.drawable.icon_1000019), RESEARCH_1000020(1000020,
				TEXTURE.getTextureRegion("1000020.png"), R.drawable.icon_1000020), RESEARCH_1000021(1000021,
				TEXTURE.getTextureRegion("1000021.png"), R.drawable.icon_1000021), RESEARCH_1000022(1000022,
				TEXTURE.getTextureRegion("1000022.png"), R.drawable.icon_1000022), RESEARCH_1000023(1000023,
				TEXTURE.getTextureRegion("1000023.png"), R.drawable.icon_1000023), RESEARCH_1000024(1000024,
				TEXTURE.getTextureRegion("1000024.png"), R.drawable.icon_1000024), RESEARCH_1000025(1000025,
				TEXTURE.getTextureRegion("1000025.png"), R.drawable.icon_1000025), RESEARCH_1000026(1000026,
				TEXTURE.getTextureRegion("1000026.png"), R.drawable.icon_1000026), RESEARCH_1000027(1000027,
				TEXTURE.getTextureRegion("1000027.png"), R.drawable.icon_1000027), RESEARCH_1000028(1000028,
				TEXTURE.getTextureRegion("1000028.png"), R.drawable.icon_1000028), RESEARCH_1000029(1000029,
				TEXTURE.getTextureRegion("1000029.png"), R.drawable.icon_1000029), RESEARCH_1000030(1000030,
				TEXTURE.getTextureRegion("1000030.png"), R.drawable.icon_1000030), RESEARCH_1000031(1000031,
				TEXTURE.getTextureRegion("1000031.png"), R.drawable.icon_1000031), RESEARCH_1000032(1000032,
				TEXTURE.getTextureRegion("1000032.png"), R.drawable.icon_1000032), RESEARCH_1000033(1000033,
				TEXTURE.getTextureRegion("1000033.png"), R.drawable.icon_1000033), RESEARCH_1000034(1000034,
				TEXTURE.getTextureRegion("1000034.png"), R.drawable.icon_1000034),

		;

		/**
		 * Holds whole constants because the two lookups read different fields from the same entry.
		 */
		private static HashMap<Integer, RESEARCH> mlookup = new HashMap<Integer, RESEARCH>();

		static {

			for (RESEARCH t : EnumSet.allOf(RESEARCH.class))
				mlookup.put(t.mId, t);

		}

		public ITextureRegion mRegion;
		public int mId;

		public int mDrawable;

		/**
		 * Stores the id, the region and the drawable value so that both lookups can reach them
		 * through one map entry.
		 */
		private RESEARCH(int id, ITextureRegion region, int drawable) {

			mId = id;
			mRegion = region;
			mDrawable = drawable;
		}

		/**
		 * Returns a deepCopy of the stored region, so the caller gets its own object. An id with
		 * no entry, such as 1000035, makes get return null, and the field access then throws
		 * NullPointerException.
		 */
		public static ITextureRegion getRegion(int id) {
			return mlookup.get(id).mRegion.deepCopy();
		}

		/**
		 * Reads the drawable value from the same entry getRegion uses; an unknown id throws
		 * NullPointerException in the same way.
		 */
		public static int getDrawable(int id) {
			return mlookup.get(id).mDrawable;
		}

	}

	/**
	 * Sound file names, each flagged as music or not. There is no lookup map, so callers use the
	 * constants directly.
	 */
	public enum SoundEffect {
		ACHIEVEMENT("achievement.ogg", false), 
		BASE("base.ogg", false), 
		BATTLE_FLAG("battle_flag.ogg", false), 
		BATTLE_LOSE("battle_lose.ogg", false), 
		BATTLE_SCENE("battle_scene.ogg", true), 
		BATTLE_WIN("battle_win.ogg", false),
		BATTLE_BG_READY("battleBgReady.ogg", false),
		BUILDING_IN_PROGRESS("building_in_progress.ogg", false), 
		BUTTON_CAMERA("button_camera.ogg", false), 
		CASH_BOUGHT("cash_bought.ogg", false), 
		CLICK02("click02.ogg", false), 
		CLICK05("click05.ogg",false),
		COIN("coin.ogg", false), 
		DROP_CLICK("drop_click.ogg", false),
		FIRE_BLAST_BANG("fire_blast_bang.ogg", false), 
		FIRE_BLAST_SINGLE("fire_blast_single.ogg", false), 
		FIRE_BLAST_TRIPLE("fire_blast_triple.ogg", false), 
		FIRE_CANNON("fire_cannon.ogg", false), 
		ITEM_PLACED("item_placed.ogg", false), 
		LEVELUP("levelup.ogg", false), 
		MAIN_SCENE("main_scene.ogg", true), 
		MERCHANT("merchant.ogg", false), 
		PRODUCT_COLLECT("product_collect.ogg", false), 
		QUEST_BUBBLE("quest_bubble.ogg", false), 
		SHIP_CLICK("ship_click.ogg", false), 
		SHIP_FULL_HEAL("ship_full_heal.ogg", false), 
		SHIP_HEAL("ship_heal.ogg", false), 
		SHIP_LOAD("ship_load.ogg", false),
		SHIP_NAGAS1("ship_nagas1.ogg", false), 
		SHIP_NAGAS2("ship_nagas2.ogg", false),
		SHIP_OCTOPUS("ship_octopus.ogg", false), 
		SHIP_READY("ship_ready.ogg", false), 
		SHIP_SEA_GOD1("ship_sea_god1.ogg", false),
		SHIP_SEA_GOD2("ship_sea_god2.ogg", false),
		SHIP_SKELETON1("ship_skeleton1.ogg", false), 
		SHIP_SKELETON2("ship_skeleton2.ogg", false), 
		TIP_COFIRM("tip_cofirm.ogg", false),
		
		;

		/**
		 * This public field is separate from Enum.name(): BASE.name holds "base.ogg", while
		 * BASE.name() returns "BASE".
		 */
		public String name;
		/**
		 * Set from the constructor's second argument: true for BATTLE_SCENE and MAIN_SCENE only,
		 * false for every other constant.
		 */
		public boolean isMusic;

		/**
		 * The parameter assetPath is stored in the field name; there is no separate path field.
		 */
		private SoundEffect(String assetPath, boolean b) {

			name = assetPath;
			isMusic = b;
		}
	}

	/**
	 * Keys are negative, -100 to -105, held in the field ver, and each maps to one R.drawable
	 * value.
	 */
	public enum PHOTO {
		PHOTO_100(-100, R.drawable.photo_100), 
		PHOTO101(-101, R.drawable.photo_101), 
		PHOTO102(-102, R.drawable.photo_102), 
		PHOTO103(-103, R.drawable.photo_103),
		PHOTO104(-104, R.drawable.photo_104),
		PHOTO105(-105, R.drawable.photo_105),

		;

		/**
		 * Filled from each constant's ver, so getPhoto must receive the negative number.
		 */
		private static HashMap<Integer, PHOTO> mlookup = new HashMap<Integer, PHOTO>();

		static {

			for (PHOTO pType : EnumSet.allOf(PHOTO.class))

				mlookup.put(pType.ver, pType);

		}

		public int ver;
		public int drawable;

		/**
		 * The id argument is stored as ver, the field the lookup map is keyed by.
		 */
		private PHOTO(int id, int drawable) {

			this.ver = id;
			this.drawable = drawable;
		}

		/**
		 * getPhoto(-101) returns PHOTO101, while getPhoto(101) finds no entry and returns null.
		 */
		public static PHOTO getPhoto(int id) {
			return mlookup.get(id);
		}

	}

	/**
	 * Ten entries, each with an R.drawable value and two R.string values kept in name and des. The
	 * ids are not consecutive: 1300005 and 1300009 to 1300011 are absent.
	 */
	public enum ACHIEVEMENT {
		ACHIEVEMENT_1300001(1300001, R.drawable.ach_1300001,R.string.achievement_name_1300001,R.string.achievement_details_1300001),
		ACHIEVEMENT_1300002(1300002, R.drawable.ach_1300002,R.string.achievement_name_1300002,R.string.achievement_details_1300002),
		ACHIEVEMENT_1300003(1300003, R.drawable.ach_1300003,R.string.achievement_name_1300003,R.string.achievement_details_1300003),
		ACHIEVEMENT_1300004(1300004, R.drawable.ach_1300004,R.string.achievement_name_1300004,R.string.achievement_details_1300004),
		ACHIEVEMENT_1300006(1300006, R.drawable.ach_1300006,R.string.achievement_name_1300006,R.string.achievement_details_1300006),
		ACHIEVEMENT_1300007(1300007, R.drawable.ach_1300007,R.string.achievement_name_1300007, R.string.achievement_details_1300007), 
		ACHIEVEMENT_1300008(1300008, R.drawable.ach_1300008,R.string.achievement_name_1300008,R.string.achievement_details_1300008), 
		ACHIEVEMENT_1300012(1300012, R.drawable.ach_1300012,R.string.achievement_name_1300012,R.string.achievement_details_1300012), 
		ACHIEVEMENT_1300013(1300013, R.drawable.ach_1300013,R.string.achievement_name_1300013,R.string.achievement_details_1300013),
		ACHIEVEMENT_1300014(1300014, R.drawable.ach_1300014,R.string.achievement_name_1300014, R.string.achievement_details_1300014), 
		;

		/**
		 * Filled from each constant's private id.
		 */
		private static HashMap<Integer, ACHIEVEMENT> mlookup = new HashMap<Integer, ACHIEVEMENT>();

		static {

			for (ACHIEVEMENT pType : EnumSet.allOf(ACHIEVEMENT.class))

				mlookup.put(pType.id, pType);

		}

		/**
		 * Private, so code outside RESOURCES can reach an entry by number only through get.
		 */
		private int id;
		public int drawable;
		public int name;
		public int des;

		/**
		 * The third argument, res, is stored in name and the fourth in des.
		 */
		private ACHIEVEMENT(int id, int drawable,int res, int des) {

			this.id = id;
			this.drawable = drawable;
			this.name = res;
			this.des = des;
		}

		/**
		 * Never returns null: an id with no entry, for example 1300005, yields
		 * ACHIEVEMENT_1300001, so callers cannot tell a missing id from that first entry.
		 */
		public static ACHIEVEMENT get(int id) {
			ACHIEVEMENT a = mlookup.get(id);
			// The fallback replaces only a null map result. No constant is stored as null, so it
			// applies exactly when the id has no entry.
			if(a == null){
				a = ACHIEVEMENT_1300001;
			}
			return a;
		}

	}

	/**
	 * URL strings keyed by the ship ids 901001 to 904003, the ten ids ACHIEVEMENT defines, and the
	 * two small keys 1 and 2.
	 */
	public enum ShareImgUrl {

		SHARE_IMG_URL_901001(901001, "http://www.share-images.example/shareimg/901001.png"), 
		SHARE_IMG_URL_901002(901002, "http://www.share-images.example/shareimg/901002.png"), 
		SHARE_IMG_URL_901003(901003, "http://www.share-images.example/shareimg/901003.png"), 
		SHARE_IMG_URL_902001(902001, "http://www.share-images.example/shareimg/902001.png"), 
		SHARE_IMG_URL_902002(902002, "http://www.share-images.example/shareimg/902002.png"), 
		SHARE_IMG_URL_902003(902003, "http://www.share-images.example/shareimg/902003.png"), 
		SHARE_IMG_URL_902004(902004, "http://www.share-images.example/shareimg/902004.png"), 
		SHARE_IMG_URL_903001(903001, "http://www.share-images.example/shareimg/903001.png"), 
		SHARE_IMG_URL_903002(903002, "http://www.share-images.example/shareimg/903002.png"), 
		SHARE_IMG_URL_903003(903003, "http://www.share-images.example/shareimg/903003.png"), 
		SHARE_IMG_URL_903004(903004, "http://www.share-images.example/shareimg/903004.png"), 
		SHARE_IMG_URL_903005(903005, "http://www.share-images.example/shareimg/903005.png"), 
		SHARE_IMG_URL_904001(904001, "http://www.share-images.example/shareimg/904001.png"), 
		SHARE_IMG_URL_904002(904002, "http://www.share-images.example/shareimg/904002.png"), 
		SHARE_IMG_URL_904003(904003, "http://www.share-images.example/shareimg/904003.png"), 
		SHARE_IMG_URL_1300001(1300001, "http://www.share-images.example/shareimg/1300001.png"), 
		SHARE_IMG_URL_1300002(1300002, "http://www.share-images.example/shareimg/1300002.png"), 
		SHARE_IMG_URL_1300003(1300003, "http://www.share-images.example/shareimg/1300003.png"), 
		SHARE_IMG_URL_1300004(1300004, "http://www.share-images.example/shareimg/1300004.png"), 
		SHARE_IMG_URL_1300006(1300006, "http://www.share-images.example/shareimg/1300006.png"), 
		SHARE_IMG_URL_1300007(1300007, "http://www.share-images.example/shareimg/1300007.png"), 
		SHARE_IMG_URL_1300008(1300008, "http://www.share-images.example/shareimg/1300008.png"), 
		SHARE_IMG_URL_1300012(1300012, "http://www.share-images.example/shareimg/1300012.png"), 
		SHARE_IMG_URL_1300013(1300013, "http://www.share-images.example/shareimg/1300013.png"),
		SHARE_IMG_URL_1300014(1300014, "http://www.share-images.example/shareimg/1300014.png"),
		/**
		 * Keys 1 and 2 do not overlap the six- and seven-digit ids above, so they cannot replace
		 * one of them in mLookup.
		 */
		SHARE_IMG_URL_1(1,"http://www.share-images.example/shareimg/ding.png"),
		SHARE_IMG_URL_2(2,"http://www.share-images.example/shareimg/invite.png"),
		;

		/**
		 * Filled from each constant's key; all 27 keys differ, so each constant has its own entry.
		 */
		private static HashMap<Integer, ShareImgUrl> mLookup = new HashMap<Integer, ShareImgUrl>();
		static {
			for (ShareImgUrl shareUrl : EnumSet.allOf(ShareImgUrl.class)) {
				mLookup.put(shareUrl.key, shareUrl);
			}
		}

		public int key;
		public String url;

		/**
		 * Stores the key and the URL string exactly as given.
		 */
		private ShareImgUrl(int k, String u) {
			this.key = k;
			this.url = u;
		}

		/**
		 * Returns null when the key has no constant, for example ShareImgUrl.get(1300005).
		 */
		public static ShareImgUrl get(int key) {
			return mLookup.get(key);
		}

	}

	
	/**
	 * Same key-to-URL layout as ShareImgUrl but with more keys: it adds 1300005, 1300009, 1300010,
	 * 1300011 and 1300015, so the two enums differ in which ids return a result.
	 */
	public enum ShareImgUrl_INTE {

		SHARE_IMG_URL_901001(901001, "http://24.media.tumblr.com/tumblr_m6keda2jI61ra27sno1_400.png"), 
		SHARE_IMG_URL_901002(901002, "http://25.media.tumblr.com/tumblr_m6keqtb26G1ra27sno1_400.png"), 
		SHARE_IMG_URL_901003(901003, "http://24.media.tumblr.com/tumblr_m6kf4kwPAl1ra27sno1_400.png"), 
		SHARE_IMG_URL_902001(902001, "http://25.media.tumblr.com/tumblr_m6kfb2PgjW1ra27sno1_400.png"), 
		SHARE_IMG_URL_902002(902002, "http://24.media.tumblr.com/tumblr_m6kfeae78I1ra27sno1_400.png"), 
		SHARE_IMG_URL_902003(902003, "http://24.media.tumblr.com/tumblr_m6kfhjKfV01ra27sno1_400.png"), 
		SHARE_IMG_URL_902004(902004, "http://25.media.tumblr.com/tumblr_m6kflsGajS1ra27sno1_400.png"), 
		SHARE_IMG_URL_903001(903001, "http://25.media.tumblr.com/tumblr_m6kfotb7Xh1ra27sno1_400.png"), 
		SHARE_IMG_URL_903002(903002, "http://24.media.tumblr.com/tumblr_m6kfy6sfuC1ra27sno1_400.png"), 
		SHARE_IMG_URL_903003(903003, "http://25.media.tumblr.com/tumblr_m6kg18P3Lm1ra27sno1_400.png"), 
		SHARE_IMG_URL_903004(903004, "http://24.media.tumblr.com/tumblr_m6kg4vA6Zu1ra27sno1_400.png"), 
		SHARE_IMG_URL_903005(903005, "http://25.media.tumblr.com/tumblr_m6kg7oxUeW1ra27sno1_400.png"), 
		SHARE_IMG_URL_904001(904001, "http://25.media.tumblr.com/tumblr_m6kgaoIDEX1ra27sno1_400.png"), 
		SHARE_IMG_URL_904002(904002, "http://24.media.tumblr.com/tumblr_m6kgcum10B1ra27sno1_400.png"), 
		SHARE_IMG_URL_904003(904003, "http://24.media.tumblr.com/tumblr_m6kgkxy6mO1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300001(1300001, "http://24.media.tumblr.com/tumblr_m6kgnpQtbe1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300002(1300002, "http://25.media.tumblr.com/tumblr_m6kgqjtxHR1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300003(1300003, "http://25.media.tumblr.com/tumblr_m6kgssOknx1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300004(1300004, "http://24.media.tumblr.com/tumblr_m6kgxcXJs61ra27sno1_400.png"),
		/**
		 * The constants for 1300005, 1300009, 1300010, 1300011 and 1300015 all pass the same URL
		 * string, so get returns distinct constants whose url fields are equal.
		 */
		SHARE_IMG_URL_1300005(1300005, "http://25.media.tumblr.com/tumblr_m6ez59cUQO1ra27sno1_400.png"),
		
		SHARE_IMG_URL_1300006(1300006, "http://24.media.tumblr.com/tumblr_m6kh2pC9Vj1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300007(1300007, "http://25.media.tumblr.com/tumblr_m6kh5mh6H91ra27sno1_400.png"), 
		SHARE_IMG_URL_1300008(1300008, "http://24.media.tumblr.com/tumblr_m6kh8qsNkz1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300009(1300009, "http://25.media.tumblr.com/tumblr_m6ez59cUQO1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300010(1300010, "http://25.media.tumblr.com/tumblr_m6ez59cUQO1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300011(1300011, "http://25.media.tumblr.com/tumblr_m6ez59cUQO1ra27sno1_400.png"),
		SHARE_IMG_URL_1300012(1300012, "http://24.media.tumblr.com/tumblr_m6khd8z2RZ1ra27sno1_400.png"), 
		SHARE_IMG_URL_1300013(1300013, "http://25.media.tumblr.com/tumblr_m6khezTXz61ra27sno1_400.png"),
		SHARE_IMG_URL_1300014(1300014, "http://24.media.tumblr.com/tumblr_m6khhoVckL1ra27sno1_400.png"),
		SHARE_IMG_URL_1300015(1300015, "http://25.media.tumblr.com/tumblr_m6ez59cUQO1ra27sno1_400.png"), 
		/**
		 * The comma before the closing semicolon is allowed by Java and adds no constant.
		 */
		SHARE_IMG_URL_1(1,"http://25.media.tumblr.com/tumblr_m6f9d7KiQk1ra27sno1_400.png"),
		SHARE_IMG_URL_2(2,"http://24.media.tumblr.com/tumblr_m6f9efPMnv1ra27sno1_400.png"),;

		/**
		 * Filled from each constant's key; all 32 keys differ, so each constant has its own entry.
		 */
		private static HashMap<Integer, ShareImgUrl_INTE> mLookup = new HashMap<Integer, ShareImgUrl_INTE>();
		static {
			for (ShareImgUrl_INTE shareUrl : EnumSet.allOf(ShareImgUrl_INTE.class)) {
				mLookup.put(shareUrl.key, shareUrl);
			}
		}

		public int key;
		public String url;

		/**
		 * Stores the key and URL as given, with the same layout as the ShareImgUrl constructor.
		 */
		private ShareImgUrl_INTE(int k, String u) {
			this.key = k;
			this.url = u;
		}

		/**
		 * Returns the constant or null; get(1300005) returns a constant here, while
		 * ShareImgUrl.get(1300005) returns null.
		 */
		public static ShareImgUrl_INTE get(int key) {
			return mLookup.get(key);
		}

	}
	
}
