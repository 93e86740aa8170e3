package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.io.Serializable;
import java.util.Map;

/**
 * The binding an order's page hands to number privacy: the order id, its binding, the caller's
 * role and the tracking attributes to send with each call event.
 */
public class NsBindData implements Serializable {

    public String oid;

    /** The binding as the order's JSON carries it; parsed into bindData by prepareBind. */
    public String bindStr;

    public BindData bindData;

    public NsConstant.RoleIdentity roleIdentity;

    public Map<String, Object> omegaMap;
}
