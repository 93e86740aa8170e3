// Stand-in for the wallet SDK's base answer of the pay server: error number and message.
package com.didi.payment.commonsdk.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WBaseResp implements Serializable {
    /** 0 means success. */
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;
}
