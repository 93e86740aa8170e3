/*
 * Opens a help web page. getStartIntent puts the source into the page url, wraps it in a web view
 * model and aims an intent at WebActivity. startHelp launches that intent from the given context,
 * and startOnServiceHelp does this for the on-service help page.
 */
package com.didi.component.common.util;

import android.content.Context;
import android.content.Intent;

import com.didi.component.business.web.GlobalWebUrl;
import com.didi.sdk.webview.WebActivity;

import java.util.HashMap;

/**
 * Opens the ride product's online help (customer service) web pages.
 */
public class OnlineHelpUtil {
    /** Sent as both source and kfPageSource to mark which entry opened help. */
    public static final String DEFAULT_ON_SERVICE_SOURCE_PARAM = "app_globalck_xcz";

    /** 启动行中客服web */
    public static void startOnServiceHelp(Context context) {
        startHelp(context, GlobalWebUrl.getServiceHelpUrl(context, null), DEFAULT_ON_SERVICE_SOURCE_PARAM);
    }

    public static void startHelp(Context context, String url, String source) {
        Intent intent = getStartIntent(context, url, source);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * h5Url and source are passed on unchecked, a null included, and the same source value goes in
     * under both keys.
     */
    public static Intent getStartIntent(Context context, String h5Url, String source) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        params.put("kfPageSource", source);
        Intent intent = new Intent(context, WebActivity.class);
        // The url with its parameters goes in under the extra key web_view_model.
        intent.putExtra("web_view_model", GlobalWebUrl.buildWebViewModel(GlobalWebUrl.buildUrl(h5Url, params)));
        return intent;
    }
}
