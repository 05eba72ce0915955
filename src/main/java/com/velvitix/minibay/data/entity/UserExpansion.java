/*
 * Expansion at an x and y position with status and build time; the Expansion reference is marked
 * @Ignore.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserExpansion extends PulseEntity {
    public int expansionid;
    public int x;
    public int y;
    public int status;
    public String buildtime;

    @Ignore
    public Expansion expansion;
}
