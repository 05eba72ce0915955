/*
 * Plain record of an account binding: type, bind id and channel.
 */
package com.velvitix.minibay.data.entity;

public class Binding {
    public int type;
    public String bindid;
    public int channel;
}
