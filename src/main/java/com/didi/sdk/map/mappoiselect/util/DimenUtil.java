/*
 * Multiplies dp by the screen density and rounds to the nearest pixel: 10 dp at density 2.75 gives
 * 28 px.
 */
package com.didi.sdk.map.mappoiselect.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DimenUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
