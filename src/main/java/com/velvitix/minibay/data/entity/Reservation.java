/*
 * Plain record of a reservation's id, width, height, name and details.
 */
package com.velvitix.minibay.data.entity;

public class Reservation {
    public int id;
    public int width;
    public int height;
    public String name;
    public String details;
}
