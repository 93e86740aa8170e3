package com.didi.sdk.numsecurity.api.Model;

import java.io.Serializable;

/**
 * The order a phone-number rebind is asked for.
 */
public class NsParam implements Serializable {

    public String oid;

    public String bizId;
}
