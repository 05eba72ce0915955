/*
 * Base class for entities that can pack themselves into a PulseData. pulse looks up this object's
 * TYPE.DATATYPE, copies its type code and the entity id, serializes the whole object to JSON with
 * DataUtil, logs the JSON, and stores it Base64-encoded.
 */
package com.velvitix.minibay.data.entity;

import android.util.Log;

import com.velvitix.minibay.core.enumeration.TYPE;
import com.velvitix.minibay.data.Ignore;
import com.velvitix.minibay.util.Base64;
import com.velvitix.minibay.util.DataUtil;

public class PulseEntity {
    public int id;

    @Ignore
    public TYPE.DATATYPE dataType;

    public PulseData pulse() {
        PulseData pulse = new PulseData();
        // dataType is stored on the object before serializing, so each call to pulse refreshes it.
        dataType = TYPE.DATATYPE.getType(this);
        pulse.type = dataType.type;
        pulse.id = this.id;
        String data = DataUtil.toJson(this);
        Log.i("pulse data", data);
        // getBytes without an argument uses the platform default charset.
        pulse.data = Base64.encode(data.getBytes());
        return pulse;
    }
}
