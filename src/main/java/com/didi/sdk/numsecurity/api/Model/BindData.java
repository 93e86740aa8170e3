package com.didi.sdk.numsecurity.api.Model;

import java.io.Serializable;

/**
 * A number binding for one order: whether it is bound (status 1), the virtual number to dial,
 * the encoded binding, how many calls are left and the number the call shows.
 */
public class BindData implements Serializable {

    public int status;

    public String tel;

    public String encodeData;

    public int surplusCnt;

    public String callTel;

    public BindData() {
    }

    public BindData(int status, String tel, String encodeData, int surplusCnt, String callTel) {
        this.status = status;
        this.tel = tel;
        this.encodeData = encodeData;
        this.surplusCnt = surplusCnt;
        this.callTel = callTel;
    }
}
