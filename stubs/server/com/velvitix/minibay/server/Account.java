// Part of the stand-in for the game's server: what it keeps in memory for one user.
package com.velvitix.minibay.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velvitix.minibay.data.entity.Interaction;
import com.velvitix.minibay.data.entity.Mail;
import com.velvitix.minibay.data.entity.User;
import com.velvitix.minibay.data.entity.UserBattle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Account {
	public User user;
	/** The Save as the client writes it: userdata and the entity lists, kept by applying pulses. */
	public JsonObject save;
	public int balance;
	public List<UserBattle> battles = new ArrayList<UserBattle>();
	/** Friend userid to the priority this user gave it. */
	public Map<String, Integer> friends = new LinkedHashMap<String, Integer>();
	/** Userids that asked this user to be friends. */
	public List<String> requests = new ArrayList<String>();
	public List<Mail> mail = new ArrayList<Mail>();
	/** Helps other users gave this user. */
	public List<Interaction> interactions = new ArrayList<Interaction>();
	/** Base64 of the uploaded photo, or null. */
	public String photo;
	public List<String> reports = new ArrayList<String>();
	public List<String> feedback = new ArrayList<String>();
	/** Helps given, per "friendid/day of year". */
	public Map<String, Integer> hurries = new HashMap<String, Integer>();
	/** The date the welcome news last popped up for this user. */
	public String newsDay;

	public Account(User user, JsonObject save) {
		this.user = user;
		this.save = save;
	}

	public JsonObject userdata() {
		return save.getAsJsonObject("userdata");
	}

	public int level() {
		return userdata().get("level").getAsInt();
	}

	/** The save's list for a key, never null. */
	public JsonArray list(String key) {
		JsonElement list = save.get(key);
		if (list == null || !list.isJsonArray()) {
			list = new JsonArray();
			save.add(key, list);
		}
		return (JsonArray) list;
	}

	public UserBattle battle(int id) {
		for (UserBattle battle : battles) {
			if (battle.id == id)
				return battle;
		}
		return null;
	}

	public int unread() {
		int count = 0;
		for (Mail m : mail) {
			if (m.status == 0)
				count++;
		}
		return count;
	}
}
