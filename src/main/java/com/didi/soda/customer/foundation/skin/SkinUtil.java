package com.didi.soda.customer.foundation.skin;

import android.graphics.Color;

/**
 * The colours of the business skin.
 */
public final class SkinUtil {
    /** The brand's main colour. */
    private static final int BRAND_PRIMARY = Color.parseColor("#FF7500");

    private SkinUtil() {
    }

    public static int getBrandPrimaryColor() {
        return BRAND_PRIMARY;
    }
}
