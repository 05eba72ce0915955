/*
 * Plain record of a friend's profile: id, name, gender, client version, level and photo,
 * achievement and bindings strings, and integer installed, battle, invasion and priority values.
 */
package com.velvitix.minibay.data.entity;

public class Friend {
    public String userid;
    public String name;
    public int gender;
    public float clientversion;
    public String achievement;
    public int level;
    public String bindings;
    public int photo;
    public int installed;
    public int battle;
    public int invasion;
    public int priority;
}
