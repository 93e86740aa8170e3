/*
 * Resolves the departure address for a map pin position. The factories create a task that copies
 * its flags and controller state when it is built. `start` reuses a cached recommended point that
 * sits exactly on the pin; otherwise the task asks `DepartureLocationStore` to reverse-geocode the
 * pin. Each callback, and `checkDistance`, compares the task id with the controller's last loading
 * id and stops if a newer task exists. `checkDistance` redraws fences and then chooses among
 * recommended points, falling back to the pin's own geocode result. The static `mFirstTime` flag
 * is shared by all tasks.
 */
package com.didi.sdk.map.mappoiselect;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.track.TrackMainPageElementLaunch;
import com.didi.sdk.map.mappoiselect.util.GetOnQueryDepartureIntervalTool;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.util.List;

public class DepartureLoadingTask {
    private static final String TAG = "DepartureLoadingTask";
    /**
     * Only the first task built by either factory reports if_first = 1 in tracking; each factory
     * clears the flag right after building its task.
     */
    private static boolean mFirstTime = true;
    private boolean mIsDrag;
    /**
     * Compared with the controller's last loading task id so that results arriving after a newer
     * task started are dropped.
     */
    private int taskId;
    private int bizId;
    /**
     * The adsorb flag, the nearest flag and `mNeedNotify` together decide whether
     * `trackPinRequest`/`trackPinResponse` run: adsorb must be true, nearest false and notify
     * true.
     */
    private boolean mMove2AdsorbPoint;
    private boolean mMove2NearestPoint;
    /**
     * Passed on to `notifyDepartureAddressChanged`, and forced true for drags.
     */
    private boolean mNeedNotify;

    // 地址点的经纬度，并可能包含了地址的文字描述。
    private DepartureLatLngInfo pinLatLng;
    private Location currentLocation;
    /**
     * Tracking payload: `method` and `if_first` are fixed in the constructor, while `lat`, `lng`
     * and `type` are filled by `traceMarkerPrick`.
     */
    private DeparturePrickModel mPrickModel;
    private DepartureController mDepartureController;
    private IDepartureParamModel mDepartureParam;

    /**
     * Builds a task and runs the cache-or-request path in `start`.
     */
    public static void performNewTask(DepartureLatLngInfo latLngInfo,
                                      DepartureController departureController,
                                      boolean isDrag,
                                      int taskId,
                                      boolean move2AdsorbPoint,
                                      boolean needNotify) {
        // Returns with nothing done if the controller or its param model is missing; in that case
        // `mFirstTime` stays true for the next task.
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        // `mFirstTime` is read into the task before it is cleared on the next line, so only this
        // call sees true.
        DepartureLoadingTask departureLoadingTask = new DepartureLoadingTask(latLngInfo, departureController, taskId, isDrag, mFirstTime, move2AdsorbPoint, needNotify);
        mFirstTime = false;
        departureLoadingTask.start();
    }

    /**
     * @param reverseStationsInfo    搜索结果
     * @param latLngInfo               拖动地图之后的地址
     * @param departureController
     * @param taskId
     * @param isDrag
     * @param move2AdsorbPoint
     * @param needNotify
     */
    public static void updateReverseInfo(ReverseStationsInfo reverseStationsInfo,
                                         DepartureLatLngInfo latLngInfo,
                                         DepartureController departureController,
                                         int taskId,
                                         boolean isDrag,
                                         boolean move2AdsorbPoint,
                                         boolean needNotify) {
        // Unlike `performNewTask`, this sends no request: it feeds a result the caller already has
        // straight into `checkDistance`. That method still drops the result if `taskId` is not the
        // latest.
        if (departureController == null || departureController.getDepartureParam() == null) {
            return;
        }
        DepartureLoadingTask departureLoadingTask =
                new DepartureLoadingTask(latLngInfo, departureController, taskId, isDrag, mFirstTime, move2AdsorbPoint,needNotify);
        mFirstTime = false;
        departureLoadingTask.checkDistance(reverseStationsInfo);
    }

