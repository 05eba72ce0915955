/*
 * Item offer holding id, item id, discount and price, all ints.
 */
package com.velvitix.minibay.data.entity;

public class VendingContract {
    public int id;
    public int itemid;
    public int discount;
    public int price;
}
