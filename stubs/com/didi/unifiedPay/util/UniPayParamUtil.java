// Stand-in for the unified pay SDK (a payment host): common parameters of pay requests.
package com.didi.unifiedPay.util;

import java.util.Locale;

public final class UniPayParamUtil {
    private UniPayParamUtil() {
    }

    /** The app language as a tag such as "pt-BR". */
    public static String getLang() {
        return Locale.getDefault().toLanguageTag();
    }
}
