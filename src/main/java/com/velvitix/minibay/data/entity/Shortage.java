/*
 * Pairs an int type code with an int quantity, both zero by default.
 */
package com.velvitix.minibay.data.entity;

public class Shortage {
    public int type;
    public int qty;
}
