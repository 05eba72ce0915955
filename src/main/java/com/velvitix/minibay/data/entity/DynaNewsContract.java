/*
 * Plain record of a news entry: title, text, link type and id, creation time, popup flag and
 * image.
 */
package com.velvitix.minibay.data.entity;

public class DynaNewsContract {
    public int id;
    public String title;
    public String news;
    public int linktype;
    public int linkid;
    public String createtime;
    public boolean ispopup;
    public String image;
}
