/*
 * One string per user entity category, named after nine of Save's ten lists; merchant has no
 * counterpart here.
 */
package com.velvitix.minibay.data.entity;

public class UserGameDataIdContract {
    public String building;
    public String expansion;
    public String decoration;
    public String ship;
    public String product;
    public String collection;
    public String campaign;
    public String quest;
    public String item;
}
