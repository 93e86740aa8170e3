package com.didi.global.map.animation.util;

import android.content.Context;

import com.quavaro.R;

/**
 * The frames of the centre icons that the map's pulse animations play once before their rings.
 */
public final class FramesUtil {

    /** The frames of the user's (customer's) centre icon. */
    public static final int[] customer_frames = {R.drawable.customer_spread_customer_center};

    private FramesUtil() {
    }

    /** The frames of the shop's centre icon. */
    public static int[] getBusinessFrames(Context context) {
        return new int[]{R.drawable.customer_spread_business_center};
    }
}
