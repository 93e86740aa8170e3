package com.didi.sdk.misconfig.event;

/**
 * Posted on the EventBus when the city config changed or a fetch ended. result: 1 from the
 * network, 2 from the cache, -1 failed.
 */
public class CarInfoUpdateEvent {

    public static final String TAG_CAR_INFO_UPDATE = "car_info_update";

    public static final String TAG_LAW_UPDATE = "law_update";

    public String tag;

    public int result;

    public int seqId;

    public boolean versionChanged;

    public CarInfoUpdateEvent(String tag, int result, int seqId, boolean versionChanged) {
        this.tag = tag;
        this.result = result;
        this.seqId = seqId;
        this.versionChanged = versionChanged;
    }
}
