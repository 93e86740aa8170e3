package com.didi.sdk.recover;

import java.io.Serializable;

/**
 * The order-recovery answer: error number and message of the request (the order, when one is
 * unfinished, comes with the business's own model).
 */
public class RecoverInfo implements Serializable {
    public int errno;
    public String errmsg;
}
