// Stand-in for the location SDK: what a one-time location request names (its caller and how long it may wait).
package com.didichuxing.bigdata.dp.locsdk;

public class DIDILocationUpdateOnceParam {
    public String name;
    public long timeoutMillis;
}
