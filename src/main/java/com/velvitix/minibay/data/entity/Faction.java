/*
 * Plain record of a faction with a hostile value and an @Ignore list of Port entries.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

import java.util.List;

public class Faction {
    public int id;
    public String name;
    public String details;
    public int hostile;

    @Ignore
    public List<Port> port;
}
