/*
 * Deep-link handler that ignores the URI and opens the safety toolkit's share page, passing 0 as
 * the second argument.
 */
package com.didi.component.business.deeplink.jumpstrategy;

import android.app.Activity;
import android.net.Uri;

import com.didi.safetoolkit.business.sdk.SafeToolKit;

class SharedBySMSDeepLink implements INewActivityDeepLink {

    @Override
    public void deepLink(Activity activity, Uri uri) {
        SafeToolKit.getIns().startSharePage(activity, 0);
    }
}
