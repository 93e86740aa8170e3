package com.didiglobal.vamos.comp.confirm.utils;

import android.text.TextUtils;

import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;

/** Turns the estimate's pay data into what the confirm form shows. */
public final class DateConverUtils {
    private DateConverUtils() {
    }

    /**
     * The discount line of the selected pay method: its discount message, else its total discount,
     * when the method is in a promotion; "" when there is none.
     */
    public static String getDiscount(PaxEstimateModel.UserPayInfo payInfo) {
        if (payInfo == null || payInfo.is_promotion != 1) {
            return "";
        }
        return !TextUtils.isEmpty(payInfo.discount_msg) ? payInfo.discount_msg
                : (TextUtils.isEmpty(payInfo.total_discount) ? "" : payInfo.total_discount);
    }
}
