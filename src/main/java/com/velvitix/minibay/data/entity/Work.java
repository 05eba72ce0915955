/*
 * Work recipe with ore, wood, crop and livestock amounts, matching per-resource costs plus gem and
 * cash costs, an output product id and quantity, xp, unlock level, work time and details.
 */
package com.velvitix.minibay.data.entity;

public class Work {
    public int id;
    public String name;
    public int ore;
    public int wood;
    public int crop;
    public int livestock;
    public int gemcost;
    public int productId;
    public int productQty;
    public int orecost;
    public int woodcost;
    public int cropcost;
    public int livestockcost;
    public int cashcost;
    public int xp;
    public int unlocklevel;
    public int worktime;
    public String details;
}
