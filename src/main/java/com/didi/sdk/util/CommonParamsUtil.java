package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;

import com.didi.sdk.nation.NationTypeUtil;

import java.util.Map;

/**
 * Adds the parameters every request carries: app version, platform, device and language. The
 * given map is filled and returned; keys already present are kept.
 */
public class CommonParamsUtil {

    public static Map<String, Object> addCommonParam(Map<String, Object> params, Context context) {
        if (params == null) {
            return null;
        }
        putIfAbsent(params, "appversion", SystemUtil.getVersionName(context));
        putIfAbsent(params, "platform", "android");
        putIfAbsent(params, "os", Build.VERSION.RELEASE);
        putIfAbsent(params, "model", Build.MODEL);
        putIfAbsent(params, "lang", NationTypeUtil.getNationComponentData().getGLang());
        putIfAbsent(params, "location_country",
                NationTypeUtil.getNationComponentData().getLocCountry());
        return params;
    }

    private static void putIfAbsent(Map<String, Object> params, String key, Object value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }
}
