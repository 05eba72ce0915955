/*
 * A placed decoration: decoration id, an int value and an @Ignore Decoration reference.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class UserDecoration extends NodeEntity {
    public int decorationid;
    public int value;

    @Ignore
    public Decoration decoration;
}
