/*
 * Adds a grid column, row, depth z and starting y to NodeEntity.
 */
package com.velvitix.minibay.data.entity;

public class ShipPosition extends NodeEntity {
    public int col;
    public int row;
    public int z;
    public int start_y;
}
