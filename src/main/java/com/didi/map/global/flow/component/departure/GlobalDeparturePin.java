/*
 * Drives the map's departure pin by wrapping one DepartureController, which is built lazily on the
 * first update() call and then reused. The controller reads pin settings through an anonymous
 * IDepartureParamModel whose getters look up this object's fields at call time, so the setters
 * below change what it sees on its next query. Controller callbacks for dragging, loading, address
 * found, lookup failure and city change come back here. They are converted into the app's
 * DepartureAddress model, may show a bubble, and are then passed to every registered
 * IPinPoiChangedListener in registration order. update() must run before start(), destroy(),
 * isStarted(), removeDepartureBubble() and setDepartureLocation(), because those use the
 * controller without a null check.
 */
package com.didi.map.global.flow.component.departure;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.DLog;
import com.didi.map.global.flow.component.AbsComponent;
import com.didi.map.global.flow.component.departure.bubble.AirportDepartureBubble;
import com.didi.map.global.flow.component.departure.bubble.PicSingleLineDepartureBubble;
import com.didi.map.global.flow.component.departure.bubble.SingleLineDepartureBubble;
import com.didi.map.global.flow.scene.order.confirm.geton.IOrderInterceptCallback;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.flow.utils.MapFlowOmegaUtil;
import com.didi.map.global.model.AboardInfo;
import com.didi.map.global.model.DepartureAddress;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.BubbleClickCallBack;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.extra.ReCommendPointStyle;
import com.didi.sdk.map.mappoiselect.util.AirportShowTwiceTool;
import com.didi.sdk.map.mappoiselect.util.StationOptimizeParamResolver;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;
import com.quavaro.R;

import java.util.ArrayList;

/**
 * Registered on the controller as its address listener in update(), so the on* handlers below run
 * on controller events.
 */
public class GlobalDeparturePin extends AbsComponent<DepartureParam> implements DepartureController.OnDepartureAddressChangedListener{

    private static final String TAG = "GlobalPin";

    /**
     * Compared with location.getAccuracy() in convertToOldDepartureAddress: 350 adds the
     * low-accuracy tip, while 200 or less does not.
     */
    private static final int LOC_LOW_ACCURACY_DISTANCE = 200;
    /**
     * 根据坐标获取地址回调接口
     */
    private ArrayList<IPinPoiChangedListener> mPinListeners;

    private Context mContext;
    private Map mMap;

    /**
     * Null until the first update(), then kept for the life of this component; later update()
     * calls only reconfigure it.
     */
    private DepartureController mDepartureController;

    /**
     * The latest parameter passed to update(). The model getters read pin, pinStyleData and
     * reCommendPointStyle from it on every call, so a newer parameter takes effect without
     * rebuilding the controller.
     */
    private DepartureParam mMainPageSceneParam;
    /**
     * Handed only to the airport bubble, when showAirportBubble displays one.
     */
    private BubbleClickCallBack mBubbleClick;

    /**
     * Last address passed to listeners; written by onDepartureAddressChanged, onFetchAddressFailed
     * and onDepartureCityChanged.
     */
    private DepartureAddress mCurDepartureAddress;
    /**
     * 是否需要使用滴滴导航兜底定位
     */
    private boolean isNeedDidiNLPLocation;

    /**
     * Returned to the controller by getNLPTimeout(); stays 0 until setDidiNLPLocationTimeout is
     * called.
     */
    private int mDidiNLPLocationTimeout;

    /**
     * These three fields reach the controller only through isCarPool(), isHaveWaypoint() and
     * getEndPoint() of the model, so they should be set before the controller queries them.
     */
    private boolean isCarpool;
    private boolean isHaveWaypoint;
    private LatLng mEndPoint;
    /**
     * Only stores the context and map and creates the listener list; no controller exists until
     * update().
     */
    public GlobalDeparturePin(Context context, Map map) {
        mContext = context;
        mMap = map;
        mPinListeners = new ArrayList<>();
    }