    /**
     * @param departureLatLngInfo 如果为NULL就用得到Controller中Marker的位置
     * @param departureController
     * @param taskId
     * @param isDrag              true  为拖动地图
     * @param if_first            是否首次创建任务
     */
    private DepartureLoadingTask(DepartureLatLngInfo departureLatLngInfo,
                                 DepartureController departureController,
                                 int taskId,
                                 boolean isDrag,
                                 boolean if_first,
                                 boolean move2AdsorbPoint,
                                 boolean needNotify) {


        this.mDepartureController = departureController;
        // The business id is captured once here and used for every later
        // `notifyDepartureAddressChanged` call in this task, except the absorb-icon case, which
        // reads the id from the param model.
        this.bizId = departureController.getBusinessIdInt();
        this.taskId = taskId;
        this.mIsDrag = isDrag;
        // A null argument falls back to the controller's current marker position.
        this.pinLatLng = null == departureLatLngInfo ? departureController
                .getDepartureMarkerLatLng() : departureLatLngInfo;
        if (null != departureController.getCurrentLocation()) {
            this.currentLocation = departureController.getCurrentLocation();
        }

        this.mPrickModel = new DeparturePrickModel();
        // A drag is tracked as method 1 and anything else as 0.
        mPrickModel.method = isDrag ? 1 : 0;
        mPrickModel.if_first = if_first ? 1 : 0;
        this.mDepartureParam = departureController.getDepartureParam();

        this.mMove2AdsorbPoint = move2AdsorbPoint;
        this.mNeedNotify = needNotify;
        // A drag overrides the caller's flags: nearest becomes true, adsorb false and notify true.
        // As a result a drag never fires the trackPin* calls, and it always notifies listeners.
        if (isDrag) {
            this.mMove2NearestPoint = true; // 拖动地图
            this.mMove2AdsorbPoint = false;
            this.mNeedNotify = true;
        }

    }


    private void start() {
        // 用于判断是否已经由另外一个新的加载任务
        if (!isLatestTask()) {
            return;
        }

        boolean needRequest = true;
        // The cached recommendation list is consulted only while recommended markers are shown.
        if (mDepartureController.getRecommendDepartureController().isShowMarker()) {
            // 获取推荐起点列表
            List<RpcPoi> recommendPoiList = null;
            recommendPoiList = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
            String sptList = DepartureLocationStore.getInstance().getSpecialPoiList();
            // 用户选择的就是推荐起点
            RpcPoi sameRecommendPoint = findSameAddr(recommendPoiList, pinLatLng.latLng);
            if (sameRecommendPoint != null) {
                needRequest = false;
                // The store's special POI list is copied onto the cached point only when it is
                // non-empty; otherwise the point keeps whatever value it had.
                if (!TextUtils.isEmpty(sptList)) {
                    sameRecommendPoint.specialPoiList = sptList;
                }
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(sameRecommendPoint, true,
                        pinLatLng.latLng, bizId, true,  LocaleCodeHolder.getInstance().getCurrentLang());
                // Prick type 1 marks that the pin landed on a recommended point.
                traceMarkerPrick(1, sameRecommendPoint);
            }
        }

        if (needRequest) {
            DLog.d("zl-cache", "request recommend pois from net ..");
            reverseDepartureLocation();
        }
    }

    private void traceMarkerPrick(int type, RpcPoi recommendNextDepartureAddress) {
        // A null POI means no tracking event is sent.
        if (recommendNextDepartureAddress == null) {
            return;
        }
        mPrickModel.lat = recommendNextDepartureAddress.base_info.lat;
        mPrickModel.lng = recommendNextDepartureAddress.base_info.lng;
        mPrickModel.type = type;
        DepartureTrack.traceDepartureMarkerPrick(mPrickModel);
    }

