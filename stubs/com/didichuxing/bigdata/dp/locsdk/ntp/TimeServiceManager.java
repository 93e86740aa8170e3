// Stand-in for the location SDK's NTP time service: no time server is reached, so the device clock is the time.
package com.didichuxing.bigdata.dp.locsdk.ntp;

public class TimeServiceManager {
    private static final TimeServiceManager INSTANCE = new TimeServiceManager();

    public static TimeServiceManager getInstance() {
        return INSTANCE;
    }

    /** No time server is reached here. */
    public boolean isNTPAvailable() {
        return false;
    }

    public long getNTPCurrenTimeMillis() {
        return System.currentTimeMillis();
    }
}
