package com.velvitix.minibay.core.enumeration;

/**
 * Holder for the game's state enums. Node, BATTLE_STATE, BATTLE_RESULT and DataStatus are
 * stored and exchanged with the server as ordinals, so their order is fixed; only appending keeps
 * the stored values.
 */
public class STATE {

	/**
	 * Status of a building, ship, expansion or decoration. DEFAULT is a node not yet placed.
	 */
	public enum Node {
		DEFAULT, BUILDING, READY, WORKING, IDLE, COLLECT, OFFLINE, BATTLE, RETURN, CAPTURE, DAMAGED, REPAIRING;

		/**
		 * Unknown values answer DEFAULT.
		 */
		public static Node get(int ordinal) {
			if (ordinal < 0 || ordinal >= values().length)
				return DEFAULT;
			return values()[ordinal];
		}
	}

	/**
	 * Status of a user battle, as the server sends it.
	 */
	public enum BATTLE_STATE {
		DEFAULT, UNAVAILABLE, EXPIRE, INPROGRESS, DONE;

		/**
		 * Unknown values answer null.
		 */
		public static BATTLE_STATE get(int ordinal) {
			if (ordinal < 0 || ordinal >= values().length)
				return null;
			return values()[ordinal];
		}
	}

	public enum BATTLE_NODE_STATE {
		DEFAULT, SELECTED, RANGE, EFFECT, TARGET
	}

	/**
	 * Result of a user battle: 0 while the fleet is still out, 5 when it was attacked on its way
	 * back.
	 */
	public enum BATTLE_RESULT {
		NONE, VICTORY, DEFEAT, DRAW, RETURNED, ATTACKED
	}

	/**
	 * Status of game data entries; ordinals match the codes of TYPE.DATA_STATUS, which start at 1.
	 */
	public enum DataStatus {
		NONE, DEFAULT, OFF, LIMIT, HOT, DISABLE
	}

	public enum Game {
		DEFAULT, EDIT, BUY, FOCUS, SNAPSHOT
	}

	public enum Scene {
		DEFAULT, ZOOM
	}

	public enum Battle {
		NONE, DEPLOY, BATTLE, FIRE
	}

	public enum QUEST_STATE {
		NEW, PROGRESS, COMPLETE
	}

	public enum Shop {
		DEFAULT, ALREADY_HAVE, INSUFFICIENT_UNLOCK_LEVEl, INSUFFICIENT_USER_LEVEL, MAX_RENT, NOT_ENOUGH_CASH, NOT_ENOUGH_COIN, NOT_ENOUGH_DOCK, NOT_ENOUGH_POP, NOT_ENOUGH_PRODUCT, NOT_ENOUGH_RESOURCE, NOT_UNLOCK_QUEST, NO_MORE_PLACE_TO_EXPAND
	}
}
