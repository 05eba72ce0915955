/*
 * A placed building with its building id, value, and work and timing strings; the Building
 * reference is marked @Ignore.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserBuilding extends NodeEntity {
    public int buildingid;
    public int value;
    public String work;
    public String worktime;
    public String buildtime;

    @Ignore
    public Building building;
}
