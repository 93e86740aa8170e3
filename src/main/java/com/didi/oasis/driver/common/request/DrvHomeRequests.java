/*
 * Issues the driver home screen's BFF requests: each static method builds a parameter map, adds
 * any fixed or caller-supplied keys, and hands it with the caller's listener and a fixed endpoint
 * path to OasBffUtil.requestBff. No state is kept between calls, and no method depends on
 * another's result, so they can be called in any order. Results arrive only through the supplied
 * listener, whose type the caller binds to an OasBaseObject subtype.
 */
package com.didi.oasis.driver.common.request;

import android.content.Context;

import com.didiglobal.oasis.travel.base.net.OasBaseObject;
import com.didiglobal.oasis.travel.base.net.OasBffUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;

import java.util.HashMap;
import java.util.Map;

public class DrvHomeRequests {

    public static <T extends OasBaseObject> void getHomeNotification(Context context,
                                                                     OasResponseListener<T> listener) {
        // An empty map is still sent, so the endpoint receives no parameters; the capacity of 1
        // only sizes the table.
        Map<String, Object> map = new HashMap<>(1);
        OasBffUtil.requestBff(context, map, listener, "oasis/dNotify");
    }

    /**
     * 获取司机进行中订单列表
     */
    public static <T extends OasBaseObject> void getHomeProcessingTrips(Context context,
                                                      OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        OasBffUtil.requestBff(context, map, listener, "oasis/dTripProcess");
    }

    public static <T extends OasBaseObject> void getHomeIndex(Context context,
                                            OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        OasBffUtil.requestBff(context, map, listener, "oasis/dIndex");
    }

    public static <T extends OasBaseObject> void getHomeNearbyTrips(Context context,
                                                                    OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        // Unlike the other home calls, this path sits under oasisElpis rather than oasis; it still
        // sends an empty map.
        OasBffUtil.requestBff(context, map, listener, "oasisElpis/nearby-orders");
    }

    public static <T extends OasBaseObject> void getHomeAward(Context context,
                                                              long driverId,
                                            OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        // driver_id is autoboxed to a Long, so the map holds a number rather than a string.
        map.put("driver_id", driverId);
        OasBffUtil.requestBff(context, map, listener, "driver/dGetEntranceUrl");
    }

    public static <T extends OasBaseObject> void preCancelTrip(Context context,
                                            long oid,
                                            OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        // oid names the trip to check; this pre-cancel call is separate from cancelTrip below,
        // which sends the same oid key to dCancelTrip.
        map.put("oid", oid);
        OasBffUtil.requestBff(context, map, listener, "oasis/dPreCancelTrip");
    }

    public static <T extends OasBaseObject> void cancelTrip(Context context,
                                            long oid,
                                            OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("oid", oid);
        OasBffUtil.requestBff(context, map, listener, "oasis/dCancelTrip");
    }

    public static <T extends OasBaseObject> void getCommonPop(Context context,
                                                              OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>();
        // Both values are fixed: the popup is always requested for page index_page with role 2,
        // the same role that submitPopup sends.
        map.put("page_id", "index_page");
        map.put("role", 2);
        OasBffUtil.requestBff(context, map, listener, "oasis/erebusGetPopup");
    }

    public static <T extends OasBaseObject> void submitPopup(Context context,
                                                              String extension,
                                                              OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("role", 2);
        // extension is put into the map as given, with no checks or encoding here.
        map.put("extension", extension);
        OasBffUtil.requestBff(context, map, listener, "oasis/erebusPostPopup");
    }

    /**
     * 获取开关配置
     */
    public static <T extends OasBaseObject> void getConfig(Context context, OasResponseListener<T> listener) {
        Map<String, Object> map = new HashMap<>(1);
        OasBffUtil.requestBff(context, map, listener, "oasis/getConfig");
    }

    public static <T extends OasBaseObject> void getHomeRecommendRoutes(Context context,
                                                                        OasResponseListener<T> listener) {
        Map <String, Object> map = new HashMap<>();
        OasBffUtil.requestBff(context, map, listener, "oasisDemeter/recommendRoute");
    }

    public static <T extends OasBaseObject> void getHomeTopCards(Context context, OasResponseListener<T> listener) {
        // The request nests one map inside another: the outer key oasis_home_topCardFeeds matches
        // the endpoint's last path segment, and its value carries business_scene and dimensions,
        // both set to vasDriHomeTop.
        Map<String, Object> dimension = new HashMap<>();
        dimension.put("business_scene", "vasDriHomeTop");
        dimension.put("dimensions", "vasDriHomeTop");
        Map<String, Object> map = new HashMap<>();
        map.put("oasis_home_topCardFeeds", dimension);
        OasBffUtil.requestBff(context, map, listener, "expo/oasis_home_topCardFeeds");
    }
}
