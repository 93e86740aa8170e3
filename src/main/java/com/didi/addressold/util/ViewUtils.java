package com.didi.addressold.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the address pages.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Height of the system status bar in pixels. */
    public static int getStatusBarHeight(Context context) {
        return com.didi.sdk.util.ViewUtils.getStatusBarHeight(context);
    }

    /** Hides the soft keyboard shown for the view's window. */
    public static void hideInputWindow(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
