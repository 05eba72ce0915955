/*
 * Static definition of a ship type, held as public fields: unlock requirements, build time, coin
 * and cash costs, combat stats, footprint size, and repair cost and time. It has no methods, so
 * every field defaults to zero or null.
 */
package com.velvitix.minibay.data.entity;

public class Ship {
    public int id;
    public String name;
    public String details;
    public int icon;
    public int type;
    public int xp;
    public int coin;
    public int time;
    public int unlocklevel;
    public int unlockquestid;
    public String unlockbuildingid;
    public int coincost;
    public int cashcost;
    /**
     * Product, resource and repair-resource costs are strings rather than numbers, and nothing
     * here parses their format.
     */
    public String productcost;
    public String resourcecost;
    public String slot;
    public int hitpoint;
    public int cargo;
    public int damage;
    public int armor;
    public int critical;
    public int resist;
    public int width;
    public int height;
    public int abilityid;
    public int status;
    public int repaircoincost;
    public String repairresource;
    public int repairtime;
}
