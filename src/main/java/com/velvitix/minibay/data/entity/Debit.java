/*
 * Plain record of a debit: amount, type, debit id and balance, plus an @Ignore saving field.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class Debit {
    public int debit;
    public int type;
    public String debitid;
    public int balance;
    @Ignore
    public int saving;
}
