/*
 * Adds up research bonuses from every academic building for one resource or product kind,
 * optionally spending a charge of each charged research it counts. A building's work string holds
 * the research id and its remaining charges, separated by a comma. The research then decides
 * whether its bonus counts per charge or while its timer runs. Both methods follow the same steps
 * and differ only in the research field they compare.
 */
package com.velvitix.minibay.data;

import com.velvitix.minibay.core.enumeration.STATE;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.core.service.ResearchService;
import com.velvitix.minibay.data.entity.Research;
import com.velvitix.minibay.data.entity.UserBuilding;
import com.velvitix.minibay.util.BasicUtil;

import java.util.List;

/**
 * @ClassName: PowerUp
 * @Description: calculate power up by Academic building
 * 
 */
public class PowerUp {
	
	/**
	 * Returns the sum of research.effect over matching academic buildings, or 0 when none match;
	 * with update true, each charged research counted loses one charge.
	 */
	public static float getResourceEffect(int affectresource, boolean update) {
		float effect = 0f;
		List<UserBuilding> userBuildings = DATA.getAllUserBuildings();
		for (UserBuilding userBuilding : userBuildings) {
			if (TYPE.BUILDING.get(userBuilding.building.type) == TYPE.BUILDING.ACADEMIC) {
				if (userBuilding.work != null && userBuilding.work.length() > 0) {
					// w[0] is the research id and w[1] the remaining charges; a work string
					// without a comma or with a non-number throws.
					String[] w = userBuilding.work.split(",");
					Research research = DATA.getResearch(Integer.parseInt(w[0]));
					if (research.affectresource == affectresource) {
						// Charged research counts only while charges remain; other research counts
						// while worktime is set and not out of date against research.time.
						if (research.charge > 0) {
							if (Integer.parseInt(w[1]) > 0) {
								effect = effect + research.effect;
								if (update) {
									// Example: work "12,3" becomes "12,2"; with "12,1" the count
									// reaches 0, so work is emptied, the building turns IDLE and
									// ResearchService drops it.
									userBuilding.work = research.id + "," + (Integer.parseInt(w[1]) - 1);
									if (Integer.parseInt(w[1]) - 1 == 0) {
										userBuilding.work = "";
										userBuilding.status = STATE.Node.IDLE.ordinal();
										ResearchService.remove(userBuilding);
									}
									// The building is persisted after the change, and
									// ResearchService is updated only when charges are left, which
									// is why work is emptied before this check.
									DATA.update(userBuilding);
									if (userBuilding.work.length() > 0) {
										ResearchService.update(research, userBuilding);
									}
								}
							}
						} else {
							if (userBuilding.worktime != null && userBuilding.worktime.length() > 0
									&& !BasicUtil.isOutOfDate(research.time, userBuilding.worktime)) {
								effect = effect + research.effect;
							}
						}
					}
				}
			}
		}
		return effect;
	}

	/**
	 * Follows the same steps as getResourceEffect but matches on research.affectproduct.
	 */
	public static float getProductEffect(int affectproduct, boolean update) {
		float effect = 0f;
		List<UserBuilding> userBuildings = DATA.getAllUserBuildings();
		for (UserBuilding userBuilding : userBuildings) {
			if (TYPE.BUILDING.get(userBuilding.building.type) == TYPE.BUILDING.ACADEMIC) {
				if (userBuilding.work != null && userBuilding.work.length() > 0) {
					String[] w = userBuilding.work.split(",");
					Research research = DATA.getResearch(Integer.parseInt(w[0]));
					if (research.affectproduct == affectproduct) {
						if (research.charge > 0) {
							if (Integer.parseInt(w[1]) > 0) {
								effect = effect + research.effect;
								if (update) {
									userBuilding.work = research.id + "," + (Integer.parseInt(w[1]) - 1);
									if (Integer.parseInt(w[1]) - 1 == 0) {
										userBuilding.work = "";
										userBuilding.status = STATE.Node.IDLE.ordinal();
										ResearchService.remove(userBuilding);
									}
									DATA.update(userBuilding);
									if (userBuilding.work.length() > 0) {
										ResearchService.update(research, userBuilding);
									}
								}
							}
						} else {
							if (userBuilding.worktime != null && userBuilding.worktime.length() > 0
									&& !BasicUtil.isOutOfDate(research.time, userBuilding.worktime)) {
								effect = effect + research.effect;
							}
						}
					}
				}
			}
		}
		return effect;
	}
	
}
