package com.didi.payment.pix.key.create.response;

import com.didi.payment.commonsdk.net.WBaseResp;
import com.didi.payment.pix.signup.response.MigrateTipData;
import com.didi.payment.pix.signup.response.ResultPageData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to a Pix key creation: the account state, the result page and, for a key held
 * elsewhere (errno 60200), the migration tip.
 */
public class PixKeyCreateResp extends WBaseResp {
    public Data data;

    public static class Data implements Serializable {
        @SerializedName("status")
        public int kycStatus;
        @SerializedName("authenticationStatus")
        public int faceStatus;
        @SerializedName("resultEntryFormat")
        public ResultPageData resultData;
        public MigrateTipData migrateTipData;
    }
}
