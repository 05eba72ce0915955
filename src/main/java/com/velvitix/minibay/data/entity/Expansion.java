/*
 * Plain record of an expansion: type, name, time, details, coin and cash costs, and unlock level.
 */
package com.velvitix.minibay.data.entity;

public class Expansion {
    public int id;
    public int type;
    public String name;
    public int time;
    public String details;
    public int coincost;
    public int cashcost;
    public int unlocklevel;
}
