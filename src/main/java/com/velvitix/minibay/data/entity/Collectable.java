/*
 * Plain record of a collectable with its collection id, drop rate and cash, plus an @Ignore link
 * to a Collection.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class Collectable {
    public int id;
    public String name;
    public int collectionid;
    public double droprate;
    public int cash;
    @Ignore
    public Collection collection;
}
