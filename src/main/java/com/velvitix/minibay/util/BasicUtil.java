package com.velvitix.minibay.util;

import android.util.Log;

import com.velvitix.minibay.R;
import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.TYPE.XRATE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Shortage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class BasicUtil {

	/**
	 * The one format of every date string in the save, the game data and the server's answers,
	 * e.g. "6/9/2012 12:36:50 PM".
	 */
	public static final String DATE_FORMAT = "M/d/yyyy h:mm:ss a";

	/**
	 * Design pixels to device pixels.
	 */
	public static float scalePixel(float px) {
		return px * APP.CONTEXT.getResources().getDisplayMetrics().density;
	}

	/**
	 * Server time: the local clock corrected by the offset measured at sync. A new Calendar each
	 * call.
	 */
	public static Calendar now() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis() - DATA.timeOffset);
		return now;
	}

	public static String nowStr() {
		return getDateInString(now().getTime());
	}

	public static String getDateInString(Date date) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
	}

	/**
	 * An empty or unreadable string answers the current time.
	 */
	public static Date getDateFromString(String date) {
		if (date != null && date.length() > 0) {
			try {
				return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
			} catch (ParseException e) {
				Log.i("minibay", "bad date " + date);
			}
		}
		return now().getTime();
	}

	/**
	 * The date string moved earlier by the given milliseconds.
	 */
	public static String beforeDateStr(String date, int millis) {
		return getDateInString(new Date(getDateFromString(date).getTime() - millis));
	}

	/**
	 * True once the given seconds have passed since start.
	 */
	public static boolean isOutOfDate(int seconds, String start) {
		return now().getTimeInMillis() >= getDateFromString(start).getTime() + seconds * 1000L;
	}

	public static int getDayOfYear() {
		return now().get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * A duration as hours, minutes and seconds; the hours only when there are some.
	 */
	public static String getTimeString(long seconds) {
		if (seconds < 0)
			seconds = 0;
		long h = seconds / 3600;
		long m = seconds % 3600 / 60;
		long s = seconds % 60;
		String time = m + ResUtil.getString(R.string.ui_game_label_time_minute) + " " + s
				+ ResUtil.getString(R.string.ui_game_label_time_second);
		if (h > 0)
			time = h + ResUtil.getString(R.string.ui_game_label_time_hour) + " " + time;
		return time;
	}

	/**
	 * A duration in whole hours, or in minutes when shorter than an hour.
	 */
	public static String getShortTimeString(int seconds) {
		if (seconds >= 3600)
			return seconds / 3600 + ResUtil.getString(R.string.ui_game_label_time_hour);
		return Math.max(seconds, 0) / 60 + ResUtil.getString(R.string.ui_game_label_time_minute);
	}

	/**
	 * Reads "k,v;k,v" (or a flat "k,v,k,v") into a map in string order. Null or "" gives an
	 * empty map.
	 */
	public static HashMap<Integer, Integer> getTypeAndValue(String str) {
		HashMap<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		if (str == null)
			return map;
		List<String> tokens = new ArrayList<String>();
		for (String token : str.split("[,;]")) {
			if (token.trim().length() > 0)
				tokens.add(token.trim());
		}
		for (int i = 0; i + 1 < tokens.size(); i += 2)
			map.put(Integer.parseInt(tokens.get(i)), Integer.parseInt(tokens.get(i + 1)));
		return map;
	}

	/**
	 * The inverse of getTypeAndValue: "k1,v1;k2,v2", "" for empty lists.
	 */
	public static String getConnectionString(List<Integer> keys, List<Integer> values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size() && i < values.size(); i++) {
			if (i > 0)
				sb.append(";");
			sb.append(keys.get(i)).append(",").append(values.get(i));
		}
		return sb.toString();
	}

	/**
	 * A "type,value;..." cost with every value times qty.
	 */
	public static String getCostString(String cost, int qty) {
		HashMap<Integer, Integer> map = getTypeAndValue(cost);
		List<Integer> keys = new ArrayList<Integer>(map.keySet());
		List<Integer> values = new ArrayList<Integer>();
		for (Integer key : keys)
			values.add(map.get(key) * qty);
		return getConnectionString(keys, values);
	}

	/**
	 * Splits a flat "t1,c1,t2,c2" cost into ["t1,c1", "t2,c2"].
	 */
	public static List<String> getResource1(String cost) {
		List<String> list = new ArrayList<String>();
		String[] tokens = cost.split(",");
		for (int i = 0; i + 1 < tokens.length; i += 2)
			list.add(tokens[i] + "," + tokens[i + 1]);
		return list;
	}

	/**
	 * Units made in an hour when one takes the given seconds.
	 */
	public static int getResource1Qty(int duration) {
		return duration > 0 ? 3600 / duration : 0;
	}

	/**
	 * Cash price of the shortages, as BuildingService.supply debits it.
	 */
	public static int getXChange(List<Shortage> shortages) {
		int cash = 0;
		for (Shortage shortage : shortages)
			cash += XRATE.getXRATE(shortage.type).xchange(shortage.qty);
		return cash;
	}

	/**
	 * Logs only; unlike APPExpHandler it leaves the process running.
	 */
	public static void handleExp(Exception e) {
		Log.e("minibay", String.valueOf(e.getMessage()), e);
	}
}
