/*
 * Plain record of a building definition: size, status, costs, terrain, production, rent, storage
 * and unlock rules, with several settings kept as raw strings.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class Building {
    public int id;
    public int type;
    public int width;
    public int height;
    public String name;
    public int status;
    public String details;
    public int reserve;

    public int coincost;
    public int cashcost;

    public int terrain;

    public String resourcecost;
    public String resource1;
    public String resource2;
    public String upgrade;
    public String rent;
    public int time;
    public int storage;

    public String itemid;
    public String productid;
    public String productcost;

    public int unlocklevel;
    public String unlockbuildingid;

    public int unlockquestid;

    public int pop;

    public String dock;

    @Ignore
    public List<Product> product;
    @Ignore
    public List<Item> item;

    @Ignore
    public int producttype;
}
