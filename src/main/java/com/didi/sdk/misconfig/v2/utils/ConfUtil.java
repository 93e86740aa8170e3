package com.didi.sdk.misconfig.v2.utils;

import com.didi.sdk.misconfig.event.CarInfoUpdateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Announces config results on the EventBus.
 */
public class ConfUtil {

    /**
     * A config was applied (dataFrom 1 network, 2 cache), or a fetch gave the same version
     * (versionChanged false).
     */
    public static void dispatchMisFromUpdate(int dataFrom, int seqId, boolean versionChanged) {
        post(CarInfoUpdateEvent.TAG_CAR_INFO_UPDATE, dataFrom, seqId, versionChanged);
    }

    /**
     * A fetch ended without a config (result -1).
     */
    public static void dispatchCarInfoUpdate(int result, int seqId, boolean versionChanged) {
        post(CarInfoUpdateEvent.TAG_CAR_INFO_UPDATE, result, seqId, versionChanged);
    }

    /**
     * The fetched config belongs to another country, whose legal terms may differ.
     */
    public static void dispatchLawFromUpdate(int dataFrom, int seqId) {
        post(CarInfoUpdateEvent.TAG_LAW_UPDATE, dataFrom, seqId, true);
    }

    private static void post(String tag, int result, int seqId, boolean versionChanged) {
        EventBus.getDefault().post(new CarInfoUpdateEvent(tag, result, seqId, versionChanged));
    }
}
