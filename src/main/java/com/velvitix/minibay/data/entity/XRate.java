/*
 * Three ints, id, type and rate, each zero until assigned.
 */
package com.velvitix.minibay.data.entity;

public class XRate {
    public int id;
    public int type;
    public int rate;
}
