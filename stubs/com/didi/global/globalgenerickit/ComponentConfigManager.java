// Stand-in for the UI kit's server-configured page popups: no configuration server is reachable, so no popup is configured for any page and nothing is shown.
package com.didi.global.globalgenerickit;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

public final class ComponentConfigManager {

    private ComponentConfigManager() {
    }

    /** Shows the popup configured for the page (e.g. "pWait"); none is configured here. */
    public static void showCompoentConfigDialog(FragmentActivity activity, Map<String, Object> params, String pageFlag) {
        showCompoentConfigDialog(activity, params, pageFlag, null, null);
    }

    public static void showCompoentConfigDialog(FragmentActivity activity, Map<String, Object> params, String pageFlag,
                                                String confirmHashCode, Object callback) {
    }
}
