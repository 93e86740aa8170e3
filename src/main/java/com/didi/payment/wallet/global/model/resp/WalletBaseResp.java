/*
 * Holds errno and errmsg, which Gson fills from the JSON keys of the same names.
 */
package com.didi.payment.wallet.global.model.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WalletBaseResp implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;
}
