/*
 * Shows a toast by passing the text resource, duration and vertical offset unchanged to
 * ToastHelper.
 */
package com.didi.sdk.view.toast;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;

/**
 * 自定义Toast
 * custom Toast
 */
public class CustomToast {
    public static void show(Context context, int textResId, int duration, int yOffset) {
        ToastHelper.show(context, textResId, duration, yOffset);
    }
}
