/*
 * Integer codes for roles and attribution types that are sent with track upload requests.
 */
package com.didiglobal.oasis.common.track;

public class VasTrackingConstant {

    public static final int ROLE_DRIVER = 1;

    public static final int ROLE_PASSENGER = 2;

    public static final int ATTRIBUTION_TYPE_GOVERNANCE = 1;
    public static final int ATTRIBUTION_TYPE_CHEATING = 2;
    public static final int ATTRIBUTION_TYPE_SAFETOOLKIT = 3;
}
