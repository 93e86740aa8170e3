package com.didiglobal.oasis.business.web;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.sdk.webview.WebViewModel;
import com.didiglobal.oasis.business.constant.VasUrlConstants;

import java.util.Map;

/**
 * Builds the URLs and web models of the oasis web pages (help, fee detail, personal centre).
 */
public class OasWebUrlManager {

    /** Appends the parameters to the URL's query; a null or empty URL is returned as it is. */
    public static String buildUrl(String url, Map<String, ?> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public static WebViewModel buildWebViewModel(String url) {
        WebViewModel model = new WebViewModel();
        model.url = url;
        model.isSupportCache = false;
        return model;
    }

    /** The in-trip help page: the configured one, else the built-in one. */
    public static String getServiceHelpUrl(String configUrl) {
        return TextUtils.isEmpty(configUrl) ? VasUrlConstants.SERVICE_HELP : configUrl;
    }

    /** The help page before and after a trip: the configured one, else the built-in one. */
    public static String getOtherPageHelpUrl(String configUrl) {
        return TextUtils.isEmpty(configUrl) ? VasUrlConstants.OTHER_PAGE_HELP : configUrl;
    }
}
