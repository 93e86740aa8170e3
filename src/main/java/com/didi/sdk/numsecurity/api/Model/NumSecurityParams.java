package com.didi.sdk.numsecurity.api.Model;

import com.didi.sdk.numsecurity.utils.NsConstant;

import java.io.Serializable;

/**
 * What number privacy is set up with: the app user's role, phone and sign-in.
 */
public class NumSecurityParams implements Serializable {

    public NsConstant.RoleIdentity roleIdentity;

    public String phone;

    public String uid;

    public String token;

    public int cityId;

    public NumSecurityParams() {
    }

    /** A copy, so that later changes of the caller's object do not reach the stored one. */
    public NumSecurityParams(NumSecurityParams other) {
        roleIdentity = other.roleIdentity;
        phone = other.phone;
        uid = other.uid;
        token = other.token;
        cityId = other.cityId;
    }
}
