// Stand-in for the maker's push SDK: marks an FCM payload that came from a tapped notification.
package com.didi.sdk.push.fcm;

public final class FcmSchemeFilter {

    public static final String FROM_NOTIFICATION = "from_notification";

    private FcmSchemeFilter() {
    }
}
