/*
 * Dock extent given as start and end x and y, plus depth z.
 */
package com.velvitix.minibay.data.entity;

public class UserDock extends NodeEntity {
    public int start_x;
    public int start_y;
    public int end_x;
    public int end_y;
    public int z;
}
