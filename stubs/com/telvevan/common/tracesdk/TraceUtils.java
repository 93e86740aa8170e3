// Stand-in for the trace SDK's helpers: the signed-in phone that names its log files ("unknown"
// when nobody is signed in).
package com.telvevan.common.tracesdk;

import android.content.Context;
import android.text.TextUtils;

import com.didi.unifylogin.api.OneLoginFacade;

public final class TraceUtils {
    private TraceUtils() {
    }

    public static String getPhone(Context context) {
        String phone = OneLoginFacade.getFunction().getPhone();
        return TextUtils.isEmpty(phone) ? "unknown" : phone;
    }
}
