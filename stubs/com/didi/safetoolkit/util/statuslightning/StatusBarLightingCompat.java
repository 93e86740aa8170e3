// Stand-in for the safety SDK's copy of the status-bar helper: hands on to the shared status-bar stand-in.
package com.didi.safetoolkit.util.statuslightning;

import android.app.Activity;

public final class StatusBarLightingCompat {
    private StatusBarLightingCompat() {
    }

    public static void setStatusBarBgLightning(Activity activity, boolean lighting) {
        com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat.setStatusBarBgLightning(activity, lighting);
    }

    public static void setStatusBarBgLightning(Activity activity, boolean lighting, int bgColor) {
        com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat.setStatusBarBgLightning(activity, lighting, bgColor);
    }
}
