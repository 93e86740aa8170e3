package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status every place-service answer carries: errno 0 means success.
 */
public class HttpResultBase implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;

    public boolean isSuccess() {
        return errno == 0;
    }
}
