// Stand-in for the payment SDK's web container: opens the page in the system browser.
package com.didi.payment.base.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public final class WebBrowserUtil {
    /** The card sign page posts its form, which the browser cannot; it is opened by URL. */
    public static void startCreditCardWebActivity(WebSignParam param) {
        startInternalWebActivity(param.activity, param.url, param.title);
    }

    private WebBrowserUtil() {
    }

    public static void startInternalWebActivity(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Log.w("WebBrowserUtil", "no browser for " + url);
            return;
        }
        context.startActivity(intent);
    }
}
