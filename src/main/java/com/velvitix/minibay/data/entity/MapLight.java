/*
 * Holds four integer values: x, y, w and h.
 */
package com.velvitix.minibay.data.entity;

public class MapLight {
    public int x;
    public int y;
    public int w;
    public int h;
}
