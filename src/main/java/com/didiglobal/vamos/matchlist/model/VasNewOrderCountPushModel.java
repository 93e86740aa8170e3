/*
 * Push payload with an int rec_type and a data object. CountInfo.id is read from oid or from the
 * alternate key trip_id, and newCount stays a string.
 */
package com.didiglobal.vamos.matchlist.model;

import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.google.gson.annotations.SerializedName;

public class VasNewOrderCountPushModel implements OasGsonStruct {
    @SerializedName("rec_type")
    public int recType;

    @SerializedName("data")
    public CountInfo countInfo;

    public static class CountInfo {
        @SerializedName(alternate = {"trip_id"}, value = "oid")
        public String id;

        @SerializedName("new_count")
        public String newCount;
    }
}
