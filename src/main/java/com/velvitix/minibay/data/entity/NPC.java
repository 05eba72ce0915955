/*
 * Plain record of an NPC with its ship and faction ids and an @Ignore link to its Ship.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class NPC {
    public int id;
    public String name;
    public String details;
    public int shipid;
    public int factionid;

    @Ignore
    public Ship ship;
}
