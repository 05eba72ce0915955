/*
 * Plain holder pairing a Product with an id, quantity and coin amount.
 */
package com.velvitix.minibay.view.adapter;

import com.velvitix.minibay.data.entity.Product;

public class NpcProduct {

    public int id;
    public int qty;
    public int coin;
    public Product product;
}
