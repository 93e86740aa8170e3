package com.didi.sdk.util;

import android.content.Context;

/**
 * Marks of the app's first launch, used by the guides.
 */
public class GuideUtil {

    private static final String SP_NAME = "guide_first_launch";

    public static void cleanFirstLaunchApp(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
