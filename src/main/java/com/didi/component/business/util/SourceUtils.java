package com.didi.component.business.util;

import com.didi.sdk.util.SystemUtil;

/** Where the ride product was opened from, as the trackers report it: the app's channel. */
public final class SourceUtils {

    private SourceUtils() {
    }

    public static String getSource() {
        return SystemUtil.getChannelId();
    }
}
