package com.didi.sdk.push.http;

import java.io.Serializable;

/**
 * The common part of the server's JSON answers: error number (0 is success) and message.
 */
public class BaseObject implements Serializable {

    public int errno = -1;

    public String errmsg;

    public boolean isAvailable() {
        return errno == 0;
    }
}
