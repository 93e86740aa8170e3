// Stand-in for the maker's card-panel SDK (xpanel): the error of a failed card request.
package com.didichuxing.xpanel.agent.net;

public class BaseObject {
    public int errno;
    public String errmsg;

    public BaseObject() {
    }

    public BaseObject(int errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }
}
