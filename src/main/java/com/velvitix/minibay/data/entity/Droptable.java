/*
 * Plain record of one drop table row: item id, group, min, max and rate.
 */
package com.velvitix.minibay.data.entity;

public class Droptable {
    public int id;
    public int itemid;
    public int group;
    public int min;
    public int max;
    public int rate;
}
