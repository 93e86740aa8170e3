/*
 * Holds tip settings parsed from JSON, with isShow and isPay turning the integer flags into
 * booleans.
 */
package com.didiglobal.oasis.business.request.model.evaluate;

import android.text.TextUtils;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarTipInfo extends OasBaseObject {
    public int is_show;
    public String msg;
    public int is_pay;
    public int max;
    public int min;
    public String[] list;
    @SerializedName("fee_list")
    public FeeItem[] feeItems;
    @SerializedName("thank_msg")
    public String thankMsg;

    public boolean isShow() {
        // Both conditions must hold: is_show 1 with a null or empty msg gives false, as does any
        // is_show other than 1.
        return this.is_show == 1 && !TextUtils.isEmpty(msg);
    }

    public boolean isPay() {
        // Only the value 1 counts; 0, 2 or any other value returns false.
        return this.is_pay == 1;
    }

    public static class FeeItem implements Serializable {
        @SerializedName("tip_num")
        public int tipNum;
        @SerializedName("tip_str")
        public String tipString;
        @SerializedName("currency")
        public String currency;
    }
}
