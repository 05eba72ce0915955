/*
 * Holder for a single integer field, mD.
 */
package com.velvitix.minibay.data.entity;

public class DataEntity {
    public int mD;
}
