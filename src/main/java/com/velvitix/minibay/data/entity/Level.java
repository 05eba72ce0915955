/*
 * Plain record of a level: unlock string, ptl, maximum ship, pop and battle counts, and a cash
 * reward.
 */
package com.velvitix.minibay.data.entity;

public class Level {
    public int id;
    public String unlock;
    public int ptl;
    public int maxship;
    public int maxpop;
    public int maxbattle;
    public int cashreward;
}
