/*
 * Map node entity with a type, a z value and a group number.
 */
package com.velvitix.minibay.data.entity;

public class MapExpansion extends NodeEntity {
    public int type;
    public int z;
    public int group;
}
