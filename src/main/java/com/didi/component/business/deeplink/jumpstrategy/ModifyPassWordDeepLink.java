/*
 * Deep-link handler that ignores the URI and asks the login facade to open the modify-password
 * flow, passing null.
 */
package com.didi.component.business.deeplink.jumpstrategy;

import android.app.Activity;
import android.net.Uri;

import com.didi.unifylogin.api.OneLoginFacade;

class ModifyPassWordDeepLink implements INewActivityDeepLink {

    @Override
    public void deepLink(Activity activity, Uri uri) {
        OneLoginFacade.getAction().go2ModifyPassword(activity, null);
    }
}
