/*
 * Links a port id and a product id with an integer overquota and a float overrate.
 */
package com.velvitix.minibay.data.entity;

public class Trade {
    public int id;
    public int portid;
    public int productid;
    public int overquota;
    public float overrate;
}
