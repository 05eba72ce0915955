/*
 * Line segment from point fromX, fromY to point toX, toY.
 */
package com.velvitix.minibay.data.entity;

public class MapLine {
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
