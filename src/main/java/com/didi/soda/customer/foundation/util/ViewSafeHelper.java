package com.didi.soda.customer.foundation.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adds and removes views without the "already has a parent" crash: a view is taken out of its
 * old parent first.
 */
public final class ViewSafeHelper {
    private ViewSafeHelper() {
    }

    public static void safeAddView(ViewGroup parent, View child) {
        safeAddView(parent, child, null);
    }

    public static void safeAddView(ViewGroup parent, View child, ViewGroup.LayoutParams params) {
        if (parent == null || child == null) {
            return;
        }
        if (child.getParent() == parent) {
            return;
        }
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        if (params == null) {
            parent.addView(child);
        } else {
            parent.addView(child, params);
        }
    }

    /** Removes the child from the parent; false when it was not the parent's child. */
    public static boolean safeRemoveView(ViewGroup parent, View child) {
        if (parent != null && child != null && child.getParent() == parent) {
            parent.removeView(child);
            return true;
        }
        return false;
    }
}
