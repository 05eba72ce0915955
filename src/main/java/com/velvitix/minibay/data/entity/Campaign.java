/*
 * Plain record of a campaign: text, cooldown, type, unlock level, a battle string and size.
 */
package com.velvitix.minibay.data.entity;

public class Campaign {
    public int id;
    public String name;
    public String details;
    public int cooldown;
    public int type;
    public int unlocklevel;
    public String battle;

    public int size;
}
