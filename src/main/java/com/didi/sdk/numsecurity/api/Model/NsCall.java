package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.io.Serializable;

/**
 * One call between the order's parties: the order, who calls whom, the caller's sign-in and
 * the customer service number to fall back to.
 */
public class NsCall implements Serializable {

    /** The order id (spelt as the server's field). */
    public String oriderId;

    public String callerMobileNum;

    public String calledMobileNum;

    public NsConstant.BizRoleIdentity callerRole;

    public long uid;

    public String token;

    public int cityId;

    public String didiCustomerServiceNumber;
}
