// Stand-in for the sign-in SDK's agreement pages: opens the agreement's address in the app's web page.
package com.didi.unifylogin.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;

/**
 * Shows the terms the user is asked to accept.
 */
public class CertificationController {

    /** Opens url in the web page; nothing happens without an activity or an address. */
    public static void loadLawStatus(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewModel model = new WebViewModel();
        model.url = url;
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_view_model", model);
        activity.startActivity(intent);
    }
}
