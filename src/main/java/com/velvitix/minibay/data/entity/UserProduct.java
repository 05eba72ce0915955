/*
 * Quantity held of one product id; the Product reference is marked @Ignore.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserProduct extends PulseEntity {
    public int productid;
    public int qty;

    @Ignore
    public Product product;
}
