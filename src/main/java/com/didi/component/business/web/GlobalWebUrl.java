package com.didi.component.business.web;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.web.OasWebUrlManager;

import java.util.Map;

/**
 * Builds the URLs and web models of the ride product's web pages (help, price detail).
 */
public class GlobalWebUrl {

    static final String SERVICE_HELP = "https://help.example/processing-passenger-new.html";
    static final String ESTIMATE_PRICE_DETAIL = "https://pages.example/passenger-page/price-detail/index.html";

    /** Appends the parameters to the URL's query; a null or empty URL is returned as it is. */
    public static String buildUrl(String url, Map<String, ?> params) {
        return OasWebUrlManager.buildUrl(url, params);
    }

    public static WebViewModel buildWebViewModel(String url) {
        return OasWebUrlManager.buildWebViewModel(url);
    }

    /** The in-trip help page: the configured one, else the built-in one. */
    public static String getServiceHelpUrl(Context context, String configUrl) {
        return TextUtils.isEmpty(configUrl) ? SERVICE_HELP : configUrl;
    }

    /** The fee-detail page of an estimate, with the given query parameters. */
    public static String getEstimatePriceDetailUrl(Context context, Map<String, ?> params) {
        return buildUrl(ESTIMATE_PRICE_DETAIL, params);
    }
}
