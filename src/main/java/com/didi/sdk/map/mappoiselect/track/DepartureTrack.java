/*
 * Builds analytics events for the departure (pick-up) pin flow and sends each one through the
 * analytics SDK's trackEvent, usually as a key plus a map of attributes. The public entry points
 * take values from an RpcPoi, a LatLng, a PsnRCmdEntity or a parameter model. Several of them also
 * merge shared context read from the DepartureLocationStore and PaxEnvironment singletons. Static
 * fields carry state between calls: isFirst, isPinFirstShow and isPoiinfoReqed record whether an
 * event has been sent before, isInAirPort gates the airport events, and sInfo keeps the last fence
 * seen so later airport events can reuse it. All of this state is static and unsynchronized, so
 * every caller in the process shares it.
 */
package com.didi.sdk.map.mappoiselect.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.map.sdk.env.RoleType;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.psnrecmd.PsnRCmdEntity;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartureTrack {


    /**
     * Sent as "entrance" by trackPinMove and trackPinPoiinfo when the page source is one of the
     * two suggestion drag pages; nothing in this class assigns it, so it stays null until a caller
     * does.
     */
    public static String SUG_ENTRANCE_ATTR;
    /**
     * Sent as "user_type" on the same suggestion-page branches; -1 is reported until a caller
     * assigns another value.
     */
    public static int SUG_PAGE_ROLE = -1;
    /**
     * Guards traceFirstLocation4Departure: once this is true, that event is skipped until some
     * caller sets it back to false.
     */
    public static boolean isPinFirstShow = false;
    /**
     * Read and then set to true by trackPinPoiinfo, so the first report made while it is false
     * carries method 2 instead of the caller's methodType.
     */
    public static boolean isPoiinfoReqed = false;

    /**
     * Gates every trackPinMoveWhenInAirport overload; while it is false they send nothing and drop
     * the cached fence in sInfo.
     */
    public static boolean isInAirPort = false;
    /**
     * Last fence reported by an airport event. It is the fallback when the store has no current
     * fence, and it is reset to null whenever an airport event is skipped because isInAirPort is
     * false.
     */
    private static FenceInfo sInfo = null;

    private static final String TAG = "DepartureTrack";

    // pin点移动轨迹
    private static final java.lang.String DEPARTUREMARKER_PRICK = "pin_move";
    /**
     * Sent as if_first by trackPinMove; it is true only for the first call, because that method
     * clears it and nothing in this class sets it back.
     */
    private static boolean isFirst = true;

    public final static int RECOMMOND_NONE = 0;
    public final static int RECOMMOND_NORMAL = 1;

    public static boolean isClickRD = false;

    /**
     * Key-only variant with no attributes, used by traceDragging and trackPinReqSuccess.
     */
    private static void trackEvent(String key) {
        OmegaSDK.trackEvent(key);
    }

    private static void trackEvent(String key, Map<String, Object> params) {
        trackEvent(key, params, false);
    }

    /**
     * Only when isShowToast is true are the key and each attribute written to the debug log, one
     * line per entry; the event is sent either way, and the two-argument overload always passes
     * false.
     */
    private static void trackEvent(String key, Map<String, Object> params, boolean isShowToast) {
        if (isShowToast) {
            StringBuilder text = new StringBuilder();
            text.append("【key:").append(key).append("】");
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    text.append("\n").append(entry.getKey()).append(":").append(entry.getValue());
                }
            }
            DLog.d(TAG,"trackEvent: %s", text.toString());
        }


        OmegaSDK.trackEvent(key, params);
    }

    private static final String REGOTOP_FAIL = "com_map_regotop_fail";


    private static final String MAP_RECOMMEND_SW = "map_recommend_sw"; //气泡呈现埋点
    private static final String MAP_RECOMMEND_AUTOADSORB = "map_recommend_autoAdsorb";//自动吸附pin跳变埋点
    private static final String MAP_RECOMMEND_DRAG = "map_recommend_drag"; //拖动时触发
    private static final String MAP_RECOMMEND_CK = "map_recommend_ck"; //点击气泡时埋点

    private static final String RECOMMEND_LOCATION = "recommend_location";
    private static final String RECOMMEND_LNG = "recommend_lng";
    private static final String RECOMMEND_LAT = "recommend_lat";
    private static final String SRCTAG = "srctag"; //来源

    /**
     * 引导气泡展示时调用埋点
     *
     */
    public static void trackShowRecommend(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        HashMap<String, Object> dataMap = getCommonParams(poi);

        trackEvent(MAP_RECOMMEND_SW, dataMap);
    }

    /**
     * 判断推荐上车点后地图自动吸到点后落点埋点
     */
    public static void trackRecommendAutoAdsorb(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        HashMap<String, Object> dataMap = getCommonParams(poi);

        trackEvent(MAP_RECOMMEND_AUTOADSORB, dataMap);
    }

    /**
     * 推荐上车点拖动触发该事件，区分初始落点和吸附后拖动
     *
     * @param isAdsorb true吸附后，false初始落点
     */
    public static void trackRecommendDragAdsorb(RpcPoi poi, boolean isAdsorb) {
        // This tracker has no null check on poi of its own; getCommonParams returns null both for
        // a null poi and for a POI without a name, and the return below covers both cases.
        HashMap<String, Object> dataMap = getCommonParams(poi);
        if (dataMap == null) {
            return;
        }

        // type 2 marks a drag after the pin snapped to the recommended point, 1 a drag from the
        // initial drop.
        dataMap.put("type", isAdsorb ? 2 : 1);
        trackEvent(MAP_RECOMMEND_DRAG, dataMap);
    }

    /**
     * 判断推荐气泡被点击后埋点
     */
    public static void trackRecommendClick(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        HashMap<String, Object> dataMap = getCommonParams(poi);

        trackEvent(MAP_RECOMMEND_CK, dataMap);
    }

    // 组装数据结构
    private static HashMap<String, Object> getCommonParams(RpcPoi poi) {
        // Takes the first non-empty name from displayname, then addressAll, then address; for
        // example, an empty displayname with addressAll "X" gives "X". Returns null when poi or
        // base_info is null or all three names are empty.
        HashMap<String, Object> dataMap = null;
        if (poi != null && poi.base_info != null) {
            String locationName = poi.base_info.displayname;
            if (TextUtils.isEmpty(locationName)) {
                locationName = poi.base_info.addressAll;
            }
            if (TextUtils.isEmpty(locationName)) {
                locationName = poi.base_info.address;
            }

            if (TextUtils.isEmpty(locationName)){
                return null;
            }

            dataMap = new HashMap<String, Object>();
            dataMap.put(RECOMMEND_LOCATION, locationName);
            dataMap.put(RECOMMEND_LNG, poi.base_info.lng);
            dataMap.put(RECOMMEND_LAT, poi.base_info.lat);
            dataMap.put(SRCTAG, poi.base_info.srctag);
        }
        return dataMap;
    }

    /**
     * 埋点 pin点移动轨迹
     */
    public static void traceDepartureMarkerPrick(DeparturePrickModel model){
        if(model == null){
            return;
        }

        // Fields are copied from the model unchanged, except that the longitude is sent under the
        // key "lon".
        HashMap<String, Object> params = new HashMap<>();
        params.put("lon", model.lng);
        params.put("lat", model.lat);
        params.put("type", model.type);
        params.put("method", model.method);
        params.put("if_first", model.if_first);
        trackEvent(DEPARTUREMARKER_PRICK, params);
    }

    /**
     * 上车点区域定位后吸附失败数据采集
     *
     */
    public static void traceRegoTopFail(LatLng userLoc, LatLng adsorbPinPoint, String phone,
                                         int errorCode, String errorMessage) {
        // Both points are required because they are written through toString; phone and
        // errorMessage may be null and are put as they are.
        if(userLoc == null || adsorbPinPoint == null){
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("user_loc", userLoc.toString());
        params.put("pin_loc", adsorbPinPoint.toString());
        params.put("phone_num", phone);
        params.put("errorcode", errorCode);
        params.put("errormessage", errorMessage);
        trackEvent(REGOTOP_FAIL, params);
    }

    /**
     * 埋点 地图放大或者缩小
     */
    public static void traceZoom(double zoom, IDepartureParamModel paramModel){
        // paramModel may be null, in which case only the scale is sent, because addPublicParam
        // returns early.
        HashMap<String, Object> params = new HashMap<>();
        params.put("scale", zoom);
        addPublicParam(params, paramModel);

        trackEvent("map_base_zoom", params);
    }

    /**
     * 埋点 首次上车点展示
     */
    public static void traceFirstLocation4Departure(double pinLon, double pinLat, double headLon, double headLat, long headTime, double zoom, boolean isFollow, IDepartureParamModel paramModel){
        // Fires once: the flag is set before the event is built, so a second call returns
        // immediately even with different coordinates.
        if(isPinFirstShow){
            return;
        }
        isPinFirstShow = true;

        HashMap<String, Object> params = new HashMap<>();
        params.put("pin_lng", pinLon);
        params.put("pin_lat", pinLat);
        params.put("head_lng", headLon);
        params.put("head_lat", headLat);
        params.put("head_loc_time", headTime);
        params.put("is_follow", isFollow ? 1 : 0);
        params.put("scale", zoom);
        addPublicParam(params, paramModel);

        trackEvent("map_fist_pin_show", params);
    }

    /**
     * 埋点 拖动地图
     */
    public static void traceDragging(){
        trackEvent("map_base_slide");
    }

    /**
     * 公共参数添加
     */
    private static void addPublicParam(HashMap<String, Object> params, IDepartureParamModel model){
        // Adds the passenger id, phone and business id under "passenger_id", "phone" and
        // "product"; a null map or null model leaves params unchanged.
        if(model == null || params == null){
            return;
        }

        params.put("passenger_id", model.getPassengerId());
        params.put("phone", model.getPhone());
        params.put("product", model.getBizId());
    }

    /**
     * 地图上车点搜地址请求
     */
    public static void trackPoiinfoRequest(LatLng pinLatLng) {
        HashMap<String, Object> params = new HashMap<>();
        // pinLatLng is dereferenced directly, so callers must pass a non-null point.
        params.put("request_in_lat", pinLatLng.latitude);
        params.put("request_in_lng", pinLatLng.longitude);
        trackEvent("map_poiinfo_request_event", params);
    }

    /**
     * 地图上车点搜地址响应
     */
    public static void trackPoiinfoResponse(LatLng pinLatLng, int status) {
        // Uses the same request coordinate keys as trackPoiinfoRequest, so the response can be
        // matched to its request, and adds poiinfo_status.
        HashMap<String, Object> params = new HashMap<>();
        params.put("request_in_lat", pinLatLng.latitude);
        params.put("request_in_lng", pinLatLng.longitude);
        params.put("poiinfo_status", status);
        trackEvent("map_poiinfo_response_event", params);
    }

    /**
     * 地图上车点推荐列表埋点
     */
    public static void trackPickupPointsList(LatLng centerLatLng, List<RpcPoi> pickupPointsList) {
        HashMap<String, Object> params = new HashMap<>();
        // A new Gson serializes the center and both lists to JSON strings, so these attributes are
        // sent as text, not as nested objects.
        Gson mGson = new Gson();
        String centerPOI = mGson.toJson(centerLatLng);
        params.put("center_poi", centerPOI);

        List<LatLng> recoPoiList = new ArrayList<>();
        List<String> recoPoiIdList = new ArrayList<>();
        // Entries that are null or lack base_info are skipped in both lists together, which keeps
        // the coordinate list and the id list index-aligned; a null or empty input sends two empty
        // JSON arrays.
        if (pickupPointsList != null && pickupPointsList.size() > 0) {
            for (RpcPoi pickupPoint : pickupPointsList) {
                if (pickupPoint != null && pickupPoint.base_info != null) {
                    recoPoiList.add(new LatLng(pickupPoint.base_info.lat, pickupPoint.base_info.lng));
                    recoPoiIdList.add(pickupPoint.base_info.poi_id);
                }
            }
        }

        params.put("reco_list", mGson.toJson(recoPoiList));
        params.put("reco_poi", mGson.toJson(recoPoiIdList));

        trackEvent("gp_map_recommendList_rsp", params);
    }

    /**
     * 推荐上车点按钮点击埋点
     */
    public static void trackSelectRecBtn(RpcPoi poi) {
        HashMap<String, Object> params = new HashMap<>();
        // A null poi or base_info still sends the event, just with no attributes.
        if (poi != null && poi.base_info != null) {
            params.put("g_city_id", poi.base_info.city_id);
            params.put("reco_lat", poi.base_info.lat);
            params.put("reco_lng", poi.base_info.lng);
            if (poi.base_info.countryCode != null) {
                int count = poi.base_info.countryCode.length();
                // Codes of three or more characters are cut to their first two, so "XYZ" becomes
                // "XY"; shorter codes pass unchanged.
                String countryCode = count >= 3 ? poi.base_info.countryCode.substring(0, 2) : poi.base_info.countryCode;
                params.put("g_country_code", countryCode);
            }
        }
        trackEvent("gp_selectrec_btn_ck", params);
    }

    /**
     * 乘客端，地图上车点变化打点
     *
     * @param detailAddress 位置
     * @param locType       // 立即用车：0 预约用车 ：1 电召 2 不开城 3
     * @param hasConfig     是否手动配置
     */
    public static void trackPinMove(LatLng detailAddress, int locType,
                                     boolean hasConfig) {
        HashMap<String, Object> model = new HashMap<>();
        // The page source in the store decides where page, entrance and user_type come from. The
        // two suggestion drag pages use the static SUG_ fields; any other source reads the
        // driver-or-passenger role, the page and the entrance from PaxEnvironment.
        if (DepartureLocationStore.getInstance().mPageFrom == DepartureLocationStore.PageFrom.VAMOS_DRAG_DROPOFF_PAGE) {
            model.put("page", "sug_page");
            model.put("entrance", SUG_ENTRANCE_ATTR);
            model.put("user_type", SUG_PAGE_ROLE);
        } else if (DepartureLocationStore.getInstance().mPageFrom == DepartureLocationStore.PageFrom.VAMOS_DRAG_PICKUP_PAGE) {
            model.put("page", "sug_page");
            model.put("entrance", SUG_ENTRANCE_ATTR);
            model.put("user_type", SUG_PAGE_ROLE);
        } else {
            // 角色
            model.put("user_type", PaxEnvironment.getInstance().getRoleType() == RoleType.DRIVER ? 1 : 0);
            // page
            model.put("page", PaxEnvironment.getInstance().getPage().toString());
            // 场景
            model.put("entrance", PaxEnvironment.getInstance().getEntrance().toString());
        }

        if (detailAddress != null) {
            model.put("lng", detailAddress.longitude);
            model.put("lat", detailAddress.latitude);
        }

        // 立即用车：0 预约用车 ：1 电召 2 不开城 3
        model.put("type", locType);
        // method is the inverse of hasConfig: 1 when the point was not configured by hand, 0 when
        // it was.
        model.put("method", !hasConfig ? 1 : 0);
        model.put("if_first", isFirst ? 1 : 0);
        model.put("timestamp", System.currentTimeMillis());
        model.put("product_id", PaxEnvironment.getInstance().getProductId());
        model.put("uid", PaxEnvironment.getInstance().getUid());

        trackEvent("map_pin_move_sd", model);
        // Cleared after sending, so only the first pin move in the process reports if_first 1.
        isFirst = false;
    }

    /**
     * 乘客端，空港拖动埋点
     */
    public static void trackPinPoiinfo(LatLng detailAddress, int errno, int methodType) {
        HashMap<String, Object> model = new HashMap<>();
        // point_type records the source: 1 for the drop-off drag page, 0 for the pick-up drag
        // page, -1 for anything else.
        if (DepartureLocationStore.getInstance().mPageFrom == DepartureLocationStore.PageFrom.VAMOS_DRAG_DROPOFF_PAGE) {
            model.put("point_type", 1);
            model.put("page", "sug_page");
            model.put("entrance", SUG_ENTRANCE_ATTR);
            model.put("user_type", SUG_PAGE_ROLE);
        } else if (DepartureLocationStore.getInstance().mPageFrom == DepartureLocationStore.PageFrom.VAMOS_DRAG_PICKUP_PAGE) {
            model.put("point_type", 0);
            model.put("page", "sug_page");
            model.put("entrance", SUG_ENTRANCE_ATTR);
            model.put("user_type", SUG_PAGE_ROLE);
        } else {
            model.put("point_type", -1);
            // 角色
            model.put("user_type", PaxEnvironment.getInstance().getRoleType() == RoleType.DRIVER ? 1 : 0);
            // page
            model.put("page", PaxEnvironment.getInstance().getPage().toString());
            // 场景
            model.put("entrance", PaxEnvironment.getInstance().getEntrance().toString());
        }

        model.put("timestamp", System.currentTimeMillis());
        model.put("product_id", PaxEnvironment.getInstance().getProductId());
        model.put("uid", PaxEnvironment.getInstance().getUid());

        if (detailAddress != null) {
            model.put("lng", detailAddress.longitude);
            model.put("lat", detailAddress.latitude);
        }

        // 0 自主手动拖拽 1 起飞拖动 2 引导上车 3点击图标
        model.put("method", isPoiinfoReqed ? methodType : 2);
        model.put("errno", errno);
        trackEvent("map_pin_poiinfo_sd", model);
        // Set after sending, so the forcing above applies only once for each time the flag is
        // false.
        isPoiinfoReqed = true;
    }

    /**
     * 确保该方法在reverseGeoSearch onSucceed有效结果后调用
     *
     * @param status        true" 为用户手动拖动，"false" 为系统自动拖动
     */
    public static void trackPinMoveWhenInAirport(RpcPoi addressResult, Context context
            , boolean isConfig, boolean status) {
        // Outside an airport the fence cache is dropped and nothing is sent.
        if (!isInAirPort) {
            sInfo = null;
            return;
        }

        if (addressResult == null) {
            return;
        }
        HashMap<String, Object> model = new HashMap<>();
        // Forwards lng, lat and displayname into the overload chain; a result without base_info
        // sends nothing.
        if (addressResult.base_info != null) {
            trackPinMoveWhenInAirport(
                    addressResult.base_info.lng,
                    addressResult.base_info.lat,
                    addressResult.base_info.displayname,
                    context,
                    isConfig,
                    status
            );
        }

    }

    public static void trackPinMoveWhenInAirport(
            double lng,
            double lat,
            String name,
            Context context,
            boolean isConfig,
            boolean status) {
        // A source of -1 and a null eventKey select the isConfig-based source and the default event
        // key.
        trackPinMoveWhenInAirport(lng, lat, name, context, isConfig, status, -1, null);
    }


    /**
     * @param status status true" 为用户手动拖动，"false" 为系统自动拖动
     * @param source source
     */
    public static void trackPinMoveWhenInAirport(
            double lng,
            double lat,
            String name,
            Context context,
            boolean isConfig,
            boolean status, int source) {
        // A null eventKey keeps the default event key.
        trackPinMoveWhenInAirport(lng, lat, name, context, isConfig, status, source, null);
    }

    /**
     * @param status   status true" 为用户手动拖动，"false" 为系统自动拖动
     * @param eventKey 打点的key
     */
    public static void trackPinMoveWhenInAirport(
            double lng,
            double lat,
            String name,
            Context context,
            boolean isConfig,
            boolean status, int source, String eventKey) {
        // Every overload ends in this method, so this is the gate that decides in the end; it
        // behaves like the one in the RpcPoi overload.
        if (!isInAirPort) {
            sInfo = null;
            return;
        }

        HashMap<String, Object> model = new HashMap<>();
        model.put("alng", lng);
        model.put("alat", lat);
        model.put("aname", name);

        // Source values below 3, including the -1 default, are replaced by 1 when isConfig is true
        // and 2 otherwise; 3 or more is sent unchanged. For example, source 4 gives 4, and source
        // -1 with isConfig false gives 2.
        if (source < 3){
            model.put("source", isConfig ? 1 : 2);
        }else{
            model.put("source", source);
        }
        // status true" 为用户手动拖动，status"false" 为系统自动拖动
        model.put("aconfig", !status && isConfig ? 0 : 1);
        model.put("accuracy", getAccuracy(context));

        // The store's current fence takes priority and is cached in sInfo. When it is null, the
        // cached fence from an earlier call is sent instead; when neither exists, the fence
        // attributes are left out.
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        if (currentFenceInfo != null) {
            model.put("fence_id", currentFenceInfo.fenceId);
            model.put("fence_name", currentFenceInfo.fenceName);
            sInfo = currentFenceInfo;
        }else {
            if (sInfo != null) {
                model.put("fence_id", sInfo.fenceId);
                model.put("fence_name", sInfo.fenceName);
            }
        }
        // A null or empty eventKey falls back to the default pickup-change key.
        if (TextUtils.isEmpty(eventKey)) {
            trackEvent("map_pin_station_pickup_change_global_ck", model);
        }else{
            trackEvent(eventKey, model);
        }

    }

    /**
     * Reads the last known fix from the location manager and returns -1 when there is no manager
     * or no fix, so -1 in an event marks that no fix was available.
     */
    public static float getAccuracy(Context context) {
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        DIDILocation loc = null;
        if (locationManager != null) {
            loc = locationManager.getLastKnownLocation();
        }
        if (loc != null) {
            return loc.getAccuracy();
        } else {
            return -1;
        }
    }


    /**
     * pin点搜索成功埋点
     *
     */
    public static void trackPinReqSuccess() {
        trackEvent("map_pin_search_success");
    }


    /**
     * pin点搜索失败埋点
     *
     * @param code 错误类型码
     */
    public static void trackPinReqFail(int code) {
        // error_code carries the caller's code unchanged.
        Map<String, Object> param = new HashMap<>();
        param.put("error_code", code);
        trackEvent("map_pin_search_fail", param);
    }


    /** A stored personal pick-up point was offered. */
    public static void recmmendShowNum(PsnRCmdEntity entity) {
        trackEvent("map_lrs_recommend_show_sw", psnRCmdModel(entity));
    }

    /** The passenger kept an offered personal pick-up point. */
    public static void recmmendUseNum(PsnRCmdEntity entity) {
        trackEvent("map_lrs_recommend_use_ck", psnRCmdModel(entity));
    }

    /**
     * An order was placed; isUse tells whether it started at the offered personal point, type
     * what was recorded (0 nothing offered, 1 an offered point).
     */
    public static void lrsOrderCreate(PsnRCmdEntity entity, boolean isUse, int type) {
        // is_use is sent as 1 or 0.
        HashMap<String, Object> model = psnRCmdModel(entity);
        model.put("is_use", isUse ? 1 : 0);
        model.put("type", type);
        trackEvent("map_lrs_order_create_sd", model);
    }

    /** The billing point of an order was stored with its record. */
    public static void lrsOrderCreate(PsnRCmdEntity entity) {
        HashMap<String, Object> model = psnRCmdModel(entity);
        // Adds the billing coordinates to the shared fields and sends them under a different event
        // key from the three-argument overload.
        model.put("billing_lat", entity.getBillingLat());
        model.put("billing_lng", entity.getBillingLng());
        trackEvent("map_lrs_billing_point_sd", model);
    }

    /** A personal pick-up point became offerable. */
    public static void generateRecmmendNum(PsnRCmdEntity entity) {
        trackEvent("map_lrs_recommend_generate_sd", psnRCmdModel(entity));
    }

    /**
     * Builds the shared attribute map for the personal recommendation events. The entity must be
     * non-null, because its getters are called directly. Each call returns a new map, so callers
     * can add keys without affecting other events.
     */
    private static HashMap<String, Object> psnRCmdModel(PsnRCmdEntity entity) {
        HashMap<String, Object> model = new HashMap<>();
        model.put("order_id", entity.getOrderId());
        model.put("uid", entity.getUserId());
        model.put("poi_id", entity.getPoiId());
        model.put("loc_lat", entity.getLocLat());
        model.put("loc_lng", entity.getLocLng());
        model.put("start_lat", entity.getStartLat());
        model.put("start_lng", entity.getStartLng());
        model.put("accuracy", entity.getAccuracy());
        model.put("show_num", entity.getShowNum());
        model.put("use_num", entity.getUseNum());
        return model;
    }
}
