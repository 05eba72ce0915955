/*
 * Plain record of a collection's drop and redeem settings and its cash, xp, coin and resource
 * values. The @Ignore fields link its Collectable entries and a separate Collection named
 * usercollection.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class Collection {
    public int id;
    public String name;
    public String dropdataid;
    public int itemid;
    public int droptype;
    public double droprate;
    public int redeemcount;
    public int cash;
    public int xp;
    public int coin;
    public String resource;

    @Ignore
    public List<Collectable> collectable;

    @Ignore
    public Collection usercollection;
}
