/*
 * Plain record of one day's reward: cash, coin, and resource, product and item strings.
 */
package com.velvitix.minibay.data.entity;

public class DailyReward {
    public int id;
    public int day;
    public int cash;
    public String resource;
    public String product;
    public String item;
    public int coin;
}
