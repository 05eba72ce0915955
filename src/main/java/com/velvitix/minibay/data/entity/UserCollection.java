/*
 * Collection progress on PulseEntity: collection id, redeem count and a collectable string.
 */
package com.velvitix.minibay.data.entity;

public class UserCollection extends PulseEntity {
    public int collectionid;
    public int redeemcount;
    public String collectable;
}
