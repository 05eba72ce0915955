/*
 * Plain record of a decoration: type, size, text, resource, coin and cash costs, status, unlock
 * level and an XP value.
 */
package com.velvitix.minibay.data.entity;

public class Decoration {
    public int id;
    public int type;
    public String name;
    public int width;
    public int height;
    public String details;
    public String resourcecost;
    public int coincost;
    public int cashcost;
    public int status;
    public int unlocklevel;
    public int XP;
}
