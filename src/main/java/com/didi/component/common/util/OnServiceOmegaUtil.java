package com.didi.component.common.util;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.travel.psnger.model.response.CarOrder;

import java.util.HashMap;
import java.util.Map;

/** Tracking of the on-service page's actions. */
public final class OnServiceOmegaUtil {

    private OnServiceOmegaUtil() {
    }

    /**
     * The passenger tried to change the trip's stops where the trip does not allow it; from says
     * where (2: the operation panel's route editor button).
     */
    public static void sendNotSupportWayPointOmage(int from, CarOrder order) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        if (order != null) {
            params.put("order_id", order.oid);
        }
        GlobalOmegaUtils.trackEvent("gp_editRoute_notsupport_sw", params);
    }

    /** Later pick-up change events are counted as coming from the cancel popup. */
    public static void setOmegaParamUpdatePickUpChannelPreCancel() {
        GlobalOmegaUtils.putGlobal("update_pickup_channel", "pre_cancel");
    }
}
