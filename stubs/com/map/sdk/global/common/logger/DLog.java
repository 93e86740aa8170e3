// Stand-in for the map SDK's debug logger (maker's SDK, not served): writes to the Android log.
package com.map.sdk.global.common.logger;

import android.util.Log;

/**
 * The map SDK's debug log: a tag and a message, formatted when arguments follow.
 */
public class DLog {
    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args));
    }
}
