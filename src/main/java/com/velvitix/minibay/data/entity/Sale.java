/*
 * Plain sale record: id, discount, purchase id and an expiry kept as a string.
 */
package com.velvitix.minibay.data.entity;

public class Sale {
    public int id;
    public int discount;
    public String purchaseid;
    public String expire;
}
