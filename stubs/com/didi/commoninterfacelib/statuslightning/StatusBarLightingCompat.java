// Stand-in for the maker's status-bar helper: sets the status bar colour and light/dark icons.
package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class StatusBarLightingCompat {
    /** How the status bar icons are switched on this device. */
    public interface Impl {
    }

    private static final Impl IMPL = android.os.Build.VERSION.SDK_INT >= 23
            ? new Impl() {
            }
            : new com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl();

    private StatusBarLightingCompat() {
    }

    public static Impl getImpl() {
        return IMPL;
    }

    /** Light or dark status bar icons, keeping the current background colour. */
    public static void setStatusBarBgLightning(Activity activity, boolean lighting) {
        setStatusBarBgLightning(activity, lighting, activity.getWindow().getStatusBarColor());
    }

    /** Light status bar (dark icons) when lighting is true, with the given background colour. */
    public static void setStatusBarBgLightning(Activity activity, boolean lighting, int bgColor) {
        Window window = activity.getWindow();
        window.setStatusBarColor(bgColor);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lighting) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
