/*
 * Plain record of a quest: type, image, brief, details and guide text, items and resource strings,
 * cash, xp and coin values, status, start, unlock, action with its data, focus and time limit.
 */
package com.velvitix.minibay.data.entity;

public class Quest {
    public int id;
    public int type;
    public int questimg;
    public String brief;
    public String details;
    public String guide;
    public String items;
    public String resource;
    public int cash;
    public int xp;
    public int coin;
    public String name;
    public int status;
    public int start;
    public int unlock;
    public int action;
    public String actiondata;
    public int focus;
    public int limittime;
}
