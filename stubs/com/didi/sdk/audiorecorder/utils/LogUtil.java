// Stand-in for the recorder SDK's log helper: remembers the user's phone its log lines are tagged with.
package com.didi.sdk.audiorecorder.utils;

public final class LogUtil {
    private static volatile String sUserPhone;

    private LogUtil() {
    }

    public static void updateUserPhone(String phone) {
        sUserPhone = phone;
    }
}
