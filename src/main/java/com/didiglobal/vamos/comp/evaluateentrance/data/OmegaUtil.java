/*
 * Reports an analytics event when the rating card is shown, with the current product, the user
 * role, the finish flag and the rate.
 */
package com.didiglobal.vamos.comp.evaluateentrance.data;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {
    /**
     * 评价卡展示时上报
     * @param type 1：司机 其他：乘客
     */
    public static void traceEvaluateShow(int type, int isFinish, int rate) {
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        // Only type 1 maps to driver; every other value is logged as rider.
        params.put("user_type", type == 1 ? "driver" : "rider");
        params.put("is_finish", isFinish);
        params.put("rate", rate);
        VasOmegaUtil.trackEvent("pas_starratecard_sw", params);
    }
}
