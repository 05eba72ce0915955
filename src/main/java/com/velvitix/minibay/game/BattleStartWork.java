package com.velvitix.minibay.game;

/**
 * Has no members and serves only as the owner type of the UserBattle type tokens.
 */
class BattleStartWork {

}
