// Stand-in for the maker's generic template kit: shows a dialog described by server JSON ("list" of items with title, content and buttons).
package com.didi.global.globalgenerickit.config;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.global.globaluikit.dialog.LEGOBaseAlertDialogFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GGKConfigManager {
    private GGKConfigManager() {
    }

    /** Shows the first item of the configuration as an alert; false when there is nothing to show. */
    public static boolean legoConfig(Activity activity, JSONObject config, String scene, GGKConfigCallbackAdapter callback) {
        if (!(activity instanceof FragmentActivity) || config == null) {
            return false;
        }
        JSONArray list = config.optJSONArray("list");
        JSONObject item = list == null ? null : list.optJSONObject(0);
        if (item == null) {
            return false;
        }
        LEGOBaseAlertDialogFragment dialog = new LEGOBaseAlertDialogFragment();
        dialog.setTitle(item.optString("title"));
        dialog.setContent(item.optString("content"));
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), scene);
        return true;
    }

    /**
     * Asks the configuration server for the popup of the page (e.g. "pTakeCarPlace") in the given
     * style and shows it; no configuration server is reachable, so none is configured and nothing
     * is shown.
     */
    public static void requestConfig(FragmentActivity activity, java.util.Map<String, Object> params, String pageFlag,
                                     GGKConfigCallbackAdapter callback, String style) {
    }
}
