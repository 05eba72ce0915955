/*
 * Plain record of a research: building id, text, costs, time, unlock level, the resource and
 * product it affects, a float effect and a charge value.
 */
package com.velvitix.minibay.data.entity;

public class Research {
    public int id;

    public int buildingid;

    public String name;
    public String details;
    public String resourcecost;
    public int coincost;
    public int cashcost;
    public int time;
    public int unlocklevel;

    public int affectresource;
    public int affectproduct;
    public float effect;

    public int charge;
}
