/*
 * Plain record of a game entry: id, url, name and installed value.
 */
package com.velvitix.minibay.data.entity;

public class Games {
    public String gameid;
    public String url;
    public String name;
    public int installed;
}
