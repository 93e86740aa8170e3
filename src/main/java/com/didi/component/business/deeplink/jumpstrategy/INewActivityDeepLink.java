package com.didi.component.business.deeplink.jumpstrategy;

import android.app.Activity;
import android.net.Uri;

/** A deep link that opens a page of its own over the activity. */
interface INewActivityDeepLink {

    void deepLink(Activity activity, Uri uri);
}
