/*
 * Plain record of a merchant: npc and ship ids, dock, product string, xp, and long time and
 * duration values, with @Ignore links to the resolved NPC, Ship and Product list.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class Merchant {
    public int npcid;
    public int shipid;
    public int dock;
    public String product;
    public int xp;

    public long time;
    public long duration;

    @Ignore
    public NPC npc;
    @Ignore
    public Ship ship;
    @Ignore
    public List<Product> products;
}
