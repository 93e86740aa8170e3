package com.didiglobal.vamos.comp.confirm.utils;

import android.text.TextUtils;

import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;

import java.util.ArrayList;
import java.util.List;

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

    /**
     * The estimate's pay methods as the pay-method list page takes them: channel, title (the
     * method's message), card and icon, selected and enabled as the estimate says. Null gives an
     * empty list.
     */
    public static List<DidiGlobalPayMethodListData.PayMethodInfo> converPayMethodInfoList(List<PaxEstimateModel.UserPayInfo> payInfoList) {
        List<DidiGlobalPayMethodListData.PayMethodInfo> list = new ArrayList<>();
        if (payInfoList == null) {
            return list;
        }
        for (PaxEstimateModel.UserPayInfo payInfo : payInfoList) {
            DidiGlobalPayMethodListData.PayMethodInfo info = new DidiGlobalPayMethodListData.PayMethodInfo();
            info.channelId = payInfo.channelID;
            info.title = payInfo.msg;
            info.cardNo = payInfo.card;
            info.cardIndex = payInfo.card_index;
            info.iconUrl = payInfo.icon_url;
            info.isSelected = payInfo.isSelected == 1;
            info.isEnabled = payInfo.disabled != 1;
            list.add(info);
        }
        return list;
    }
}
