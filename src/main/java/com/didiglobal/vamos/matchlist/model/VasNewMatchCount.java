/*
 * Response carrying count and time_interval as ints. Gson leaves either one at 0 when its key is
 * missing.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

public class VasNewMatchCount extends OasBaseObject {
    @SerializedName("time_interval")
    int timeInterval;
    @SerializedName("count")
    int count;

    public int getTimeInterval() {
        return timeInterval;
    }

    public int getCount() {
        return count;
    }
}
