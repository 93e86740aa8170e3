// Stand-in for the maker's push SDK: the push channels it delivers from (FCM, its own long connection).
package com.didi.sdk.push.manager;

public enum DPushType {
    FCM_PUSH("fcm"),
    TENCENT_PUSH("tencent");

    private final String name;

    DPushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
