/*
 * Plain record of an interaction: type, creation time, the sender's name, user id and photo, and a
 * data string.
 */
package com.velvitix.minibay.data.entity;

public class Interaction {
    public int id;
    public int type;
    public String createtime;
    public String fromname;
    public String fromuserid;
    public String data;
    public int photo;
}
