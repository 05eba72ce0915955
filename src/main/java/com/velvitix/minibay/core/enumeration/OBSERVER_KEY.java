package com.velvitix.minibay.core.enumeration;

/**
 * Keys of the changes that APP.OBSERVABLE publishes to its observers.
 */
public enum OBSERVER_KEY {
	COIN, CASH, XP, LEVELUP, RESOURCE, POP, STORAGE, NICKNAME, PHOTO, CHANGE_ACCOUNT, REWARD, FRIEND, NEW_MAIL, RESEARCH, ACHIEVEMENT, GUIDE, FIRSTBATTLEGUIDE
}
