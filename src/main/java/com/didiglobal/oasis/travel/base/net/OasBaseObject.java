package com.didiglobal.oasis.travel.base.net;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every oasis BFF answer: errno 0 means the call succeeded.
 */
public class OasBaseObject implements OasGsonStruct {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    public boolean isAvailable() {
        return errno == 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }
}
