/*
 * Plain record of an achievement's id, text, and its cash and ptl values.
 */
package com.velvitix.minibay.data.entity;

public class Achievement {
    public int id;
    public String name;
    public String details;
    public int cash;
    public int ptl;
}
