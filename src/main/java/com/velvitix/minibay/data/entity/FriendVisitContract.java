/*
 * Bundles a visited user's data in one object: their UserData, buildings, expansions, decorations,
 * interactions, battles, ships and items, plus pursuecount and hurry values.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class FriendVisitContract {
    public UserData userdata;
    public List<UserBuilding> building;
    public List<UserExpansion> expansion;
    public List<UserDecoration> decoration;
    public List<Interaction> interaction;
    public List<UserBattle> battle;
    public List<UserShip> ship;
    public List<UserItem> item;
    public int pursuecount;
    public int hurry;
}
