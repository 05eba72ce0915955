/*
 * Groups a list of PulseData entries with a list of Debit entries.
 */
package com.velvitix.minibay.data.entity;

import java.util.List;

public class Pulse {
    public List<PulseData> pulselist;
    public List<Debit> debitlist;
}
