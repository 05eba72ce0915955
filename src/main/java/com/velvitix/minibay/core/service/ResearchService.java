/*
 * Keeps a building's research record in step with the game. Each method writes the change through
 * DATA first, then marks the RESEARCH observer key changed with a null payload. research and
 * update make identical calls, adding or updating the record for that building.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.APP;
import com.velvitix.minibay.core.enumeration.OBSERVER_KEY;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.UserBuilding;

public class ResearchService {
	
	/**
	 * Research.
	 */
	public static void research(Research research, UserBuilding userBuilding) {
		
		// update db
		DATA.addOrUpdateUserResearch(userBuilding, research);
		
		// update business
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESEARCH, null);		
	}
	
	/**
	 * Remove Research
	 */
	public static void remove(UserBuilding userBuilding) {
		
		// update db
		DATA.removeUserResearch(userBuilding);
		
		// update business
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESEARCH, null);		
	}
	
	/**
	 * Update Research
	 */
	public static void update(Research research, UserBuilding userBuilding) {
		
		// update db
		DATA.addOrUpdateUserResearch(userBuilding, research);
		
		// update business
		APP.OBSERVABLE.setChanged(OBSERVER_KEY.RESEARCH, null);		
	}
}
