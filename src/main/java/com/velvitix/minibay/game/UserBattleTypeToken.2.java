package com.velvitix.minibay.game;

import com.google.gson.reflect.TypeToken;
import com.velvitix.minibay.data.entity.UserBattle;

/**
 * Named TypeToken subclass that gives Gson the UserBattle type for parsing.
 */
class UserBattleTypeToken extends TypeToken<UserBattle> {
	
}
