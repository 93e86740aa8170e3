// Stand-in for the order SDK's push channel (a host): this build has no push connection (NationComponentDataUtil.isPushConnected() is false), so sent messages are dropped and listeners are only kept.
package com.didi.travel.psnger.common.push;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.travel.psnger.model.response.NearDrivers;

import java.util.List;

/** The push channel's car-position messages: nearby cars of a point, the cars of an order's drivers. */
public final class PushManager {

    private static PushCallBackListener<NearDrivers> sNearDriversListener;
    private static PushCallBackListener<NearDrivers> sDriversLocationListener;

    private PushManager() {
    }

    public static void sendLocationCallNearDrivers(Context context, int channel, int productId, double lat, double lng,
                                                   String sdkMapType, int carLevelType, String extra, OrderStat stage,
                                                   int carLevel, int type, String country) {
    }

    public static void registerLocationCallNearDrivers(PushCallBackListener<NearDrivers> listener) {
        sNearDriversListener = listener;
    }

    public static void unregisteLocationCallNearDrivers() {
        sNearDriversListener = null;
    }

    public static void sendMsgCallDriverLocation(int bizType, int productId, double lat, double lng, OrderStat stage,
                                                 String sdkMapType, List<Long> driverIds, List<LatLng> etaList,
                                                 boolean all, String country) {
    }

    public static void registerDriversLocationMessageListener(PushCallBackListener<NearDrivers> listener) {
        sDriversLocationListener = listener;
    }

    public static void unregisterDriversLocationMessageListener() {
        sDriversLocationListener = null;
    }
}
