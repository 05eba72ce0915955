/*
 * An owned item's id with charge, equip and round ints; the Item and Ability references are marked
 * @Ignore.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserItem extends PulseEntity {
    public int itemid;
    public int charge;
    public int equip;
    public int round;

    @Ignore
    public Item item;
    @Ignore
    public Ability ability;
}
