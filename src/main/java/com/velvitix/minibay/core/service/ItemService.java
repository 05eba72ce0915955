/*
 * Manages the player's owned items in local DATA: adding a new item from its definition together
 * with its linked ability, using up charges, equipping and selling. buyItem and dropItem both go
 * through addItem and differ only in the stats type they report.
 */
package com.velvitix.minibay.core.service;

import com.velvitix.minibay.core.ReportManager;
import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.DATA;
import com.velvitix.minibay.data.entity.Ability;
import com.velvitix.minibay.data.entity.Item;
import com.velvitix.minibay.data.entity.UserItem;

public class ItemService {
		
	public static void equip(UserItem userItem, int equip) {		
		userItem.equip = equip;		
		// update data		
		DATA.update(userItem);
	}
	
	public static void addItem(int id) {
		Item item = DATA.getItem(id);
		UserItem userItem = new UserItem();
		userItem.itemid = item.id;
		userItem.item = item;		
		userItem.charge = item.charge;
		// Attaches the first ability whose id matches the item's abilityid; with no match, ability
		// stays unset.
		for(Ability ability : DATA.gameData.ability) {
			if(userItem.item.abilityid==ability.id) {
				userItem.ability = ability;
				break;
			}
		}
		userItem.charge = item.charge;
		DATA.create(userItem);
	}
		
	public static void use(UserItem userItem) {		
		// modifier charge
		userItem.charge--;
		// delete or update
		if (userItem.charge == 0) {
			DATA.delete(userItem);
		} else {
			DATA.update(userItem);
		}
	}
	
	public static void sell(UserItem userItem) {
		// add coin
		UserService.addCoin(userItem.item.price);
		// update data
		DATA.delete(userItem);
	}
	
	public static void buyItem(int id) {
		addItem(id);
		// report buy item
		ReportManager.buy(TYPE.StatsType.Buy_Item, id);
	}
	
	public static void dropItem(int id) {
		addItem(id);
		// report item drop
		ReportManager.buy(TYPE.StatsType.Item_Drop, id);
	}
}