    /**
     * The only one of these three values compared in this class, in showBubble, against
     * extend_info.startParkingProperty.
     */
    public static final String PARKING_VIOLATION = "parking_violation";     //禁停区
    public static final String PARKING_VIOLATION_POINT = "point_parking_violation"; //禁停点
    public static final String PARKING_VIOLATION_AREA = "area_parking_violation";   // 禁停区

    @Override
    public void update(DepartureParam sceneActionBarParam) {
        DLog.d(TAG, "PassengerMapFlow GlobalDeparturePin create");
        mMainPageSceneParam = sceneActionBarParam;

        if (mDepartureController == null) {
            // The controller's only view of this component; each getter returns a field's current
            // value rather than a copy taken at construction.
            mDepartureController = new DepartureController(new IDepartureParamModel() {
                @Override
                public Context getContext() {
                    return mContext;
                }

                @Override
                public Map getMap() {
                    return mMap;
                }

                @Override
                public int getBizId() {
                    // Parses the product id string, so "17" gives 17; a non-numeric or null id
                    // throws NumberFormatException here.
                    return Integer.valueOf(PaxEnvironment.getInstance().getProductId());
                }

                @Override
                public String getMapSdkType() {
                    //这里可以获取到map.getMapVendor() == null的情况，导致这里空指针问题出现
                    return mMap == null || mMap.getMapVendor() == null ? "" : mMap.getMapVendor().toString() ;
                }

                @Override
                public String getToken() {
                    return PaxEnvironment.getInstance().getToken();
                }

                @Override
                public String getPhone() {
                    return PaxEnvironment.getInstance().getPhoneNumber();
                }

                @Override
                public String getPassengerId() {
                    return PaxEnvironment.getInstance().getUid();
                }

                @Override
                public long getDepartureTime() {
                    // Unlike getIsNeedFence, this dereferences mMainPageSceneParam.pin without a
                    // null check.
                    return mMainPageSceneParam.pin.getDepartureTime();
                }

                @Override
                public DepartureMarkerView.PinStyleData getPinstyleData() {
                    return mMainPageSceneParam.pinStyleData;
                }

                @Override
                public ReCommendPointStyle getReCommendPointStyle() {
                    return mMainPageSceneParam.reCommendPointStyle;
                }

                @Override
                public boolean getIsNeedFence() {
                    // A missing parameter or pin means no fence.
                    if (null != mMainPageSceneParam && null != mMainPageSceneParam.pin) {
                        return mMainPageSceneParam.pin.getFenceVisible();
                    }
                    return false;
                }

                @Override
                public boolean getIsNeedNLP() {
                    return isNeedDidiNLPLocation;
                }

                @Override
                public int getNLPTimeout() {
                    return mDidiNLPLocationTimeout;
                }

                @Override
                public boolean isCarPool() {
                    return isCarpool;
                }

                @Override
                public boolean isHaveWaypoint() {
                    return isHaveWaypoint;
                }

                @Override
                public LatLng getEndPoint() {
                    return mEndPoint;
                }

                @Override
                public boolean isPassengerApp() {
                    return true;
                }
            });
        }
        // Passes false for the flag that the removeDepartureBubble(boolean) wrapper below calls
        // disableAnimation, before the new visibility flags are applied.
        mDepartureController.removeDepartureBubble(false);
        mDepartureController.setShowRecommendDeparture(mMainPageSceneParam.pin.getRecommendVisible());
        mDepartureController.setShowFence(mMainPageSceneParam.pin.getFenceVisible());
        mDepartureController.addDepartureAddressChangedListener(this);
    }

    @Override
    public void destroy() {
        DLog.d(TAG, "PassengerMapFlow GlobalDeparturePin destroy");
        mDepartureController.stop();
    }