    private void reverseDepartureLocation() {
        // Stale tasks neither start the loading animation nor issue a request.
        if (!isLatestTask()) {
            return;
        }
        if (null != mDepartureController.getHpDepartureMarker()) {
            mDepartureController.getHpDepartureMarker().startLoadingAnimation();
        }
        // The request timestamp is tracked only under the same flag combination as the response
        // tracking below, so the two events pair up.
        if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
            TrackMainPageElementLaunch.getInstance().trackPinRequest(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, System.currentTimeMillis());
        }
        DepartureTrack.trackPoiinfoRequest(pinLatLng.latLng);
        reverseDepartureLocation(new FetchCallback<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo reverseStationsInfo) {
                // For the tracked flag combination, records up to the first three recommended
                // start points, each slot only if that entry is non-null. For example, with a list
                // of two points, Result1 and Result2 are sent and Result3 is not.
                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().trackPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, 1, System.currentTimeMillis());
                    List<RpcPoi> rpcPois = reverseStationsInfo.getRecStartPoints();
                    if (!CollectionUtil.isEmpty(rpcPois)) {
                        int n = rpcPois.size();
                        if (n >= 1 && rpcPois.get(0) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult1(rpcPois.get(0).base_info.lng, rpcPois.get(0).base_info.lat);
                        }
                        if (n >= 2 && rpcPois.get(1) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult2(rpcPois.get(1).base_info.lng, rpcPois.get(1).base_info.lat);
                        }
                        if (n >= 3 && rpcPois.get(2) != null) {
                            TrackMainPageElementLaunch.getInstance().trackPinSuccessResult3(rpcPois.get(2).base_info.lng, rpcPois.get(2).base_info.lat);
                        }
                    }
                }
                // Response tracking runs before the staleness check, so superseded responses are
                // still counted.
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, 1);
                DepartureTrack.trackPinReqSuccess();
                // A newer task now owns the marker, so this one leaves its animation alone and
                // discards the result.
                if (!isLatestTask()) {
                    return;
                }
                if (null != mDepartureController.getHpDepartureMarker()) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }

                // The interval tool is restarted on both success and failure before the result is
                // handled.
                GetOnQueryDepartureIntervalTool.onStart(mDepartureController);
                checkDistance(reverseStationsInfo);
            }

            @Override
            public void onFail(int errorCode) {

                if (mMove2AdsorbPoint && !mMove2NearestPoint && mNeedNotify) {
                    TrackMainPageElementLaunch.getInstance().trackPinResponse(pinLatLng.latLng.longitude, pinLatLng.latLng.latitude, errorCode, System.currentTimeMillis());
                }
                DepartureTrack.trackPoiinfoResponse(pinLatLng.latLng, errorCode);
                DepartureTrack.trackPinReqFail(errorCode);
                DLog.d("departure", "error code :" + errorCode);
                if (!isLatestTask()) {
                    return;
                }
                if (null != mDepartureController.getHpDepartureMarker()) {
                    mDepartureController.getHpDepartureMarker().setNormal();
                }
                // On failure the cached result is cleared, fences and the no-stop zone are
                // removed, and listeners receive a modify-aboard event with code 2 and the pin
                // position. The recommended markers are removed as well.
                DepartureLocationStore.getInstance().clear();
                mDepartureController.getFenceController().removeFence();
                mDepartureController.getFenceController().removeNoStopZone(mDepartureController);

                DepartureLocationStore.getInstance().dispatchEvent(
                        new DefaultEvent("com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS", 2, pinLatLng.latLng));
                mDepartureController.getRecommendDepartureController().removeRecommendDepartureMarkers();
                GetOnQueryDepartureIntervalTool.onStart(mDepartureController);
            }

        });

    }

    public void reverseDepartureLocation(FetchCallback<ReverseStationsInfo> fetchCallback) {
        if (mDepartureController == null) {
            return;
        }
        // Listeners learn of the loading state before the fetch starts.
        mDepartureController.dispatchOnDepartureLoading(pinLatLng.latLng);
        int loadingType = 0;
        // The loading type is 0 by default or the suggested POI's `operationType`; a drag forces
        // 1. For example, a tap with `operationType` 3 sends 3, while a drag sends 1 whatever the
        // suggestion says.
        if (null != pinLatLng && null != pinLatLng.sugPoi) {
            loadingType = pinLatLng.sugPoi.operationType;
        }
        // 拖动地图时固定为 1
        loadingType = mIsDrag ? 1 : loadingType;
        DepartureLocationStore dls = DepartureLocationStore.getInstance();
        dls.fetchDepartureLocation(mDepartureParam, pinLatLng, loadingType, fetchCallback);
    }

    public void checkDistance(ReverseStationsInfo reverseStationsInfo) {
        // A null result or a superseded task leaves the store and the map untouched.
        if (reverseStationsInfo == null) {
            DLog.d(TAG, "sfs checkDistance() reverseStationsInfo = null");
            return;
        }
        if (!isLatestTask()) {
            DLog.d(TAG, "sfs checkDistance() isLatestTask() = false");
            return;
        }
        DLog.d(TAG, "sfs checkDistance() begin...");
        // The store keeps the latest response before any choice is made, so later lookups in this
        // method read it.
        DepartureLocationStore.getInstance().setReverseResult(reverseStationsInfo);

        //电子围栏处理  开始
        mDepartureController.getFenceController().removeNoStopZone(mDepartureController);
        if (reverseStationsInfo.geofenceTags != null && !reverseStationsInfo.geofenceTags.isEmpty() && reverseStationsInfo.geofenceTags.contains("forbidden_area")) {//禁停区特殊处理
            // The first result entry is flagged as inside the zone, so `result` must hold at least
            // one element when this tag is present.
            reverseStationsInfo.result.get(0).isInNoStopZone = true;
            if (!TextUtils.isEmpty(reverseStationsInfo.specialPoiList)) {
                // The zone geometry comes from parsing the `specialPoiList` JSON as a `FenceInfo`.
                // It is drawn, and recommended start points inside it are filtered out.
                FenceInfo fenceInfo = new Gson().fromJson(reverseStationsInfo.specialPoiList, FenceInfo.class);
                mDepartureController.getFenceController().showNoStopZone(mDepartureController, fenceInfo);
                mDepartureController.getFenceController().filterInNoStopZonePoi(reverseStationsInfo.getRecStartPoints(), fenceInfo);
            }
        }

        // The surrounding fences and the start fence are refreshed on every applied result,
        // whether or not recommendations are shown.
        mDepartureController.getFenceController().showAroundFenceList();
        mDepartureController.getFenceController().fenceDrawOrRemove(reverseStationsInfo.startFenceInfo);
        //电子围栏处理  结束
        String specialPoiList = reverseStationsInfo.specialPoiList;
        // Without recommendation markers, the pin's own geocode result is applied directly and no
        // recommended point is considered.
        if (!mDepartureController.getRecommendDepartureController().isShowMarker()) {
            DLog.d(TAG, "sfs checkDistance() mDepartureController.getRecommendDepartureController().isShowMarker() = false");
            moveOrNotifyGeoResult(reverseStationsInfo, specialPoiList);
            return;
        }

        List<RpcPoi> recPois = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();

        RpcPoi oneAirPoi = null;

        // Scans the store's recommended list, not this response, for the first point whose
        // `recpoi_icon_type` is 0.
        if (recPois != null) {
            for (RpcPoi poi : recPois) {
                if (poi.extend_info != null && poi.extend_info.recpoi_icon_type == 0) {
                    oneAirPoi = poi;
                    break;
                }
            }
        }

        // If that point absorbs, it is removed from the list, becomes the departure address, and
        // the camera animates to it, which ends processing. If it does not absorb, it is still
        // removed, and the checks below continue without it.
        if (oneAirPoi != null) {
            if (oneAirPoi.base_info != null && oneAirPoi.base_info.is_recommend_absorb == 1) {
                DepartureLocationStore.getInstance().removeRpcPoi(oneAirPoi);
                LatLng latLng = new LatLng(oneAirPoi.base_info.lat, oneAirPoi.base_info.lng);
                DepartureLocationStore.getInstance().notifyDepartureAddressChanged(oneAirPoi,
                        true, latLng, mDepartureParam.getBizId(), true, LocaleCodeHolder.getInstance().getCurrentLang());
                PinActionUtil.animateCamera(mDepartureParam.getMap(), new LatLng(oneAirPoi.base_info.lat, oneAirPoi.base_info.lng), null);
                return;
            } else {
                DepartureLocationStore.getInstance().removeRpcPoi(oneAirPoi);
            }
        }

        // The order of checks matters: an exact match on the pin comes first, then the first
        // absorbing point in the response, then sensing around the camera, and finally the raw
        // geocode. An exact match keeps the pin's coordinates and is tracked as prick type 1.
        RpcPoi sameRecommendStartPoint = findSameAddr(reverseStationsInfo.getRecStartPoints(), pinLatLng.latLng);//1.查找推荐站点中是否包含当前点
        if (sameRecommendStartPoint != null) {
            DLog.d(TAG, "sfs checkDistance() 1. sameRecommendStartPoint: " + sameRecommendStartPoint);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    reverseStationsInfo,
                    pinLatLng.latLng,
                    sameRecommendStartPoint, specialPoiList, bizId, mNeedNotify);
            mDepartureController.updateRecommendDepartureMarksAndAdsorb(sameRecommendStartPoint);
            traceMarkerPrick(1, sameRecommendStartPoint);
            return;
        }  //2. 获取展示的推荐点，查询是否需要吸附

        // The first response point flagged for absorption wins. The address moves to that point's
        // coordinates, and no prick event is tracked for it.
        RpcPoi nextDepartureAddress = findRecommendAdsorbPoint(reverseStationsInfo.getRecStartPoints());
        if (nextDepartureAddress != null) {
            DLog.d(TAG, "sfs checkDistance() 2. nextDepartureAddress: " + nextDepartureAddress);
            LatLng nextAddressLatLng = new LatLng(nextDepartureAddress.base_info.lat, nextDepartureAddress.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    reverseStationsInfo, nextAddressLatLng, nextDepartureAddress, specialPoiList, bizId, mNeedNotify);
            mDepartureController.updateRecommendDepartureMarksAndAdsorb(nextDepartureAddress);
            return;
        } // 查询推荐电子围栏中是否需要吸附

        // Sensing uses the current camera target and the store's recommended list rather than the
        // pin.
        nextDepartureAddress = mDepartureController.getRecommendDepartureController().sensing(
                mDepartureParam.getMap().getCameraPosition().target, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        if (nextDepartureAddress != null) {
            DLog.d(TAG, "sfs checkDistance() 3 nextDepartureAddress: " + nextDepartureAddress);
            LatLng nextAddressLatLng = new LatLng(nextDepartureAddress.base_info.lat, nextDepartureAddress.base_info.lng);
            DepartureLocationStore.getInstance().notifyDepartureAddressChanged(
                    reverseStationsInfo, nextAddressLatLng, nextDepartureAddress, specialPoiList, bizId, mNeedNotify);
            mDepartureController.updateRecommendDepartureMarksAndAdsorb(nextDepartureAddress);
            return;
        }

        if (DepartureTrack.isInAirPort) {
            LatLng pinPoint = pinLatLng != null ? pinLatLng.latLng : null;
            // -1 is sent for both coordinates when there is no pin position.
            double latitude = pinPoint != null ? pinPoint.latitude : -1;
            double longtude = pinPoint != null ? pinPoint.longitude : -1;
            DepartureTrack.trackPinMoveWhenInAirport(latitude, longtude, "", mDepartureParam != null ? mDepartureParam.getContext() : null, true, false);
        }
        DLog.d(TAG, "sfs checkDistance() 4 nextDepartureAddress: " + nextDepartureAddress);
        // In the fallback, prick type 0 records the geocoded address. The pin's own result is
        // shown, and the markers are updated with null because no recommended point was chosen.
        traceMarkerPrick(0, reverseStationsInfo.getDepartureAddress());
        moveOrNotifyGeoResult(reverseStationsInfo, specialPoiList);
        mDepartureController.updateRecommendDepartureMarksAndAdsorb(nextDepartureAddress);
        DLog.d(TAG, "sfs checkDistance() end");
    }

    private void moveOrNotifyGeoResult(ReverseStationsInfo reverseStationsInfo, String specialPoiList) {
        // 请求输入点反向地址信息后，不管有没有吸附到一个推荐上车点，都将在地图上面显示输入点
        RpcPoi departureAddress = reverseStationsInfo.getDepartureAddress();
        departureAddress.base_info.lat = pinLatLng.latLng.latitude;
        departureAddress.base_info.lng = pinLatLng.latLng.longitude;
        DepartureLocationStore.getInstance().notifyDepartureAddressChanged(reverseStationsInfo, pinLatLng.latLng, specialPoiList,bizId, mNeedNotify);
        // 地图中心不在输入点时移动过去
        if (!LatLngUtil.isSameLatLng(pinLatLng.latLng, mDepartureParam.getMap().getCameraPosition().target)) {
            PinActionUtil.animateCamera(mDepartureParam.getMap(), pinLatLng.latLng, null);
        }
    }

    /**
     * 获取可吸附的推荐地址，返回null则默认前面的逻辑
     */
    static RpcPoi findRecommendAdsorbPoint(List<RpcPoi> recPois) {
        // Null or empty input gives null. Otherwise the first point with `is_recommend_absorb` ==
        // 1 in list order wins; for a list flagged [0, 1, 1], the second point is returned.
        if (recPois == null || recPois.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : recPois) {
            if (1 == poi.base_info.is_recommend_absorb) {
                return poi;
            }
        }
        return null;
    }

    private boolean isLatestTask() {
        // Only the task whose id equals the controller's last loading id counts as latest, so
        // issuing a new id supersedes every earlier task.
        return taskId == mDepartureController.getLastLoadingTaskId();
    }

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }


    static RpcPoi findSameAddr(List<RpcPoi> recPois, LatLng latLng) {
        // Null or empty input gives null; otherwise the first point whose coordinates match under
        // `LatLngUtil.isSameLatLng` is returned.
        if (latLng == null || recPois == null || recPois.isEmpty()) {
            return null;
        }
        for (RpcPoi poi : recPois) {
            LatLng recPoiLatLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            if (LatLngUtil.isSameLatLng(recPoiLatLng, latLng)) {
                return poi;
            }
        }
        return null;
    }


}
