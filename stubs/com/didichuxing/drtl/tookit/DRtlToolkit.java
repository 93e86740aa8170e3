// Stand-in for the maker's right-to-left toolkit (DRtlToolkit, not in this tree): answers from the
// layout direction of the device's current locale.
package com.didichuxing.drtl.tookit;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class DRtlToolkit {

    private DRtlToolkit() {
    }

    /** Whether the current locale lays text out right to left (Arabic, Hebrew, ...). */
    public static boolean rtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
