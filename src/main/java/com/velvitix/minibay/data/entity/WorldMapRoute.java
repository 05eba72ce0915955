/*
 * Has the same fields as WorldMapKeyPoint plus a hasdraw flag, which is false by default.
 */
package com.velvitix.minibay.data.entity;

public class WorldMapRoute {
    public int x;
    public int y;
    public int portid;
    public int step;
    public boolean hasdraw;
}
