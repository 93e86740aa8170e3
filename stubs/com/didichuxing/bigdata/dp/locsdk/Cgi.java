// Stand-in for the location SDK: one detected cell (mobile country/network code, area and cell id, signal).
package com.didichuxing.bigdata.dp.locsdk;

public class Cgi {
    public int mcc;
    public int mnc;
    public int lac;
    public long cid;
    public int sig;
}
