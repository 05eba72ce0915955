/*
 * Collects gameplay statistics as a string of ordinal,value; entries guarded by statsLock, and
 * sends them in batches. report hands the collected string to ReportService and stamps the start
 * of a new session. end appends that session's start#end entry and writes the stats to an app
 * file. init reads that file back and deletes it, so stats not yet sent survive a restart.
 */
package com.velvitix.minibay.core;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ReportService;
import com.velvitix.minibay.util.BasicUtil;
import com.velvitix.minibay.util.DataUtil;

import java.util.Calendar;

public class ReportManager {
	public static String stats = "";
	public static String start;
	private static final Object statsLock = new Object();
	
	public static void init(){
		// The saved file is decrypted and decompressed, then deleted so its entries are loaded
		// only once.
		if (DataUtil.existAppFile("stats.png")){
			stats = DataUtil.decryptDecompress(DataUtil.readAppFile("stats.png"));
			DataUtil.deleteAppFile("stats.png");
		}
	}
	
	/**
	 * For example, a type with ordinal 2 and value 50 appends 2,50;, so two such calls give
	 * 2,50;2,50;.
	 */
	public static void buy(TYPE.StatsType type, int value){
		synchronized(statsLock){
			if(stats.length() > 0)
				stats += String.format("%d,%d;", type.ordinal(), value);
			else
				stats = String.format("%d,%d;", type.ordinal(), value);
		}
	}
	
	public static void reportType(TYPE.StatsType type, String value){
		synchronized(statsLock){
			if(stats.length() > 0)
				stats += String.format("%d,%s;", type.ordinal(), value);
			else
				stats = String.format("%d,%s;", type.ordinal(), value);
		}
	}

	/**
	 * The string is taken and cleared under the lock but sent outside it, so new entries can be
	 * added while sending.
	 */
	public static void report(){
		String st = null;
		synchronized(statsLock){
			if(stats.length() > 0){
				st = stats;
				stats = "";
			}
		}
		
		if(st != null && st.length() > 0)
			ReportService.report(st);
		
		// Marks the start time that end pairs with the end time.
		start = BasicUtil.getDateInString(Calendar.getInstance().getTime());
	}
	
	public static void end(){
		String end = BasicUtil.getDateInString(Calendar.getInstance().getTime());
		reportType(TYPE.StatsType.Game_Session,String.format("%s#%s",start,end));
		DataUtil.saveAppFile("stats.png", stats);
	}
}
