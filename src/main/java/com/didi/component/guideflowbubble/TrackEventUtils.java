/*
 * Sends guide bubble analytics events with the bubble's product, combo type, trace id and bubble
 * id attached.
 */
package com.didi.component.guideflowbubble;

import android.text.TextUtils;

import com.didi.component.business.model.GuideFlowBubble;
import com.didi.component.business.util.GlobalOmegaUtils;

import java.util.HashMap;
import java.util.Map;

public class TrackEventUtils {

    /**
     * Sends nothing for an empty event name or a null bubble. The to_step value is 1 when show is
     * true and 2 otherwise.
     */
    public static void trackEvent(String event, GuideFlowBubble bubble, boolean show) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (bubble == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("product_id", bubble.productId);
        params.put("comboType", bubble.comboType);
        params.put("trace_id", bubble.traceId);
        params.put("bubble_id", bubble.bubbleId);
        params.put("to_step", show ? 1 : 2);
        GlobalOmegaUtils.trackEvent(event, params);
    }

    /**
     * Passes show as false, so events sent this way carry to_step 2.
     */
    public static void trackEvent(String event, GuideFlowBubble bubble) {
        trackEvent(event, bubble, false);
    }
}
