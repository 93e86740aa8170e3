/*
 * Declares the API for showing a dialog that changes the bound phone number.
 */
package com.didi.sdk.numsecurity.api;

import android.content.Context;

import com.didi.sdk.numsecurity.api.Model.NsParam;

public interface INumSecurityApi {
    /**
     * 换手机号
     */
    void showRebindPhoneDialog(Context context, NsParam nsParam);

}
