/*
 * Plain record of a product: type, text, coin, resource and product costs, time, price, yield,
 * unlock level, xp and overload.
 */
package com.velvitix.minibay.data.entity;

public class Product {
    public int id;
    public int type;
    public String name;
    public String details;
    public int coincost;
    public String resourcecost;
    public String productcost;
    public int time;
    public int price;
    public int yield;
    public int unlocklevel;
    public int xp;
    public int overload;
}
