/*
 * Plain record of an installation id and its client version.
 */
package com.velvitix.minibay.data.entity;

public class Installation {
    public String installationid;
    public double clientversion;
}
