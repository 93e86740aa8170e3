// Stand-in for the payment SDK's common request parameters; the city id comes from the location stand-in's setting.
package com.didi.payment.base.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PayBaseParamUtil {
    private static int cityId = -1;

    private PayBaseParamUtil() {
    }

    /** The city the user is in; -1 while unknown. */
    public static void setCityId(int id) {
        cityId = id;
    }

    /** One common parameter as text; empty when it is not set. */
    public static String getStringParam(Context context, String key) {
        Object value = getHttpBaseParams(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static Map<String, Object> getHttpBaseParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("city_id", cityId);
        params.put("lang", Locale.getDefault().toLanguageTag());
        return params;
    }
}
