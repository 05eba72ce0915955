/*
 * Tracks achievement progress in the user save. add finds the achievement by id and reads its
 * progress from the user achievement map. It then sets or increments that progress, storing -1 on
 * completion and notifying observers under the ACHIEVEMENT key. save rebuilds the whole map as a
 * semicolon-separated list of id,progress pairs, stores it in the game save and persists the user
 * data.
 */
package com.velvitix.minibay.core;

import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.USER;
import com.velvitix.minibay.data.entity.Achievement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AchievementManager {
	
	/**
	 * p of -1 (any value not above 0) makes add increment by one.
	 */
	public static void add(int id){
		add(id,-1);
	}
	
	public static void add(int id,int p){
		
		Achievement achievement = null;
		// There is no break, so if ids repeat, the last match wins.
		for(Achievement ach:DATA.getAchievements()){
			if(ach.id == id){
				achievement = ach;
			}
		}
		
		// Unknown ids are ignored and nothing is saved.
		if(achievement == null){
			return;
		}
		
		HashMap<Integer, Integer> mData = DATA.getUserAchievement();
		Integer progress = 0;
		
		if(mData != null){
			progress = mData.get(id);
		}
		if(progress == null){
			progress = 0;
		}
		// Progress of -1 or -2, or of at least ptl, counts as done, and nothing is saved.
		if(progress == -2||progress == -1||progress >= achievement.ptl){
		// already completed
			return;
		}else if(progress >= 0){
			
			// For example, with ptl 3, add(id, 2) stores 2, while add(id, 5) stores -1 and
			// notifies.
			if(p > 0){
				// set progress
				if(p >= achievement.ptl){
					progress = -1;
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.ACHIEVEMENT, id);
				}else{
					progress = p;
				}
			}else{
				// add progress
				progress ++;
				if(progress >= achievement.ptl){
					progress = -1;
					APP.OBSERVABLE.setChanged(OBSERVER_KEY.ACHIEVEMENT, id);
				}
			}		
		}
		
		
		save(id,progress);
		
	}
	
	public static void save(int id,int progress){
		
		 // get old achievement progress data
		String achString = "";
		HashMap<Integer, Integer> mData = DATA.getUserAchievement();
		if(mData != null){
			
			// For example, with map {1=2}, save(1, 3) builds 1,3; and the tail trim leaves 1,3.
			// save(7, 1) instead gives 1,2;7,1.
			Iterator<Map.Entry<Integer, Integer>> iter = mData.entrySet().iterator();
			boolean flag = false;
			while (iter.hasNext()) {
			   Map.Entry<Integer, Integer> entry = iter.next();
			   int key = entry.getKey();
			   if(key == id){
				   achString += key + "," + progress +";";
				   flag = true;
			   }else{
				   achString += key + "," + entry.getValue() +";";
			   }
				   
			}
			
			if(!flag){
				achString += id + "," + progress;
			}
			
			// remove tail
			if(achString.length() > 0 && achString.lastIndexOf(";") == achString.length() - 1){
				achString = achString.substring(0, achString.length() - 1);
			}
			
		}else{
			// With no map, a progress of zero stores an empty string.
			if(progress != 0){
				achString = id + "," + progress;
			}
		}
		
		// The string replaces the whole achievement field, and then both the game save and USER
		// are persisted.
		DATA.gameSave.save.userdata.achievement = achString;
		
		DATA.saveUserData();
		
		USER.save();
	}

}
