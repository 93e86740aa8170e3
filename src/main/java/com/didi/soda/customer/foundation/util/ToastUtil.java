package com.didi.soda.customer.foundation.util;

import android.widget.Toast;

import com.didi.app.nova.skeleton.ScopeContext;
import com.didi.soda.customer.app.GlobalContext;

/**
 * Short messages of the food-delivery pages.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showCustomerToast(ScopeContext scopeContext, String message) {
        Toast.makeText(GlobalContext.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** A failure message; it stays a little longer. */
    public static void showCustomerErrorToast(ScopeContext scopeContext, String message) {
        Toast.makeText(GlobalContext.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
