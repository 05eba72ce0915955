/*
 * TypeToken subclass that gives Gson the UserBattle type and keeps the BattleStartWork it was made
 * for.
 */
package com.velvitix.minibay.game;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.data.entity.UserBattle;

class UserBattleTypeTokenAlt extends TypeToken<UserBattle> {
	final BattleStartWork owner;

	UserBattleTypeTokenAlt(BattleStartWork battleStartWork) {
		owner = battleStartWork;
	}

}
