package com.didi.component.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * View helpers of the ride cards.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Makes the view take taps the given pixels beyond each of its edges (through its parent). */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom, final int left, final int right) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    /** Whether the view holds the accessibility focus (a screen reader's cursor is on it). */
    public static boolean isAccessibilityFocus(View view) {
        if (view == null) {
            return false;
        }
        android.view.accessibility.AccessibilityNodeInfo info = view.createAccessibilityNodeInfo();
        boolean focused = info.isAccessibilityFocused();
        info.recycle();
        return focused;
    }

    /** Shows the text; an empty or missing text hides the view. */
    public static void setText(android.widget.TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
