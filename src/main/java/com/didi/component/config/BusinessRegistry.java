package com.didi.component.config;

/**
 * The service ids of the ride businesses. All business ids of this app belong to the common
 * global business ("global_common"), the id the rating card also falls back to.
 */
public final class BusinessRegistry {

    public static final String GLOBAL_COMMON = "global_common";

    private BusinessRegistry() {
    }

    public static String bid2Sid(int bid) {
        return GLOBAL_COMMON;
    }

    public static String bid2ParentSid(int bid) {
        return GLOBAL_COMMON;
    }
}
