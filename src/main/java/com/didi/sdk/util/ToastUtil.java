/*
 * Shows short toasts directly on the calling thread with the application context, so callers must
 * be on a looper thread; a null context or null text shows nothing.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the shell.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        if (context != null && text != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            // The resource form resolves the string, then goes through the same null checks.
            show(context, context.getString(resId));
        }
    }
}
