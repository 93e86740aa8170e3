// Stand-in for the maker's BFF request library: base of parsed BFF answers (error number and message).
package com.android.didi.bfflib.business;

public class BffBaseObject implements BffGsonStruct {
    public int errno = -1;
    public String errmsg;

    /** The server answered without error. */
    public boolean isAvailable() {
        return errno == 0;
    }
}
