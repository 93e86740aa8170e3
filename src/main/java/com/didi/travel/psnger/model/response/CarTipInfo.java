package com.didi.travel.psnger.model.response;

import android.text.TextUtils;

import com.didi.travel.psnger.common.net.base.BaseObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tip offer after a ride: whether it is shown and already paid, its texts, the amounts to
 * choose from (the last one may be a free amount), and the entry shown on the rating card.
 */
public class CarTipInfo extends BaseObject {
    public int is_show;
    public int is_pay;
    @SerializedName("is_customize")
    public int isCustomize;
    public String title;
    @SerializedName("sub_title")
    public String tipSubTitle;
    @SerializedName("entry_text")
    public String entryText;
    @SerializedName("entry_icon")
    public String entryIcon;
    public String currency;
    @SerializedName("fee_list")
    public FeeItem[] feeItems;

    /** Reads the tip offer from the answer's "data". */
    @Override
    protected void parse(org.json.JSONObject obj) {
        super.parse(obj);
        org.json.JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        CarTipInfo read = new com.google.gson.Gson().fromJson(data.toString(), CarTipInfo.class);
        is_show = read.is_show;
        is_pay = read.is_pay;
        isCustomize = read.isCustomize;
        title = read.title;
        tipSubTitle = read.tipSubTitle;
        entryText = read.entryText;
        entryIcon = read.entryIcon;
        currency = read.currency;
        feeItems = read.feeItems;
    }

    /** Shown only when the server says so and there is a title. */
    public boolean isShow() {
        return is_show == 1 && !TextUtils.isEmpty(title);
    }

    public boolean isPay() {
        return is_pay == 1;
    }

    /** The last amount is one the passenger types in. */
    public boolean isShowCustomizeTip() {
        return isCustomize == 1;
    }

    public static class FeeItem implements Serializable {
        @SerializedName("tip_num")
        public int tipNum;
        @SerializedName("tip_str")
        public String tipString;
        public String currency;
    }
}
