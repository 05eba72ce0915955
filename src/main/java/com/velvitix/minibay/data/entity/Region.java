/*
 * Plain record of a region: id, name, index and details.
 */
package com.velvitix.minibay.data.entity;

public class Region {
    public int id;
    public String name;
    public int index;
    public String details;
}
