package com.didi.component.common.util;

import com.didi.sdk.global.DidiGlobalPayMethodListData;
import com.didi.travel.psnger.model.response.PayWayModel;

import global.didi.pay.select.model.PayMethodGroupInfo;

import java.util.ArrayList;
import java.util.List;

/** Turns an estimate's pay ways into what the pay-method list page takes. */
public final class DateConverUtils {
    private DateConverUtils() {
    }

    /**
     * One list entry per pay way: channel (its tag), title, card, icon, selected and enabled as
     * the estimate says. Null gives an empty list.
     */
    public static List<DidiGlobalPayMethodListData.PayMethodInfo> converPayMethodInfoList(List<PayWayModel.PayWayItem> payWayList) {
        List<DidiGlobalPayMethodListData.PayMethodInfo> list = new ArrayList<>();
        if (payWayList == null) {
            return list;
        }
        for (PayWayModel.PayWayItem item : payWayList) {
            DidiGlobalPayMethodListData.PayMethodInfo info = new DidiGlobalPayMethodListData.PayMethodInfo();
            info.channelId = item.tag;
            info.title = item.title;
            info.cardNo = item.card;
            info.cardIndex = item.cardIndex;
            info.iconUrl = item.iconUrl;
            info.isSelected = item.isSelected == 1;
            info.isEnabled = item.disabled != 1;
            list.add(info);
        }
        return list;
    }

    /** The estimate's pay-way groups as the list page's groups. Null gives an empty list. */
    public static List<Object> convertPayGroupInfoList(List<PayWayModel.PayWayGroup> groupList) {
        List<Object> list = new ArrayList<>();
        if (groupList == null) {
            return list;
        }
        for (PayWayModel.PayWayGroup group : groupList) {
            PayMethodGroupInfo info = new PayMethodGroupInfo();
            info.name = group.name;
            info.icon = group.iconUrl;
            info.channelIds = new ArrayList<>(group.channelIds);
            list.add(info);
        }
        return list;
    }
}
