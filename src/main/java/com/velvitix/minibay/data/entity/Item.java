/*
 * Plain record of an item definition. BattleShip uses charge as an item's starting charge and
 * abilityid to find its ability, and for POWERUP items it reads stats as ';'-separated
 * 'statType,amount' pairs.
 */
package com.velvitix.minibay.data.entity;

public class Item {
    public int id;
    public int type;
    public String name;
    public String details;
    public String stats;
    public int price;
    public int time;
    public int coincost;

    public int cashcost;
    public String resourcecost;

    public int quality;

    public int charge;

    public int abilityid;

    public int slot;

    public double speedup;

    public int status;
}
