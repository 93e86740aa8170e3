/*
 * Opens the customer-help web page in OasWebActivity. It picks an in-trip or other-page help URL
 * from OasWebUrlManager and tags the request with a source string. Every path ends in
 * getStartIntent, which adds orderId, source and kfPageSource parameters through buildUrl and
 * wraps the finished URL in the activity's web_view_model extra.
 */
package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.content.Intent;

import com.didiglobal.oasis.business.web.OasWebUrlManager;
import com.didiglobal.oasis.common.webpage.OasWebActivity;

import java.util.HashMap;

public class OnlineHelpUtil {
    /**
     * Default source values; each one is sent under both the source and kfPageSource parameters.
     */
    public static final String DEFAULT_ON_SERVICE_SOURCE_PARAM = "vamos_order";
    public static final String DEFAULT_OTHER_PAGE_SOURCE_PARAM = "vamos_user_center";


    /**
     * 启动行中客服web
     */
    public static void startOnServiceHelp(Context context) {
        String url = OasWebUrlManager.getServiceHelpUrl(null);
        startHelp(context, url, DEFAULT_ON_SERVICE_SOURCE_PARAM);
    }


    /**
     * 启动行前、行后的客服web
     */
    public static void startOtherPageHelp(Context context) {
        String url = OasWebUrlManager.getOtherPageHelpUrl(null);
        startHelp(context, url, DEFAULT_OTHER_PAGE_SOURCE_PARAM);
    }



    /**
     * Overload without an order: orderId is passed as an empty string, so the key is still put
     * into the parameter map.
     */
    public static void startHelp(Context context, String url, String source) {
        Intent intent = getStartIntent(context, url, source, "");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void startHelp(Context context, String url, String source, String orderId) {
        Intent intent = getStartIntent(context, url, source, orderId);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Only builds the intent; the URL is rebuilt with the parameters before the web view model is
     * made from it, so the activity receives the parameterised URL. Starting the activity is left
     * to the startHelp overloads or the caller.
     */
    public static Intent getStartIntent(Context context, String h5Url, String source, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("source", source);
        params.put("kfPageSource", source);

        h5Url = OasWebUrlManager.buildUrl(h5Url, params);

        // 跳转WebActivity
        Intent intent = new Intent(context, OasWebActivity.class);
        intent.putExtra("web_view_model", OasWebUrlManager.buildWebViewModel(h5Url));
        return intent;
    }
}
