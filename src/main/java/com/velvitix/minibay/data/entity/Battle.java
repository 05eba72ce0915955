/*
 * Plain record of a battle definition: unit count, type, ai and npc ids, ships, battlefield,
 * unlock level, resource and item strings, drop settings, and coin, xp and reward rate values.
 */
package com.velvitix.minibay.data.entity;

public class Battle {
    public int id;
    public int units;
    public int type;
    public int ai;
    public int npcid;
    public String ships;
    public int suppress;
    public int battlefieldid;
    public int returntime;
    public int unlocklevel;
    public String resource;
    public String items;
    public int drop;
    public int dropgroup;
    public int coin;
    public int xp;
    public int npclevel;
    public double rewardrate;
}
