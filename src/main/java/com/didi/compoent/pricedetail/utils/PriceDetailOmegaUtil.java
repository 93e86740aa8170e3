/*
 * Sends two price-detail analytics events: a row click keyed by title and trace id, and an H5
 * click keyed by bubble id and trace id. Each method builds a fresh parameter map and passes it to
 * GlobalOmegaUtils.trackEvent under a fixed event id. It then writes a debug log line with the
 * same values.
 */
package com.didi.compoent.pricedetail.utils;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.GLog;

import java.util.HashMap;
import java.util.Map;

public class PriceDetailOmegaUtil {

    private static final String TAG = "PriceDetailOmegaUtil";

    private static final String ID_PRICE_DETAIL_ITEM_CLICK = "gp_priceDetail_btn_ck";
    private static final String ID_PRICE_DETAIL_H5_CLICK = "gp_orderconfirmPrice_detail_ck";

    private static final String KEY_TITLE = "title";
    private static final String KEY_TRACE_ID = "trace_id";
    private static final String KEY_BUBBLE_ID = "bubble_id";

    public static void sendPriceDetailItemClick(String title, String traceId) {
        // HashMap accepts null values, so null arguments go into the map without error.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TITLE, title);
        params.put(KEY_TRACE_ID, traceId);
        GlobalOmegaUtils.trackEvent(ID_PRICE_DETAIL_ITEM_CLICK, params);
        GLog.d(TAG, "sendPriceDetailItemClick " + title + "," + traceId);
    }

    public static void sendPriceDetailH5Click(String bubbleId, String traceId){
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_BUBBLE_ID, bubbleId);
        params.put(KEY_TRACE_ID, traceId);
        GlobalOmegaUtils.trackEvent(ID_PRICE_DETAIL_H5_CLICK, params);
        GLog.d(TAG, "sendPriceDetailH5Click " + bubbleId + "," + traceId);
    }
}
