/*
 * Keeps, in a private preference file, how many times the Pix sign-up guide has been shown.
 * bShowPixSignUpGuide answers true until updatePixSignUpGuideShowCount has been called once, so
 * the update belongs after the guide is shown.
 */
package com.didi.payment.pix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;

/**
 * Local flags of the Pix pages: the sign-up guide is shown once.
 */
public final class PixSPUtils {
    private static final String SP_NAME = "pix_sp";
    private static final String KEY_GUIDE_SHOW_COUNT = "pix_sign_up_guide_show_count";
    private static final int GUIDE_MAX_SHOW_COUNT = 1;

    private PixSPUtils() {
    }

    public static boolean bShowPixSignUpGuide(Context context) {
        // A count never stored reads as 0, which is below the limit of 1, so the first check is
        // true; after one update it reads 1 and the check is false.
        return sp(context).getInt(KEY_GUIDE_SHOW_COUNT, 0) < GUIDE_MAX_SHOW_COUNT;
    }

    public static void updatePixSignUpGuideShowCount(Context context) {
        SharedPreferences sp = sp(context);
        // apply changes the in-memory value at once and writes to disk in the background.
        sp.edit().putInt(KEY_GUIDE_SHOW_COUNT, sp.getInt(KEY_GUIDE_SHOW_COUNT, 0) + 1).apply();
    }

    private static SharedPreferences sp(Context context) {
        return SystemUtils.getSharedPreferences(context, SP_NAME, Context.MODE_PRIVATE);
    }
}
