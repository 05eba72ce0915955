/*
 * Plain record of a port: faction, capital value, product string, quota, unlock level and quest,
 * xp, region and npc id. The @Ignore fields hold the resolved Product list, Faction and
 * DynaDemandContract list.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class Port {
    public int id;
    public String name;
    public int factionid;
    public int capital;
    public String details;
    public int time;
    public String product;
    public int quota;
    public int unlocklevel;
    public int xp;
    public int regionid;

    public int unlockquestid;

    @Ignore
    public List<Product> products;
    @Ignore
    public Faction faction;
    @Ignore
    public List<DynaDemandContract> demand;

    public int npcid;
}
