/*
 * Owned ship instance with ship and port ids, combat stats, value, total cargo, and string
 * timings, cargo and slot. Four @Ignore fields hold the attached Ship, Port, item list and product
 * list beside those scalars.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class UserShip extends NodeEntity {
    public int shipid;
    public int portid;
    public int armor;
    public int resist;
    public int critical;
    public int damage;
    public int hitpoint;
    public int value;
    public int totalcargo;
    public String buildtime;
    public String repairtime;
    /**
     * Kept as a string, separate from the int totalcargo.
     */
    public String cargo;
    public String slot;
    public String sailtime;

    @Ignore
    public Ship ship;
    @Ignore
    public Port port;
    @Ignore
    public List<UserItem> item;
    @Ignore
    public List<Product> product;
}
