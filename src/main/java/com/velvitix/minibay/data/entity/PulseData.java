/*
 * Packed entity change: type code, entity id, Base64 JSON data from PulseEntity.pulse, and an
 * @Ignore saving field.
 */
package com.velvitix.minibay.data.entity;

import com.velvitix.minibay.data.Ignore;

public class PulseData {
    public int id;
    public int type;
    public String data;
    @Ignore
    public int saving;
}
