/*
 * A map coordinate tied to a port id and a step number.
 */
package com.velvitix.minibay.data.entity;

public class WorldMapKeyPoint {
    public int x;
    public int y;
    public int portid;
    public int step;
}
