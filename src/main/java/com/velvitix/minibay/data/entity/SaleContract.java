/*
 * Carries the same id, discount and purchaseid as Sale, without the expire field.
 */
package com.velvitix.minibay.data.entity;

public class SaleContract {
    public int id;
    public int discount;
    public String purchaseid;
}
