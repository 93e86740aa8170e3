/*
 * Keeps one shared departure (pickup) state in a lazily created singleton store: the latest
 * reverse-geocode response, the current, previous and first departure addresses, the map center,
 * and the last geofence ids seen. fetchDepartureLocation builds a PoiInfoParam from the caller's
 * model and the page source, sends it through the POI API, timestamps and checks the response, and
 * reports it to a FetchCallback. A response passed to notifyDepartureAddressChanged becomes the
 * stored one; that call replaces the current address and dispatches ACTION_MODIFY_ABOARD_ADDRESS,
 * plus ACTION_GEO_FENCE_CHANGED when the fence id set differs. Most getters read the stored
 * response and return null, zero or a default when none is held.
 */
package com.didi.sdk.map.mappoiselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.Event;
import com.didi.sdk.log.Logger;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.intercept.InterceptConfig;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureCityModel;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.DepartureMatcher;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.GetOnQueryDepartureIntervalTool;
import com.didi.sdk.store.BaseStore;
import com.didi.sdk.store.FetchCallback;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBizType;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.AroundFenceInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.GeoFence;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DepartureLocationStore extends BaseStore {
    /**
     * Only GET_ON_PAGE and CARPOOL_GET_ON_PAGE change the request, setting callFrom to
     * "pickup_page" and isFromConfirmGetOn to true; every other value leaves both at their
     * defaults.
     */
    public enum PageFrom {
        GET_ON_PAGE, // 上车点确认页
        CARPOOL_GET_ON_PAGE, //拼车上车点确认页
        VAMOS_SUG_NORMAL_PAGE,//sug普通页面
        VAMOS_DRAG_PICKUP_PAGE,//拖拽上车点页面
        VAMOS_DRAG_DROPOFF_PAGE,//拖拽下车点页面
        OTHER,
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly built store.
     */
    private static volatile DepartureLocationStore mInstance = null;

    // 出发地址修改
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    // geofence数据更新action
    public static final String ACTION_GEO_FENCE_CHANGED = "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED";

    private static final String TAG = "DepartureLocationStore";
    /**
     * Sent as isFirstLaunch with each request. requestPoiInfo sets it to false as soon as a
     * request is issued, so only the first request after construction or after
     * setIsFirstLaunch(true) carries true.
     */
    private boolean mIsFirstLaunch = true;

    /**
     * Latest server response that most getters read.
     * notifyDepartureAddressChanged(ReverseStationsInfo, ...) and setReverseResult replace it, and
     * clear() drops it.
     */
    private ReverseStationsInfo mReverseStationsInfo;

    /**
     * Rebuilt on each address change from the coordinate type and the chosen poi; null until the
     * first change. clear() leaves it in place.
     */
    private DepartureMatcher mDepartureMatcher;
    
    /**
     * Unsorted copy of the last non-null fence id array, the baseline that
     * sendBroadcastIfGeoFenceChanged compares against; clear() does not reset it.
     */
    private GeoFence lastGeoFence;
    
    private DepartureLocationStore() {
        // The string is the store name handed to BaseStore.
        super("framework-DepartureLocationStore");
    }

    public void setIsFirstLaunch(boolean isFirstLaunch) {
        mIsFirstLaunch = isFirstLaunch;
    }

    //来源页面
    public PageFrom mPageFrom = PageFrom.OTHER;

    public void setPageFrom(PageFrom pageFrom) {
        mPageFrom = pageFrom;
    }

    /**
     * The first null check skips locking once the instance exists; the second stops two threads
     * that both saw null from each creating a store.
     */
    public static DepartureLocationStore getInstance() {
        if (mInstance == null) {
            synchronized (DepartureLocationStore.class) {
                if (mInstance == null) {
                    mInstance = new DepartureLocationStore();
                }
            }
        }
        return mInstance;
    }

    // 当前设置的出发地信息
    private DepartureAddress mDepartureAddress;

    /**
     * Map center passed with the last address change, not the poi's own coordinates.
     */
    private LatLng departureLatLng;

    // 上次记录的出发地信息
    private DepartureAddress mPreDepartureAddress;
    private DepartureCityModel mPreDepartureCityModel;

    /**
     * Set only the first time an address change builds a DepartureAddress; clear() does not reset
     * it.
     */
    private RpcPoi mFirstDepartureAddress;

    public DepartureAddress getDepartureAddress() {
        return mDepartureAddress;
    }

    public LatLng getDepartureLatLng() {
        return departureLatLng;
    }

    /**
     * 获取真实的出发地location
     */
    public LatLng getDepartureLatLng(int coordinateType) {
        // With a matcher, the coordinate is resolved against the chosen poi for the requested
        // type; otherwise the raw map center is returned.
        if (mDepartureMatcher != null) {
            return mDepartureMatcher.matchDeparture(departureLatLng, coordinateType);
        }
        return departureLatLng;
    }

    public DepartureAddress getPreDepartureAddress() {
        return mPreDepartureAddress;
    }

    public RpcPoi getFirstDepartureAddress() {
        return mFirstDepartureAddress;
    }

    /**
     * Package-private holder for the previous city model; nothing in this class reads or resets
     * it.
     */
    DepartureCityModel getPreDepartureCityModel() {
        return mPreDepartureCityModel;
    }

    void setPreDepartureCityModel(DepartureCityModel model) {
        mPreDepartureCityModel = model;
    }

    /**
     * 当前服务器返回的出发地推荐地址列表
     */
    public List<RpcPoi> getRecommendDepartureAddressList() {
        // Null means no response is stored, while an empty list means a response lacks recommended
        // points; callers can tell the two apart.
        if (mReverseStationsInfo == null) {
            return null;
        }
        // A new list, so adding or removing entries here leaves the stored response unchanged,
        // though the RpcPoi objects are shared.
        List<RpcPoi> recommendList = new ArrayList<>();
        List<RpcPoi> recommendStartPoints = mReverseStationsInfo.getRecStartPoints();
        if (recommendStartPoints != null) {
            recommendList.addAll(recommendStartPoints);
        }
        return recommendList;
    }

    /**
     * Does nothing without a stored response; otherwise replaces its recommended points and logs
     * each non-null one, reading base_info without a null check.
     */
    protected void setRecommendDepartureAddressList(ArrayList<RpcPoi> recommendAddressList) {
        if (mReverseStationsInfo != null) {
            mReverseStationsInfo.recStartPoints = recommendAddressList;
            if (recommendAddressList != null && !recommendAddressList.isEmpty()) {
                for (RpcPoi rpcPoi : recommendAddressList) {
                    if (rpcPoi != null) {
                        SystemUtils.log(Log.DEBUG, "sfs", "setRecommendDepartureAddressList() " +
                                "lng,lat:" + rpcPoi.base_info.lng
                                + "," + rpcPoi.base_info.lat + ", is_recommend_absorb:"
                                + rpcPoi.base_info.is_recommend_absorb,
                                null, "com.didi.sdk.map.mappoiselect.DepartureLocationStore", 210);
                    }
                }
            }
        }
    }

    public boolean isAllowShowCircles() {
        // Ripple circles are allowed only when the server set recomRipple to exactly 1.
        return (mReverseStationsInfo != null && mReverseStationsInfo.recomRipple == 1);
    }

    /**
     * Raw JSON string that both notify methods parse into FenceInfo.
     */
    String getSpecialPoiList() {
        if (mReverseStationsInfo != null && mReverseStationsInfo.specialPoiList != null)
            return mReverseStationsInfo.specialPoiList;
        else
            return null;
    }

    // 获取备选推荐地址数量
    public int getRecommendAddressSize() {
        // Gives the same count as getRecommendPoiCount, but through a copied list; both return 0
        // without a response.
        List<RpcPoi> rpcPoiList = getRecommendDepartureAddressList();
        if (rpcPoiList == null || rpcPoiList.isEmpty()) {
            return 0;
        }
        return rpcPoiList.size();
    }


    public int getRecommendPoiCount() {
        int count = 0;
        if (mReverseStationsInfo != null) {
            List<RpcPoi> recommendStartPoints = mReverseStationsInfo.getRecStartPoints();
            if (recommendStartPoints != null) {
                count = recommendStartPoints.size();
            }
        }
        return count;
    }

    // 当前是否存在不是建议上车点的备选推荐地址
    public boolean isBackupRecommendDepartureExisted() {
        // True once any point has is_recommend_absorb other than 1. Example: values [1, 0] give
        // true; [1, 1] give false. base_info is read without a null check.
        List<RpcPoi> rpcPoiList = getRecommendDepartureAddressList();
        if (rpcPoiList == null || rpcPoiList.isEmpty()) {
            return false;
        }

        for (RpcPoi rpcPoi : rpcPoiList) {
            if (1 != rpcPoi.base_info.is_recommend_absorb) {
                return true;
            }
        }
        return false;
    }


    /**
     * Leaves the first address, matcher, last geofence, previous city model and page source
     * untouched.
     */
    public void clear() {
        mReverseStationsInfo = null;
        mDepartureAddress = null;
        departureLatLng = null;
        mPreDepartureAddress = null;
    }

    /**
     * Uses the caller's poi with the already stored response. isUserDrag is the flag passed to
     * DepartureAddress.
     */
    public void notifyDepartureAddressChanged(RpcPoi rpcPoi, boolean isUserDrag, LatLng mapCenter, int coordinateType,
                                              boolean isRecommend, String language) {
        // The outgoing address is saved before being overwritten, so getPreDepartureAddress
        // returns the one just replaced.
        mPreDepartureAddress = mDepartureAddress;
        if (null != mReverseStationsInfo) {
            GeoFence geofence = mReverseStationsInfo.geoFence;
            if (null == geofence) {
                Logger.t(TAG).d("getGeofence is null");
            } else {
                // The poi takes the response's fence ids before the DepartureAddress is built from
                // it.
                rpcPoi.geofence = geofence.id;
                sendBroadcastIfGeoFenceChanged(geofence);
            }
        }
        mDepartureAddress = new DepartureAddress(rpcPoi, isUserDrag, rpcPoi.base_info.displayname);
        mDepartureAddress.zoneStatus = rpcPoi.isInNoStopZone ? 1 : 0;
        try {
            Gson gson = new Gson();
            // Gson returns null for a null string. With no stored response, the field access
            // throws inside the try, the exception is caught and noStopZoneInfo stays unset.
            mDepartureAddress.noStopZoneInfo = gson.fromJson(mReverseStationsInfo.specialPoiList, FenceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counted from the stored response, so it matches the list
        // getRecommendDepartureAddressList returns.
        mDepartureAddress.pickUpPointSize = getRecommendAddressSize();
        mDepartureAddress.setLanguage(language);
        departureLatLng = mapCenter;
        mDepartureMatcher = new DepartureMatcher(coordinateType, mDepartureAddress.getAddress());
        if (mReverseStationsInfo != null) {
            mDepartureAddress.setSpecialPoiGuidance(mReverseStationsInfo.specialPoiGuidance); // 虚拟围栏
            mDepartureAddress.setGeofenceTags(mReverseStationsInfo.geofenceTags); //虚拟围栏tag
            mDepartureAddress.setRecommendDestinations(mReverseStationsInfo.recDestination);
        }
        // Null when the stored response has no start fence or an empty fenceId.
        mDepartureAddress.fenceInfo = getInstance().getCurrentFenceInfo();

        if (mFirstDepartureAddress == null) {
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }

        // Event type 1 carries the new DepartureAddress to listeners.
        DefaultEvent addressEvent = new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, mDepartureAddress);
        dispatchEvent(addressEvent);
    }

    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng mapCenter
            , String language, int coordinateType, boolean isUserDrag) {
        notifyDepartureAddressChanged(reverseStationsInfo, mapCenter, null, language, coordinateType, isUserDrag);
    }

    /**
     * Stores the response first, so the geofence, fence info and recommend count read below come
     * from it. With no poi given, the response's own departure is used and the address is not
     * marked as recommended.
     */
    public void notifyDepartureAddressChanged(ReverseStationsInfo reverseStationsInfo, LatLng mapCenter
            , RpcPoi rpcPoi, String language, int coordinateType, boolean isUserDrag) {
        mReverseStationsInfo = reverseStationsInfo;
        boolean isRecommend = false;
        if (null != rpcPoi) {
            isRecommend = true;
            if (!TextUtils.isEmpty(language)) {
                // A non-empty language argument is written into the poi's specialPoiList field, in
                // both branches.
                rpcPoi.specialPoiList = language;
            }
        } else {
            // reverseStationsInfo must be non-null here; a null response throws.
            rpcPoi = mReverseStationsInfo.getDepartureAddress();
            if (rpcPoi != null && !TextUtils.isEmpty(language))
                rpcPoi.specialPoiList = language;
        }
        // Without any poi, listeners get event type 2 carrying only the map center; the response
        // is already stored, but the current and previous addresses stay as they were.
        if (rpcPoi == null) {
            dispatchEvent(new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 2, mapCenter));
            return;
        }
        mPreDepartureAddress = mDepartureAddress;
        if (null != mReverseStationsInfo) {
            GeoFence geofence = mReverseStationsInfo.geoFence;
            if (null == geofence) {
                Logger.t(TAG).d("getGeofence is null");
            } else {
                rpcPoi.geofence = geofence.id;
                sendBroadcastIfGeoFenceChanged(geofence);
            }

        }
        // A cityId of -1 is only logged; processing continues.
        if (mReverseStationsInfo.cityId == -1) {
            Logger.t(TAG).d("getcityid is null");
        }

        mDepartureAddress = new DepartureAddress(rpcPoi, isRecommend, rpcPoi.base_info.displayname);
        mDepartureAddress.zoneStatus = rpcPoi.isInNoStopZone ? 1 : 0;
        try {
            Gson gson = new Gson();
            mDepartureAddress.noStopZoneInfo = gson.fromJson(mReverseStationsInfo.specialPoiList, FenceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDepartureAddress.pickUpPointSize = getRecommendAddressSize();
        // Language comes from the response, not from the language argument.
        mDepartureAddress.setLanguage(reverseStationsInfo.language);
        mDepartureAddress.setSpecialPoiGuidance(reverseStationsInfo.specialPoiGuidance); // 虚拟围栏
        mDepartureAddress.setGeofenceTags(reverseStationsInfo.geofenceTags); //虚拟围栏tag
        mDepartureAddress.setRecommendDestinations(reverseStationsInfo.recDestination);
        departureLatLng = mapCenter;
        // The matcher is recreated even when the coordinate type is unchanged, tying it to the
        // newly chosen poi.
        mDepartureMatcher = new DepartureMatcher(coordinateType, mDepartureAddress.getAddress());
        if (mFirstDepartureAddress == null) {
            mFirstDepartureAddress = mDepartureAddress.getAddress();
        }
        mDepartureAddress.fenceInfo = getInstance().getCurrentFenceInfo();
        DefaultEvent addressEvent = new DefaultEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, mDepartureAddress);
        dispatchEvent(addressEvent);
    }

    /**
     * Dispatches ACTION_GEO_FENCE_CHANGED when the set of fence ids changes, comparing sorted
     * copies so order does not matter. Example: stored [b, a] and new [a, b] send nothing; stored
     * [a] and new [a, c] send old [a] and new [a, c].
     */
    private void sendBroadcastIfGeoFenceChanged(GeoFence currentGeofence) {
        // First fence seen: non-empty ids are reported against an empty old list. The baseline is
        // stored even for an empty array, but not when ids are null.
        if (null == lastGeoFence) {
            if (null != currentGeofence) {
                String[] oldIds = new String[]{};
                if (null != currentGeofence.id) {
                    String[] newIds = Arrays.copyOf(currentGeofence.id, currentGeofence.id.length);
                    if (newIds.length != 0) {
                        Arrays.sort(newIds);
                        dispatchGeoFenceChangeMsg(oldIds, newIds);
                    }
                    lastGeoFence = new GeoFence();
                    lastGeoFence.id = Arrays.copyOf(currentGeofence.id, currentGeofence.id.length);
                }
            }
            return;
        }

        // lastGeoFence is only created with non-null ids, so this return is not reached through
        // this method.
        if (null == lastGeoFence.id) {
            return;
        }

        String[] oldIds = Arrays.copyOf(lastGeoFence.id, lastGeoFence.id.length);

        // A response without fence ids keeps the previous baseline and sends nothing.
        if (null == currentGeofence || null == currentGeofence.id) {
            return;
        }
        String[] newIds = Arrays.copyOf(currentGeofence.id, currentGeofence.id.length);
        // Sorting copies leaves the caller's array and the stored baseline in their original
        // order.
        Arrays.sort(oldIds);
        Arrays.sort(newIds);

        // 两种情况要合入
        // 1.列表大小不同
        // 2.内容不同
        boolean doSend = true;

        // Different lengths always send. Equal lengths send only when some sorted position
        // differs.
        if (oldIds.length == newIds.length) {
            doSend = false;
            for (int i = 0; i < oldIds.length; i++) {
                if (!TextUtils.equals(oldIds[i], newIds[i])) {
                    doSend = true;
                    break;
                }
            }
        }

        if (doSend) {
            dispatchGeoFenceChangeMsg(oldIds, newIds);
        }

        // The baseline is replaced even when nothing was sent.
        lastGeoFence = new GeoFence();
        lastGeoFence.id = Arrays.copyOf(currentGeofence.id, currentGeofence.id.length);
    }

    /**
     * Listeners read the two arrays from the bundle under these keys; event type 3 marks a
     * geofence change.
     */
    private void dispatchGeoFenceChangeMsg(String[] oldIds, String[] newIds) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("OLD_GEO_FENCE_DATA_KEY", oldIds);
        bundle.putStringArray("NEW_GEO_FENCE_DATA_KEY", newIds);

        DefaultEvent event = new DefaultEvent(ACTION_GEO_FENCE_CHANGED, 3, bundle);
        dispatchEvent(event);
    }

    @Override
    public void dispatchEvent(Event event) {
        super.dispatchEvent(event);
    }

    /**
     * 拉取乘客位置
     *
     * @param model              参数的数据model
     * @param locationInfo       出发地坐标信息
     * @param userOperationType  用户操作类型
     * @param reverseCallback    回调
     */
    public void fetchDepartureLocation(IDepartureParamModel model, DepartureLatLngInfo locationInfo,
                                       int userOperationType,
                                       final FetchCallback<ReverseStationsInfo> reverseCallback) {
        // Returns without calling the callback when the model or its context is missing.
        if (model == null || model.getContext() == null) {
            return;
        }
        // When locationInfo is given, its latLng must be non-null or this log line throws.
        if (locationInfo != null) {
            Logger.t(TAG).d("fetch location:" + locationInfo.latLng.latitude + "," + locationInfo.latLng.longitude);
        }

        requestPoiInfo(model, locationInfo, userOperationType, reverseCallback);
    }

    /**
     * Fills PoiInfoParam from the model, the page source and store state, then sends it
     * asynchronously. The first-launch flag is cleared right after sending, not on response.
     */
    private void requestPoiInfo(final IDepartureParamModel model, final DepartureLatLngInfo latLngInfo,
                                int userOperationType, final FetchCallback<ReverseStationsInfo> reverseCallback) {
        final PoiInfoParam param = new PoiInfoParam();

        param.productid = model.getBizId();

        // Without location info, the reverse coordinates and coordinate type keep PoiInfoParam's
        // defaults.
        if (latLngInfo != null) {
            param.reverseLng = latLngInfo.latLng.longitude;
            param.reverseLat = latLngInfo.latLng.latitude;
            param.coordinateType = latLngInfo.coordinateType;
        }
        /*
         * 判断是否 是 page=上车点确认页、 拼车上车点确认页
         */
        boolean isFromConfirmGetOn = (mPageFrom == PageFrom.GET_ON_PAGE
                || mPageFrom == PageFrom.CARPOOL_GET_ON_PAGE);
        if (isFromConfirmGetOn) {
            param.callFrom = "pickup_page";
        }
        param.isFromConfirmGetOn = isFromConfirmGetOn;
        // 1 when the interval query tool reports it has started, else 0.
        param.appAutoCall = GetOnQueryDepartureIntervalTool.isStart() ? 1 : 0;
        param.isPassenger = model.isPassengerApp();
        param.isFirstLaunch = mIsFirstLaunch;
        param.isFence = model.getIsNeedFence();
        param.isFilterRecom = false;
        param.token = model.getToken();
        param.phoneNum = model.getPhone();
        param.passengerId = model.getPassengerId();
        param.departureTime = model.getDepartureTime();
        param.mapSdkType = model.getMapSdkType();
        param.userOperationType = userOperationType;
        param.localTime = System.currentTimeMillis();
        param.lang = LocaleCodeHolder.getInstance().getCurrentLang();
        param.requsterType = DepartureUtil.getRequesterType(model.getContext());
        // JSON of the user-picked suggestion, or an empty string when there is none.
        param.poiInfo = createSugPoijson(latLngInfo);
        param.isNeedNLP = model.getIsNeedNLP();
        param.timeOut = model.getNLPTimeout();
        // The hex hash code tags the request so it can be matched with the response log line,
        // which prints the same value.
        DLog.d(TAG, "poiInfo request, index :" + Integer.toHexString(param.hashCode())
                + "; params : " + param.toString());

        PoiBaseApiFactory.createDidiApi(model.getContext(), PoiBizType.TYPE_GLOBAL)
                .fetchPoiInfo(param, new IHttpListener<ReverseStationsInfo>() {
                    @Override
                    public void onSuccess(ReverseStationsInfo data) {
                        // Timestamps are stamped before any check, so they are set even on error
                        // responses.
                        appendAddressTime(data);
                        DLog.d(TAG, "poiInfo response, index " + Integer.toHexString(param.hashCode())
                                + "; result  : " + data);
                        if (reverseCallback != null) {
                            if (data != null) {
                                if (0 == data.errno) {
                                    // A success with neither recommended points nor a departure
                                    // list is reported as failure -1.
                                    if (CollectionUtil.isEmpty(data.getRecStartPoints())
                                            && CollectionUtil.isEmpty(data.getList())) {
                                        reverseCallback.onFail(-1);
                                    } else {
                                        // Only the first list entry counts as the departure; a
                                        // response with only recommended points gets no patch.
                                        RpcPoi departure = CollectionUtil.isEmpty(data.getList())
                                                ? null : data.getList().get(0);
                                        // The server's name and ids for the departure are replaced
                                        // by those of the suggestion the user picked, so the shown
                                        // address matches the choice.
                                        if (latLngInfo != null && latLngInfo.sugPoi != null && departure != null && departure.base_info != null) {
                                            departure.base_info.address = latLngInfo.sugPoi.address;
                                            departure.base_info.displayname = latLngInfo.sugPoi.displayName;
                                            departure.base_info.addressAll = latLngInfo.sugPoi.fullName;
                                            departure.base_info.poi_id = latLngInfo.sugPoi.uid;
                                            departure.base_info.srctag = latLngInfo.sugPoi.srcTag;
                                            departure.base_info.searchId = latLngInfo.sugPoi.searchId;
                                            // Nulling sugPoi stops a later request with the same
                                            // info object from resending or reapplying the
                                            // suggestion.
                                            latLngInfo.sugPoi = null;
                                        }

                                        reverseCallback.onSuccess(data);
                                    }
                                } else {
                                    // Nonzero server errno values are passed through unchanged.
                                    reverseCallback.onFail(data.errno);
                                }
                            } else {
                                reverseCallback.onFail(-1);
                            }
                        }
                    }

                    @Override
                    public void onFail(IOException e) {
                        // A request failing with the message "Canceled" is only logged, and the
                        // callback gets no call; other failures report -1.
                        if (e != null && "Canceled".equals(e.getMessage())) {
                            Logger.t(TAG).d("取消了请求");
                        } else if (reverseCallback != null) {
                            reverseCallback.onFail(-1);
                        }
                    }
                });

        // Runs as soon as the request is issued, so requests sent before the first reply also go
        // out with isFirstLaunch false.
        setIsFirstLaunch(false);
    }

    /**
     * The JSON uses poiId as poi_id, while the response patch above copies uid instead.
     */
    private String createSugPoijson(final DepartureLatLngInfo latLngInfo) {
        String sugPoiJson = "";

        if (latLngInfo != null && latLngInfo.sugPoi != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("poi_id", latLngInfo.sugPoi.poiId);
            jsonObject.addProperty("displayname", latLngInfo.sugPoi.displayName);
            jsonObject.addProperty("address", latLngInfo.sugPoi.address);
            jsonObject.addProperty("addressAll", latLngInfo.sugPoi.fullName);
            jsonObject.addProperty("lat", latLngInfo.sugPoi.latitude);
            jsonObject.addProperty("lng", latLngInfo.sugPoi.longitude);
            jsonObject.addProperty("srctag", latLngInfo.sugPoi.srcTag);
            jsonObject.addProperty("coordinate_type", latLngInfo.sugPoi.coordinate_type);
            sugPoiJson = jsonObject.toString();
        }
        return sugPoiJson;
    }


    /**
     * Edits the response that is passed in, which is the stored one only if the caller passes that
     * same object. An empty name is ignored.
     */
    public void modifySuggestDepartureName(ReverseStationsInfo reverseStationsInfo, String displayName) {
        if (reverseStationsInfo == null)
            return;
        if (reverseStationsInfo.getDepartureAddress() != null && !TextUtils.isEmpty(displayName)) {
            reverseStationsInfo.getDepartureAddress().base_info.displayname = displayName;
        }
    }

    /**
     * One timestamp is taken and applied to every poi in all three lists, so they all share the
     * same time.
     */
    public void appendAddressTime(ReverseStationsInfo reverseStationsInfo) {
        if (reverseStationsInfo == null)
            return;
        long timeInMills = System.currentTimeMillis();
        if (reverseStationsInfo.getList() != null) {
            Iterator<RpcPoi> rpcPoiIterator = reverseStationsInfo.getList().iterator();
            while (rpcPoiIterator.hasNext()) {
                RpcPoi rpcPoi = rpcPoiIterator.next();
                rpcPoi.curTimeMills = timeInMills;
            }
        }

        if (reverseStationsInfo.getRecStartPoints() != null) {
            Iterator<RpcPoi> rpcPoiIt = reverseStationsInfo.getRecStartPoints().iterator();
            while (rpcPoiIt.hasNext()) {
                RpcPoi rpcPoi = rpcPoiIt.next();
                rpcPoi.curTimeMills = timeInMills;
            }
        }

        if (reverseStationsInfo.recDestination != null) {
            Iterator<RpcPoi> rpcPoiIt = reverseStationsInfo.recDestination.iterator();
            while (rpcPoiIt.hasNext()) {
                RpcPoi rpcPoi = rpcPoiIt.next();
                rpcPoi.curTimeMills = timeInMills;
            }
        }

    }

    /**
     * Replaces the stored response without rebuilding the current address or dispatching any
     * event.
     */
    public void setReverseResult(ReverseStationsInfo reverseStationsInfo) {
        this.mReverseStationsInfo = reverseStationsInfo;
    }

    /**
     * Removal uses RpcPoi equality and shrinks the stored recommended list, so later recommend
     * counts drop.
     */
    public void removeRpcPoi(RpcPoi rpcPoi) {
        if (mReverseStationsInfo != null
                && mReverseStationsInfo.recStartPoints != null
                && mReverseStationsInfo.recStartPoints.size() > 0) {
            mReverseStationsInfo.recStartPoints.remove(rpcPoi);
        }
    }

    /**
     * An empty fenceId counts as no fence, the same as a missing startFenceInfo.
     */
    public FenceInfo getCurrentFenceInfo() {
        if (mReverseStationsInfo == null || mReverseStationsInfo.startFenceInfo == null || TextUtils.isEmpty(this.mReverseStationsInfo.startFenceInfo.fenceId)) {
            return null;
        }
        return this.mReverseStationsInfo.startFenceInfo;
    }

    public ArrayList<AroundFenceInfo> getAroundFenceList() {
        if (mReverseStationsInfo == null || mReverseStationsInfo.aroundFenceList == null) {
            return null;
        }
        return mReverseStationsInfo.aroundFenceList;
    }

    /**
     * Without a stored response, the fence info is dropped silently.
     */
    public void setStartFenceInfo(FenceInfo fenceInfo) {
        if (mReverseStationsInfo != null) {
            mReverseStationsInfo.startFenceInfo = fenceInfo;
        }

    }

    /**
     * Returns the stored list itself, so changes by callers show up in later reads.
     */
    public ArrayList<String> getGeoFenceTags() {
        if (mReverseStationsInfo != null) {
            return mReverseStationsInfo.geofenceTags;
        }
        return null;
    }


    /**
     * First entry of the response's result list, or null when there is none.
     */
    public RpcPoi getRevertPoi() {
        if (mReverseStationsInfo != null) {
            if (mReverseStationsInfo.result != null && !mReverseStationsInfo.result.isEmpty()) {
                return mReverseStationsInfo.result.get(0);
            }
        }
        return null;
    }

    public String getLocLevel() {
        if (null != mReverseStationsInfo) {
            DLog.d("ccc", "getLocLevel :" + mReverseStationsInfo.locLevel);
            return mReverseStationsInfo.locLevel;
        }

        // "good" is reported when no response is stored.
        return "good";
    }


    /**
     * 拦截时候的时间记录
     */
    private long mInterceptTime = 0;

    public void onSaveIntercept() {
        mInterceptTime = System.currentTimeMillis();

        DLog.d("ccc", "onSaveIntercept");
    }

    /**
     * time_limit is in minutes. Example: time_limit 5 gives 300000 ms, so interception is enabled
     * only when more than five minutes have passed since onSaveIntercept.
     */
    public boolean getIsInterceptEnable() {
        long diff = System.currentTimeMillis() - mInterceptTime;
        DLog.d("ccc", "getIsInterceptEnable diff=" + diff);
        return diff > InterceptConfig.getInstance().time_limit * 60 * 1000;
    }
}
