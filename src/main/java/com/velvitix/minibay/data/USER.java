/*
 * Reads player profile and progress values from the shared DATA.gameSave, checking each step of
 * the path so that missing data gives a default instead of an exception. The defaults are null for
 * strings and lists, 0 for numbers and false for isVerified. Profile fields come from
 * gameSave.user and progress fields from gameSave.save.userdata. getAllRes and save skip these
 * checks and need the save loaded.
 */
package com.velvitix.minibay.data;

import android.util.SparseArray;

import com.velvitix.minibay.data.entity.Binding;

import java.util.List;

/**
 * @ClassName: USER
 * @Description: convenient data access utilities
 * 
 */
public class USER {

	public static String getUserId() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.userid;
		}
		return result;
	}

	/**
	 * The installation id is read from gameSave.installation, so it is returned even when no user
	 * is loaded.
	 */
	public static String getInstallationId() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.installation != null) {
			result = DATA.gameSave.installation.installationid;
		}
		return result;
	}

	public static String getName() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.nickname;
		}
		return result;
	}

	public static int getType() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.type;
		}
		return result;
	}

	public static String getEmail() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.email;
		}
		return result;
	}

	public static String getPassword() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.password;
		}
		return result;
	}

	public static int getPhoto() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.photo;
		}
		return result;
	}

	public static int getChannel() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.channel;
		}
		return result;
	}

	/**
	 * Returns the user's binding list itself, so changes to it change the loaded profile.
	 */
	public static List<Binding> getBindId() {
		List<Binding> result = null;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.binding;
		}
		return result;
	}

	public static int getProfileVersion() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.user != null) {
			result = DATA.gameSave.user.version;
		}
		return result;
	}

	/**
	 * True only when a user is loaded and its verified field equals 1; any other value counts as
	 * unverified.
	 */
	public static boolean isVerified() {
		boolean result = true;
		if (DATA.gameSave == null || DATA.gameSave.user == null) {
			result = false;
		} else {
			if (DATA.gameSave.user.verified != 1) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * The progress getters from here on read gameSave.save.userdata and return 0 or null when any
	 * part of that path is null.
	 */
	public static int getLevel() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.level;
		}
		return result;
	}

	public static int getXP() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.xp;
		}
		return result;
	}

	public static int getPTL() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.ptl;
		}
		return result;
	}

	public static int getCoin() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.coin;
		}
		return result;
	}

	/**
	 * index is a key into the res SparseArray, not a position.
	 */
	public static int getRes(int index) {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null
				&& DATA.gameSave.save.userdata.res != null) {
			// An absent key yields 0, like the other getters.
			result = DATA.gameSave.save.userdata.res.get(index, 0);
		}
		return result;
	}

	/**
	 * Returns the live res map without null checks, so edits change the loaded save directly.
	 */
	public static SparseArray<Integer> getAllRes() {
		return DATA.gameSave.save.userdata.res;
	}

	public static int getPrepop() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.prepop;
		}
		return result;
	}

	public static int getPop() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.pop;
		}
		return result;
	}

	public static int getPoped() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.poped;
		}
		return result;
	}

	public static int getMaxpop() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.maxpop;
		}
		return result;
	}

	public static int getExtrapop() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.extrapop;
		}
		return result;
	}
	
	public static int getStorage() {
		int result = 0;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result =  DATA.gameSave.save.userdata.storage;
		}
		return result;
	}

	/**
	 * Defaults to 1 rather than 0 when no save data is loaded, and the value itself is read from
	 * gameSave.user.
	 */
	public static int getGender() {
		int result = 1;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.user.gender;
		}
		return result;
	}

	public static String getBattletimer() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.battletimer;
		}
		return result;
	}

	/**
	 * Hands the whole userdata object to DATA.update, so gameSave, save and userdata must all be
	 * non-null.
	 */
	public static void save() {
		DATA.update(DATA.gameSave.save.userdata);
	}
	
	/**
	 * The trade string is returned exactly as stored, or null when no save is loaded.
	 */
	public static String getTrade() {
		String result = null;
		if (DATA.gameSave != null && DATA.gameSave.save != null && DATA.gameSave.save.userdata != null) {
			result = DATA.gameSave.save.userdata.trade;
		}
		return result;
	}
   
}
