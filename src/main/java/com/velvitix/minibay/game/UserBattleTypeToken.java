package com.velvitix.minibay.game;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.data.entity.UserBattle;

/**
 * Named TypeToken subclass that gives Gson the UserBattle type for parsing. It keeps the
 * BattleStartWork it was made for, if any.
 */
class UserBattleTypeToken extends TypeToken<UserBattle> {
	final BattleStartWork owner;

	UserBattleTypeToken() {
		owner = null;
	}

	UserBattleTypeToken(BattleStartWork battleStartWork) {
		owner = battleStartWork;
	}

}
