package com.didi.component.utils;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.travel.psnger.core.model.request.EstimateParams;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;

import java.util.HashMap;
import java.util.Map;

/** Tracking of the estimate's answers. */
public final class EstimateTrackEventUtils {
    private EstimateTrackEventUtils() {
    }

    /**
     * Tracks a successful estimate: its trace id, how many car types it priced, whether fixed
     * prices were asked and the pick-up ETA shown with it.
     */
    public static void onInterceptToTrackEvent(EstimateParams params, EstimateModel model, int eta) {
        if (model == null) {
            return;
        }
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("estimate_trace_id", model.estimateTraceId);
        int count = 0;
        if (model.feeList != null) {
            for (EstimateItem item : model.feeList) {
                if (item != null) {
                    count++;
                }
            }
        }
        attrs.put("car_count", count);
        attrs.put("fixed_price", params != null && params.fixedPrice ? 1 : 0);
        attrs.put("eta", eta);
        GlobalOmegaUtils.trackEvent("gp_confirm_estimate_result_sw", attrs);
    }

    /** The car list of the new estimate came to rest: tracks the car now chosen. */
    public static void trackConfirmModeSwitch() {
        GlobalOmegaUtils.trackEvent("pas_orderconfirm_mode_sw", chosenCar());
    }

    /** The chosen car's detail was changed in its popup: tracks the car now chosen. */
    public static void trackEstimateShow() {
        GlobalOmegaUtils.trackEvent("pas_orderconfirm_estimate_sw", chosenCar());
    }

    private static Map<String, Object> chosenCar() {
        Map<String, Object> attrs = new HashMap<>();
        com.didi.travel.psnger.model.response.estimate.EstimateItemModel item =
                com.didi.component.business.data.form.FormStore.getInstance().getNewEstimateItem();
        if (item != null && item.carConfig != null) {
            attrs.put("carlevel", item.carConfig.carLevel);
            attrs.put("bubble_id", item.carConfig.estimateId);
        }
        attrs.put("estimate_trace_id", com.didi.component.business.data.form.FormStore.getInstance().getEstimateModelTraceId());
        return attrs;
    }
}
