package com.didi.component.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.global.globaluikit.popup.LEGOBubble;
import com.didi.travel.psnger.model.response.newbubbleParams.BubbleItemModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the LEGO bubble of a server tip (its text, icon and colour) and tracks when it is shown
 * or tapped.
 */
public class NewBubbleHelper {

    private final BubbleItemModel mBubble;
    private final LEGOBubble.Builder mBuilder;

    public NewBubbleHelper(Context context, BubbleItemModel bubble) {
        mBubble = bubble;
        mBuilder = new LEGOBubble.Builder(context).setText(bubble.text).setLeftDrawable(bubble.icon);
        if (!TextUtils.isEmpty(bubble.bgColor)) {
            try {
                mBuilder.setBgColor(Color.parseColor(bubble.bgColor));
            } catch (IllegalArgumentException ignored) {
                // a colour the server got wrong keeps the bubble's own background
            }
        }
    }

    public LEGOBubble.Builder getmBuilder() {
        return mBuilder;
    }

    /** Tracks the bubble as shown (true) or tapped (false). */
    public void trackEvent(boolean show) {
        Map<String, Object> params = new HashMap<>();
        params.put("bubble_id", mBubble.bubbleId);
        GlobalOmegaUtils.trackEvent(show ? "pas_orderconfirm_bubble_sw" : "pas_orderconfirm_bubble_ck", params);
    }
}
