/*
 * Plain record of a purchase offer: currency, image id, price, credit, description, payment type,
 * publisher and purchase ids, and name.
 */
package com.velvitix.minibay.data.entity;

public class Purchase {
    public int id;
    public int currency;
    public String imgid;
    public double price;
    public int credit;
    public String description;
    public int paymenttype;
    public String publisherid;
    public String purchaseid;
    public String name;
}
