package com.didi.component.business.util;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.BaseObject;
import com.quavaro.R;

/**
 * Checks an order-service answer: true for a success; otherwise tells the passenger what went
 * wrong (the server's message, else "system busy") and answers false.
 */
public final class CarHttpHelper {

    private CarHttpHelper() {
    }

    public static boolean validate(FragmentActivity activity, BaseObject result) {
        if (result != null && result.isAvailable()) {
            return true;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        String message = result == null ? null : result.getErrorMsg();
        if (TextUtils.isEmpty(message)) {
            message = activity.getString(R.string.global_system_busy_click_toast);
        }
        ToastHelper.showShortInfo(activity, message);
        return false;
    }
}
