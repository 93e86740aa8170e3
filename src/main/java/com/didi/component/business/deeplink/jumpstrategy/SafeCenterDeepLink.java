/*
 * Deep-link handler that ignores the URI and opens the safety toolkit's safe center page from the
 * given activity.
 */
package com.didi.component.business.deeplink.jumpstrategy;

import android.app.Activity;
import android.net.Uri;

import com.didi.safetoolkit.business.sdk.SafeToolKit;

class SafeCenterDeepLink implements INewActivityDeepLink {

    @Override
    public void deepLink(Activity activity, Uri uri) {
        SafeToolKit.getIns().startSafeCenterPage(activity);
    }
}
