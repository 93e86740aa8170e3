/*
 * Offers a package-private d(tag, msg) debug-log call that always returns 0.
 */
package com.didi.security.wireless.adapter;

class LogUtils {
    static int d(String tag, String msg){
        return 0;
    }
}
