/*
 * Top-level container of the game's definition tables, one list per entity type, plus a
 * dataversion number. BattleShip scans the ability list directly through DATA.gameData to find
 * each item's ability by id.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class GameData {
    public int dataversion;
    public List<Building> building;
    public List<Level> level;
    public List<Research> research;
    public List<Decoration> decoration;
    public List<Expansion> expansion;
    public List<Reservation> reservation;
    public List<Battle> battle;
    public List<Quest> quest;
    public List<Item> item;
    public List<Ship> ship;
    public List<Product> product;
    public List<Port> port;
    public List<NPC> npc;
    public List<Achievement> achievement;
    public List<DailyReward> dailyreward;
    public List<Campaign> campaign;

    public List<Faction> faction;
    public List<XRate> xrate;
    public List<Droptable> droptable;
    public List<Collectable> collectable;
    public List<Collection> collection;

    public List<Ability> ability;
    public List<Purchase> purchase;
    public List<Region> region;
}