    /**
     * Returns null before the first update(); otherwise the controller creates the bubble of the
     * requested class.
     */
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> cls) {
        if (mDepartureController == null) return null;
        return mDepartureController.createDepartureBubble(cls);
    }

    public void removeDepartureBubble() {
        mDepartureController.removeDepartureBubble();
    }

    public void removeDepartureBubble(boolean disableAnimation) {
        mDepartureController.removeDepartureBubble(disableAnimation);
    }

    /**
     * Delegates with the arguments reordered: coordType moves ahead of padding, and disableAnim is
     * inverted into the controller's animate flag, so disableAnim true sends false.
     */
    public void setDepartureLocation(LatLng latLng, Address address, Padding padding, boolean disableAnim, Float zoom,
                                     boolean isHideBubble, boolean needRemoveCamera,
                                     String coordType, boolean isKeepAddress) {

        mDepartureController.changeDepartureLocation(latLng, address, coordType, padding, isHideBubble,
                needRemoveCamera, !disableAnim, zoom, isKeepAddress);
    }

    /**
     * Same as the full overload with a null Address, leaving the controller to resolve the address
     * itself.
     */
    public void setDepartureLocation(LatLng latLng, Padding padding, boolean disableAnim, Float zoom,
                                     boolean isHideBubble, boolean needRemoveCamera,
                                     String coordType, boolean isKeepAddress) {
        setDepartureLocation(latLng, null, padding, disableAnim, zoom, isHideBubble, needRemoveCamera, coordType, isKeepAddress);
    }

    /**
     * Fixes isHideBubble to false and needRemoveCamera to true. Unlike the other overloads, the
     * animation flag is passed through as is, without inversion.
     */
    public void setDepartureLocation(LatLng location,String coordType,Padding padding,boolean isShowAnim,Float zoom,boolean isKeepAddress){
        mDepartureController.changeDepartureLocation(location, null, coordType, padding, false,
                true, isShowAnim, zoom, isKeepAddress);

    }

    @Override
    public void onMapVisible(boolean visiable) {}

    @Override
    public void onStartDragging() {
        mDepartureController.removeDepartureBubble();
        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onStartDragging();
            }
        }
    }


    @Override
    public void onDepartureLoading(LatLng latLng) {
        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinLoading(latLng);
            }
        }
    }


    @Override
    public void onDepartureAddressChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {

        onPreDepartureChangeCallback(starting);

        DepartureAddress departureAddress = convertToOldDepartureAddress(starting);
        if (departureAddress == null) {
            return;
        }

        // Conversion succeeded, so starting is non-null here; the flag is simply the result of
        // enable_bubble_picture for this POI.
        if (!StationOptimizeParamResolver.enable_bubble_picture(
                (starting == null ? null : starting.getAddress())
        )) {
            // 不显示真实图片
            departureAddress.isShowRealPicInXpanel = false;
        } else {
            departureAddress.isShowRealPicInXpanel = true;
        }

        // Marks the special notification when AirportShowTwiceTool reports it enabled for this
        // controller and POI; otherwise it is cleared.
        if (AirportShowTwiceTool.computeTwiceEnable(mDepartureController,
                (starting != null ? starting.getAddress() : null), mContext)) {
            departureAddress.isShowSpecialNotifacation = true;
        } else {
            departureAddress.isShowSpecialNotifacation = false;
        }
        // airportStr is copied from specialPoiList in convertToAddress. When it is null,
        // MapFlowOmegaUtil.cache keeps whatever value it held before.
        if (departureAddress.getAddress().airportStr != null) {
            MapFlowOmegaUtil.cache = departureAddress.getAddress().getAreaPickPoints();
        }
        mCurDepartureAddress = departureAddress;
        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinPoiChanged(departureAddress);
            }
        }
    }

    @Override
    public void onFetchAddressFailed(LatLng latLng) {
        String locName = mContext.getResources().getString(R.string.global_sug_current_location);
        com.didi.map.global.model.Address address = new com.didi.map.global.model.Address();
        address.displayName = locName;
        address.address = locName;
        address.fullName = locName;
        address.uid = "rgeo_default";
        address.latitude = latLng.latitude;
        address.longitude = latLng.longitude;
        address.language = LocaleCodeHolder.getInstance().getCurrentLang();
        DepartureAddress departureAddress = new DepartureAddress(address, false, false, locName);
        mCurDepartureAddress = departureAddress;

        if (mPinListeners != null) {
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinFetchPoiFailed(departureAddress);
            }
        }
    }

    @Override
    public void onDepartureCityChanged(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        if (mPinListeners != null) {
            DepartureAddress departureAddress = convertToOldDepartureAddress(starting);
            mCurDepartureAddress = departureAddress;
            for (IPinPoiChangedListener listener : mPinListeners) {
                listener.onPinCityChanged(departureAddress);
            }
        }
    }

    /**
     * Only isAirPortPickUpPoint == 1 takes the airport path. Every other case, including a null
     * address chain, goes to showBubble, which returns early on null input.
     */
    private void onPreDepartureChangeCallback(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {

        if (starting != null && starting.getAddress() != null && starting.getAddress().base_info != null && starting.getAddress().base_info.isAirPortPickUpPoint == 1) {
            showAirportBubble(starting);
        } else {
            showBubble(starting);
        }
    }

    /**
     * Shows at most one bubble. It needs a non-null address with extend_info, info windows enabled
     * by the style, and a non-empty bubbleDesc. For a violation, scene 0 shows the picture bubble
     * with bubbleDesc, scene 1 shows a single line with meeting_driver_text, and any other scene
     * shows nothing. For a non-violation, only a recommended POI gets a single-line bubble with
     * bubbleDesc.
     */
    private void showBubble(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        if (starting == null) {
            return;
        }
        if (!isEnableShowInfoWindow()) {
            return;
        }

        RpcPoi endPoi = starting.getAddress();
        if (endPoi == null || endPoi.extend_info == null) {
            return;
        }

        // isParking is false only when startParkingProperty equals PARKING_VIOLATION. An empty
        // property counts as true. A missing extend_info returns above.
        boolean isParking =  TextUtil.isEmpty(endPoi.extend_info.startParkingProperty) || !endPoi.extend_info.startParkingProperty.equals(PARKING_VIOLATION);
        SystemUtils.log(Log.DEBUG, "GlobalPin", "isParking " + isParking + ",property " + endPoi.extend_info.startParkingProperty, (Throwable)null, "com.didi.map.global.flow.component.departure.GlobalDeparturePin", 368);
        // The same scene switch also decides which extend_info fields convertToAddress copies.
        int beStopSubtitle = MapFlowApolloUtils.getNoParkingZoonScene();

        // Example: property PARKING_VIOLATION, scene 1 and bubbleDesc "B" show meeting_driver_text
        // rather than "B", since hasBubbleText only gates on bubbleDesc being present.
        if (hasBubbleText(starting)) {
            if (!isParking) {
             if (beStopSubtitle == 0) {
                 PicSingleLineDepartureBubble bubble ;
                 bubble  = mDepartureController.createDepartureBubble(PicSingleLineDepartureBubble.class);
                 if (bubble != null) {
                     bubble.setText(endPoi.extend_info.bubbleDesc).show();    //禁停区域(方便网约车到达后的标记), 固定一行文案
                 }
             } else if (beStopSubtitle == 1) {
                 SingleLineDepartureBubble bubble;

                 bubble  = mDepartureController.createDepartureBubble(SingleLineDepartureBubble.class);
                 if (bubble != null) {
                     bubble.setText(mContext.getResources().getString(R.string.meeting_driver_text)).show();    //禁停区域(方便网约车到达后的标记), 固定一行文案
                 }
             }

            } else {
                if (starting.isRecommendPoi()) {  //只有推荐起点才显示withevent也就是固定一行文案形式
                    SingleLineDepartureBubble bubble;
                    bubble = mDepartureController.createDepartureBubble(SingleLineDepartureBubble.class);
                    if (bubble != null) {
                        bubble.setText(endPoi.extend_info.bubbleDesc).show();
                    }

                }
            }
        }
    }

    /**
     * Read when an airport bubble is shown, so it should be set before the address change that
     * triggers one.
     */
    public void setBubbleClick(BubbleClickCallBack bubbleClick) {
        this.mBubbleClick = bubbleClick;
    }

    /**
     * 展示机场上车点气泡
     */
    private void showAirportBubble(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {

        if (starting == null) {
            return;
        }
        if (!isEnableShowInfoWindow()) {
            return;
        }

        RpcPoi endPoi = starting.getAddress();
        if (endPoi == null) {
            return;
        }

        AirportDepartureBubble bubble  = mDepartureController.createDepartureBubble(AirportDepartureBubble.class);
        if (bubble != null) {
            // computeLayout gets the application context rather than mContext itself.
            if (bubble.computeLayout(endPoi, mContext.getApplicationContext()) != AirportDepartureBubble.BUBBLE_TYPE.INFOWINDOW) {
                bubble.setCallBack(mBubbleClick);
                bubble.show();
            }
        }

    }

    /**
     * 是否展示冒泡
     */
    private boolean isEnableShowInfoWindow(){
        return mMainPageSceneParam != null  && mMainPageSceneParam.reCommendPointStyle != null && mMainPageSceneParam.reCommendPointStyle.isShowInfoWindow;
    }

    /**
     * 是否携带气泡字段
     */
    private boolean hasBubbleText(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        return starting != null && starting.getAddress() != null && starting.getAddress().extend_info != null && !TextUtils.isEmpty(starting.getAddress().extend_info.bubbleDesc);
    }

    /**
     * Null is ignored. Duplicates are appended, so a listener added twice is notified twice per
     * event.
     */
    public void addPinListener(IPinPoiChangedListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mPinListeners) {
            mPinListeners.add(listener);
        }
    }

    /**
     * ArrayList.remove drops only the first occurrence, so a listener added twice needs two
     * removals.
     */
    public void removePinListener(IPinPoiChangedListener listener) {
        synchronized (mPinListeners) {
            mPinListeners.remove(listener);
        }
    }

    /**
     * Returns null unless the address and its base_info exist. Otherwise it builds the main
     * address and converts each recommended destination with the parent's searchId and language.
     * It copies geofence tags and zone, fence and guidance data, and adds the low-accuracy tip and
     * the country fields.
     */
    private DepartureAddress convertToOldDepartureAddress(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        if (starting != null && starting.getAddress() != null && starting.getAddress().base_info != null) {
            com.didi.map.global.model.Address address = convertToAddress(starting);
            boolean isRecommend = starting.isRecommendPoi();
            final ArrayList<com.didi.map.global.model.Address> temp = new ArrayList<>();
            if (!CollectionUtil.isEmpty(starting.getRecommendDestinations())) {
                // Each recommended RpcPoi must have a base_info, since the destination overload of
                // convertToAddress reads it without a check.
                for (RpcPoi d : starting.getRecommendDestinations()) {
                    temp.add(convertToAddress(d, starting.getAddress().searchId, starting.getLanguage()));
                }
            }
            // The tags go into a new list, so later changes to the controller's list do not reach
            // this address.
            final ArrayList<String> temp2 = new ArrayList<>();

            ArrayList<String> stags = starting.getGeofenceTags();
            if (!CollectionUtil.isEmpty(stags)) {
                for (String s : stags) {
                    temp2.add(s);
                }
            }

            // isRecommend fills both boolean slots and isCrossRecommendPoi, and the display name
            // doubles as the label.
            DepartureAddress departureAddress = new DepartureAddress(address, isRecommend, isRecommend, address.displayName, 1);
            departureAddress.pickUpPointSize = starting.pickUpPointSize;
            departureAddress.zoneStatus = starting.zoneStatus;
            departureAddress.noStopZoneInfo = starting.noStopZoneInfo;
            departureAddress.fenceInfo = starting.fenceInfo;
            departureAddress.isCrossRecommendPoi = isRecommend;
            departureAddress.destinations = temp;
            departureAddress.special_locations = temp2;

            if (starting.getSpecialPoiGuidance() != null) {
                departureAddress.aboardInfo = convertToAboardInfo(starting);
            }

            // The tip needs an effective last location, an address the user has not set
            // themselves, and accuracy above the threshold. A null or ineffective location skips
            // the check.
            DIDILocation location = LocationHelper.getLastKnownLocation(mContext);
            if (location != null && location.isEffective())
            // 当地址不是历史地址和提前输入过的地址时，需要根据定位精度调整展示
            if (!DepartureDB.getInstance().getIsUserSet() && location.getAccuracy() > LOC_LOW_ACCURACY_DISTANCE) {
                String remindText = mContext.getResources().getString(R.string.mfv_departure_lowaccuracy);
                departureAddress.tip = remindText;
            }

            // 记录国家和国码信息
            if (starting != null && starting.getAddress() != null && starting.getAddress().base_info != null) {
                departureAddress.countryId = starting.getAddress().base_info.countryId;
                departureAddress.countryCode = starting.getAddress().base_info.countryCode;
            }
            return departureAddress;
        }

        return null;
    }

    /**
     * Called only when getSpecialPoiGuidance() is non-null; copies its type, title, icon,
     * description and guidance.
     */
    private AboardInfo convertToAboardInfo(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        AboardInfo info = new AboardInfo();
        info.type = starting.getSpecialPoiGuidance().type;
        info.title = starting.getSpecialPoiGuidance().title;
        info.icon = starting.getSpecialPoiGuidance().icon;
        info.description = starting.getSpecialPoiGuidance().description;
        info.guidance = starting.getSpecialPoiGuidance().guidance;
        return info;
    }

    /**
     * Used for recommended destinations: isRecommendTag is always 1 and searchId and language come
     * from the parent. The geofence array is assigned directly, so this address shares the POI's
     * array.
     */
    private com.didi.map.global.model.Address convertToAddress(RpcPoi poi, String searchId, String language) {
        com.didi.map.global.model.Address address = new com.didi.map.global.model.Address();
        address.uid = poi.base_info.poi_id;
        address.displayName = poi.base_info.displayname;
        address.address = poi.base_info.address;
        address.fullName = poi.base_info.addressAll;
        address.latitude = poi.base_info.lat;
        address.longitude = poi.base_info.lng;
        address.srcTag = poi.base_info.srctag;
        address.cotype = 3;
        address.weight = poi.base_info.weight;
        address.cityId = poi.base_info.city_id;
        address.cityName = poi.base_info.city_name;
        address.hideAddress = poi.base_info.hide_address;
        address.language = language;
        address.isRecommendTag =  1;
        address.geofence = poi.geofence;
        address.searchId = searchId ;
        return address;
    }

    /**
     * Requires starting.getAddress().base_info to be non-null, which convertToOldDepartureAddress
     * checks. isRecommendTag follows isRecommendPoi().
     */
    private com.didi.map.global.model.Address convertToAddress(com.didi.sdk.map.mappoiselect.model.DepartureAddress starting) {
        com.didi.map.global.model.Address address = new com.didi.map.global.model.Address();
        address.uid = starting.getAddress().base_info.poi_id;
        address.displayName = starting.getAddress().base_info.displayname;
        address.address = starting.getAddress().base_info.address;
        address.fullName = starting.getAddress().base_info.addressAll;
        address.latitude = starting.getAddress().base_info.lat;
        address.longitude = starting.getAddress().base_info.lng;
        address.srcTag = starting.getAddress().base_info.srctag;
        address.isRecommendTag =  starting.isRecommendPoi() ? 1 : 0;
        address.cotype = 3;
        address.weight = starting.getAddress().base_info.weight;
        address.cityId = starting.getAddress().base_info.city_id;
        address.cityName = starting.getAddress().base_info.city_name;
        address.language = starting.getLanguage();
        address.airportStr = starting.getAddress().specialPoiList;
        address.searchId = starting.getAddress().searchId;
        address.isAirPortPickUpPoint = starting.getAddress().base_info.isAirPortPickUpPoint;
        if (starting.getAddress().extend_info != null) {
            address.xpanelDesc = starting.getAddress().extend_info.xpanelDesc;
            address.walkGuidePhoto = starting.getAddress().extend_info.walkGuidePhoto;
            address.pickIconUrl = starting.getAddress().extend_info.pickIconUrl;
            address.navigationText = starting.getAddress().extend_info.navigationText;
            address.eta = starting.getAddress().extend_info.eta;
            address.setMainTitleDesc(starting.getAddress().extend_info.mainTitleDesc);
            // Scene 0 copies both the subtitle and the parking property, scene 2 copies neither,
            // and any other value such as 1 copies only the parking property.
            if (MapFlowApolloUtils.getNoParkingZoonScene() == 0) {
                address.setSubTitleDesc(starting.getAddress().extend_info.subTitleDesc);
            }
            if (MapFlowApolloUtils.getNoParkingZoonScene() != 2) {
                address.setStartParkingZoon(starting.getAddress().extend_info.startParkingProperty);
            }
        }
        // Copied element by element into a new array; a null or empty array leaves
        // address.geofence at its default.
        String[] geofence = starting.getAddress().geofence;
        if (geofence != null && geofence.length > 0) {
            String[] g = new String[geofence.length];
            for (int i = 0; i < g.length; i++) {
                g[i] = geofence[i];
            }
            address.geofence = g;
        }

        return address;
    }

    /**
     * Null-safe stop, so it is a no-op before update().
     */
    public void hideDeparture() {
        if (null != mDepartureController) {
            mDepartureController.stop();
        }
    }

    /**
     * Re-runs the lookup at the current camera target with coordinate type "wgs84"; mMap must be
     * non-null.
     */
    public void replayPoinfo() {
        if (null != mDepartureController) {
            mDepartureController.performNewTask(mMap.getCameraPosition().target, null, "wgs84", true);
        }
    }

    /**
     * Same as above, but for an explicit target instead of the camera centre.
     */
    public void replayPoinfo(LatLng target) {
        if (null != mDepartureController) {
            mDepartureController.performNewTask(target, null, "wgs84", true);
        }
    }

    /**
     * Requires update() to have run.
     */
    public boolean isStarted() {
        return mDepartureController.isStarted();
    }

    /**
     * Requires update() to have run, since the controller is not checked for null here.
     */
    public void start() {
        DLog.d(TAG, "PassengerMapFlow GlobalDeparturePin start");
        mDepartureController.start();
    }

    /**
     * Silently ignored before update().
     */
    public void setAirPortPickUp(ArrayList<RpcPoi> airportData) {
        if (null != mDepartureController) {
            mDepartureController.setAirPortPickUp(airportData);
        }
    }
    /**
     * Silently ignored before update().
     */
    public void setQuitAnimateTime(int animateTime){
        if (mDepartureController!=null){
            mDepartureController.setRemoveAnimateTime(animateTime);
        }
    }


    /**
     * Null until the first update().
     */
    public DepartureController getDepartureController() {
        return mDepartureController;
    }

    public void setNeedDidiNLPLocation(boolean isNeedDidiNLPLocation) {
        this.isNeedDidiNLPLocation = isNeedDidiNLPLocation;
    }

    public void setDidiNLPLocationTimeout(int didiNLPLocationTimeout) {
        mDidiNLPLocationTimeout = didiNLPLocationTimeout;
    }

    public void setIsCarPool(boolean isCarPool) {
        isCarpool = isCarPool;
    }

    public void setHaveWaypoint(boolean isHaveWaypoint){
        this.isHaveWaypoint = isHaveWaypoint;
    }

    public void setEndPoint(LatLng location) {
        this.mEndPoint = location;
    }

    /**
     * Maps the intercept type to a title resource; types 3 and 4 switch on isUseWaitTime. An
     * unknown type or a null context yields "".
     */
    private String getInterceptTitle(int type ,boolean isUseWaitTime) {
        if (mContext == null) return "";
        String title = "";
        switch (type) {
            case 1:
                title = mContext.getResources().getString(R.string.GRider_requestConfirm_Confirmation_too_hMwr);
                break;
            case 2:
                title = mContext.getResources().getString(R.string.GRider_requestConfirm_Go_to_YjTy);
                break;
            case 3:
                    title = isUseWaitTime ? mContext.getResources().getString(R.string.GRider_requestConfirm_Confirmation_pickup_NrZC)
                            : mContext.getResources().getString(R.string.GRider_requestConfirm_Go_to_YjTy);
                break;
            case 4:
                title = isUseWaitTime ? mContext.getResources().getString(R.string.GRider_requestConfirm_Confirmation_pickup_NrZC)
                        : mContext.getResources().getString(R.string.GRider_requestConfirm_Confirmation_pickup_eaxZ);
                break;
        }
        return title;
    }

    // type 1-等待时间，2-推荐下车点，3-新场景，4-必经点
    private String getInterceptBtnOne(int type,boolean isUseWaitTime) {
        // Types 1 to 3 always use modify_return; type 4 uses it only with wait time, otherwise the
        // know text.
        if (mContext == null) return "";
        String string = "";

        switch (type) {
            case 2:
            case 3:
            case 1:
                string = mContext.getResources().getString(R.string.GRider_requestConfirm_modify_return_pjrL);
                break;
            case 4:
                string = isUseWaitTime ? mContext.getResources().getString(R.string.GRider_requestConfirm_modify_return_pjrL)
                        : mContext.getResources().getString(R.string.GRider_requestConfirm_know_iwUe);
                break;
        }
        return string;
    }


    /**
     * Types 1 and 2 always get Order_continue. Type 3 gets Order_ScmU with wait time and
     * Order_continue without. Type 4 gets Order_ScmU with wait time and "" without.
     */
    private String getInterceptBtnTwo(int type, boolean isUseWaitTime) {
        if (mContext == null) return "";
        String string = "";
        switch (type) {
            case 1:
            case 2:
                string = mContext.getResources().getString(R.string.GRider_requestConfirm_Order_continue_MfPR);
                break;
            case 3:
                string = isUseWaitTime ? mContext.getResources().getString(R.string.GRider_requestConfirm_Order_ScmU)
                        : mContext.getResources().getString(R.string.GRider_requestConfirm_Order_continue_MfPR);
                break;
            case 4:
                string = isUseWaitTime ? mContext.getResources().getString(R.string.GRider_requestConfirm_Order_ScmU) : "";
                break;
        }
        return string;
    }

    /**
     * Returns without ever invoking the callback when the controller or context is missing. On
     * intercept, the store records it before the three strings are built and handed over. Example:
     * type 3 with wait time gives title Confirmation_pickup_NrZC, first button modify_return and
     * second button Order_ScmU.
     */
    public void getInterceptStatus(final IOrderInterceptCallback callback) {
        if (mDepartureController == null || mContext == null) return;

        mDepartureController.getInterceptStatus(new DepartureController.IInterceptListener() {
            @Override
            public void onIntercept(int type,boolean isUseWaitTime) {
                if (callback != null) {
                    // Runs only when a callback exists, so an intercept without a callback is not
                    // recorded in the store.
                    DepartureLocationStore.getInstance().onSaveIntercept();

                    String title = getInterceptTitle(type,isUseWaitTime);
                    String btnOne = getInterceptBtnOne(type,isUseWaitTime);
                    String btnTwo = getInterceptBtnTwo(type, isUseWaitTime);
                    callback.onIntercept(type, isUseWaitTime, title, btnOne, btnTwo);
                }

            }

            @Override
            public void onContinue() {
                if (callback != null) {
                    callback.onContinue();
                }
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
    }
}
