// Stand-in for the UI kit's server-configured page popups: no configuration server is reachable, so no popup or sheet is configured for any page and nothing is shown.
package com.didi.global.globalgenerickit;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.android.didi.bfflib.business.BffResponseListener;
import com.didi.global.globalgenerickit.model.sheet.ComponentSheet;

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

    /** The sheets configured for the page (e.g. "pCanceled"): the answer carries none. */
    public static void showComponentSheetConfigDialog(Context context, Map<String, Object> params, String pageFlag,
                                                      BffResponseListener<ComponentSheet> listener) {
        ComponentSheet sheet = new ComponentSheet();
        sheet.errno = 0;
        listener.onSuccess(sheet);
        listener.onFinish(sheet);
    }
}
