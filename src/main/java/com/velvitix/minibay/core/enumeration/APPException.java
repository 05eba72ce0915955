/*
 * Maps each numeric error code to a constant that carries its severity, tip type and message
 * string resource. A static HashMap is filled once when the class loads, after all constants
 * exist, and get() answers lookups from it with a fallback.
 */
package com.velvitix.minibay.core.enumeration;

import com.velvitix.minibay.R;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Error codes of the transport and the game server. Severity: 1-2 only logged, 3 a tip
 * (tip type 1 TipPopup, 2 AccountTipPopup), 4 drops unsent pulses then as 5, 5 the error scene.
 */
public enum APPException {

	/**
	 * ERRORCODE_0 is the only severity-2 entry and ERRORCODE_1000 the only severity-1 one, so both
	 * are log-only.
	 */
	ERRORCODE_0(0, 2, 0, R.string.error_0),
	ERRORCODE_401(401, 5, 0, R.string.error_401),
	ERRORCODE_500(500, 5, 0, R.string.error_500),
	ERRORCODE_501(501, 5, 0, R.string.error_501),
	ERRORCODE_896(896, 5, 0, R.string.error_896),
	ERRORCODE_897(897, 5, 0, R.string.error_897),
	ERRORCODE_898(898, 5, 0, R.string.error_898),
	ERRORCODE_899(899, 5, 0, R.string.error_899),
	ERRORCODE_999(999, 5, 0, R.string.error_999),
	ERRORCODE_1000(1000, 1, 0, R.string.error_1000),
	ERRORCODE_1100(1100, 5, 0, R.string.error_1100),
	ERRORCODE_1101(1101, 5, 0, R.string.error_1101),
	ERRORCODE_1102(1102, 5, 0, R.string.error_1102),
	ERRORCODE_1104(1104, 5, 0, R.string.error_1104),
	ERRORCODE_2000(2000, 5, 0, R.string.error_2000),
	ERRORCODE_2001(2001, 5, 0, R.string.error_2001),
	ERRORCODE_2002(2002, 5, 0, R.string.error_2002),
	ERRORCODE_2004(2004, 5, 0, R.string.error_2004),
	ERRORCODE_2005(2005, 5, 0, R.string.error_2005),
	/**
	 * Tip type is non-zero exactly on the severity-3 entries. It is 1 here, and 2 on 3001, 3002,
	 * 3005, 3030 and 3031.
	 */
	ERRORCODE_2050(2050, 3, 1, R.string.error_2050),
	ERRORCODE_2051(2051, 3, 1, R.string.error_2051),
	ERRORCODE_2100(2100, 3, 1, R.string.error_2100),
	ERRORCODE_2101(2101, 3, 1, R.string.error_2101),
	ERRORCODE_2102(2102, 3, 1, R.string.error_2102),
	ERRORCODE_3001(3001, 3, 2, R.string.error_3001),
	ERRORCODE_3002(3002, 3, 2, R.string.error_3002),
	/**
	 * 3003 is the only severity-4 entry.
	 */
	ERRORCODE_3003(3003, 4, 0, R.string.error_3003),
	ERRORCODE_3004(3004, 5, 0, R.string.error_3004),
	ERRORCODE_3005(3005, 3, 2, R.string.error_3005),
	ERRORCODE_3030(3030, 3, 2, R.string.error_3030),
	ERRORCODE_3031(3031, 3, 2, R.string.error_3031),
	ERRORCODE_3060(3060, 3, 1, R.string.error_3060),
	ERRORCODE_3061(3061, 3, 1, R.string.error_3061),
	ERRORCODE_3062(3062, 3, 1, R.string.error_3062),
	ERRORCODE_3063(3063, 3, 1, R.string.error_3063),
	ERRORCODE_3064(3064, 3, 1, R.string.error_3064),
	ERRORCODE_3090(3090, 3, 1, R.string.error_3090),
	ERRORCODE_3091(3091, 3, 1, R.string.error_3091),
	ERRORCODE_3120(3120, 3, 1, R.string.error_3120),
	ERRORCODE_3121(3121, 3, 1, R.string.error_3121),
	ERRORCODE_3122(3122, 3, 1, R.string.error_3122),
	ERRORCODE_3123(3123, 3, 1, R.string.error_3123),
	ERRORCODE_3124(3124, 3, 1, R.string.error_3124),
	ERRORCODE_3125(3125, 3, 1, R.string.error_3125),
	ERRORCODE_3126(3126, 3, 1, R.string.error_3126),
	ERRORCODE_3127(3127, 3, 1, R.string.error_3127),
	ERRORCODE_3128(3128, 3, 1, R.string.error_3128),
	ERRORCODE_3129(3129, 3, 1, R.string.error_3129),
	ERRORCODE_3150(3150, 3, 1, R.string.error_3150),
	ERRORCODE_3151(3151, 3, 1, R.string.error_3151);

	public int mCode;
	public int mSeverity;
	public int mTipType;
	/**
	 * An Android string resource id from R.string, not the text itself.
	 */
	public int mMsg;

	/**
	 * Keyed by mCode. The codes are all distinct, so no put overwrites another.
	 */
	private static HashMap<Integer, APPException> mlookup = new HashMap<Integer, APPException>();
	static {
		// Enum constants are built before this static block runs, so every entry is present.
		// EnumSet.allOf yields them in declaration order.
		for (APPException e : EnumSet.allOf(APPException.class))
			mlookup.put(e.mCode, e);
	}

	APPException(int code, int severity, int tipType, int msg) {
		this.mCode = code;
		this.mSeverity = severity;
		this.mTipType = tipType;
		this.mMsg = msg;
	}

	/**
	 * Unknown codes, HTTP status codes included, answer ERRORCODE_999.
	 */
	public static APPException get(int code) {
		APPException exp = mlookup.get(code);
		// For example, get(3003) finds the severity-4 entry, while get(404) has no entry and
		// yields ERRORCODE_999 with severity 5.
		return exp != null ? exp : ERRORCODE_999;
	}
}
