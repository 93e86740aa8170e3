// Stand-in for the number-privacy SDK's local configuration (kept under "config"): whether the
// service is on, the user, the trip tip and how long after an order calls stay allowed.
package com.didi.sdk.numsecurity.net.model;

public class NsNetConfig {
    private int supportNs;
    private long uid;
    private String tripTip;
    private long orderOverCallLimitTime = 60 * 60;

    public int isSupportNs() {
        return supportNs;
    }

    public long getUid() {
        return uid;
    }

    public String getTripTip() {
        return tripTip;
    }

    /** In seconds. */
    public long getOrderOverCallLimitTime() {
        return orderOverCallLimitTime;
    }
}
