// Stand-in for the maker's public-service (resource/popup) SDK: its constants.
package com.didichuxing.publicservice.general;

public final class ConstantUtils {
    private ConstantUtils() {
    }

    /** Places where server resources (popups, notices) are shown. */
    public enum ResourceId {
        NOTICE_ZHUANCHE
    }
}
