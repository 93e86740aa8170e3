/*
 * Runs the home-page map scene: onAdd subscribes event listeners, builds a simple main-page map
 * scene with a departure-pin callback and registers for map touches, and onRemove undoes each of
 * these. The pin callbacks turn the resolved address and its zone type into events for other
 * components, store the address in FormStore and may refetch MIS configuration. Car info, taken
 * from the estimate item, the last selected car or the default, keeps mCarMoveBean's channel and
 * level type and the car icon URL in step. mStartAddress and mLastAddress seed the pin each time
 * the scene is rebuilt, and mXBannerHeight widens the bottom padding used for best view.
 */
package com.didi.component.mapflow.newpresenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.secondconf.RideConfIntercepter;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.common.cache.CacheStore;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.carsliding.IconHelper;
import com.didi.component.mapflow.model.CarSlidingConfig;
import com.didi.component.mapflow.presenter.AbsHomeMapFlowDelegatePresenter;
import com.didi.map.global.component.departure.model.AddressExtendInfo;
import com.didi.map.global.component.departure.model.AddressWalkGuide;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.departure.model.PinStyle;
import com.didi.map.global.component.markers.view.recmarker.model.RecPointStyle;
import com.didi.map.global.component.slideCars.SlideCarsCompParams;
import com.didi.map.global.component.slideCars.api.NearCarDriver;
import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.global.IMapChangeListener;
import com.didi.map.global.flow.scene.mainpage.car.ICarMainPageController;
import com.didi.map.global.flow.scene.simple.IDeparturePinCallback;
import com.didi.map.global.flow.scene.simple.ISimpleMapSceneController;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.messagecenter.pb.OrderStat;
import com.didi.sdk.misconfig.model.CarInfo;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SingletonHolder;
import com.didi.sdk.util.TextUtil;
import com.didi.travel.psnger.model.response.CarMoveBean;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.didi.travel.psnger.store.DDTravelConfigStore;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.domainprocessor.DomainDataContainer;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 新首页地图场景管理类
 */
public class HomeMapFlowDelegateNewPresenter extends
        AbsHomeMapFlowDelegatePresenter implements MapView.TouchEventListener {

    /**
     * Prefix for the log lines written by refreshCarMovingIcon.
     */
    private final String TAG = "HomeMapFlowDelegate";
    private final Logger mLogger = LoggerFactory.getLogger(getClass());
    /**
     * The first car-count event that passes the home-page check is tracked with type 0 and every
     * later one with type 1.
     */
    private boolean mIsDriverNumFirstCall = true;
    /**
     * Static, so it is shared by all instances in the process: once one recommended departure
     * point has been tracked, no later one is, even if that tracking call returned early because
     * the page was not home.
     */
    private static boolean isFirstLaunch = true;

    /**
     * Latest address from onDepartureAddressChanged; onClickBubble reads its walk guide.
     */
    private DepartureAddress mDepartureAddress = null;
    /**
     * Seeds the pin position the next time enterMainPageMapScene runs, through
     * getDepartureLocation; when it is null, no location info is passed to the scene.
     */
    private Address mStartAddress;
    /**
     * Last address the pin resolved to; it is the fallback start when a back-home bundle carries
     * no start address or when a sug session closes with no start set.
     */
    private Address mLastAddress;
    /**
     * Set from the back-home bundle; Bundle.getBoolean returns false when the key is absent.
     */
    private boolean isFormConfirmBack = false;
    /**
     * Height added to the bottom padding by getCurrentPadding; it starts at 0, so no extra space
     * is added until the banner reports its height.
     */
    private int mXBannerHeight = 0;
    /**
     * Stores the reported banner height and then calls resetMap, so best view is recomputed with
     * the larger bottom padding unless the pin is loading or being dragged.
     */
    private BaseEventPublisher.OnEventListener<Integer> mXBannerHeightListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer height) {
            mXBannerHeight = height;
            resetMap();
        }
    };

    /**
     * Both methods resolve the same icon from the current carIconUrl and pass the bundled car
     * drawable along. Because carIconUrl is read at call time, a URL stored later by
     * checkCarIconUrl is used on the next call.
     */
    protected ICarBitmapDescriptor mCarBitmapDescriptor = new ICarBitmapDescriptor() {
        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            return IconHelper.getInstance().getSmoothDriverIcon(mContext.getApplicationContext(),carIconUrl , R.drawable.car_component_estimate_map_car);
        }

        @Override
        public BitmapDescriptor getDefaultBitmapDescriptor() {
            return IconHelper.getInstance().getSmoothDriverIcon(mContext.getApplicationContext(),carIconUrl ,R.drawable.car_component_estimate_map_car);
        }
    };
    protected ICarMainPageController mCarMainPageController;
    /**
     * 地图场景控制器
     */
    protected ISimpleMapSceneController mMainPageMapController;
    /**
     * 记录车型信息
     */
    private CarInfo mCurrentCarInfo = BusinessUtils.getDefaultConfCarInfo(mBusinessContext);
    /**
     * Sliding settings fixed in the constructor: angle sensitive, with a sliding time of 5000.
     */
    private CarSlidingConfig mCarSlidingConfig = new CarSlidingConfig();
    /**
     * Request descriptor for nearby cars; its channel also serves as the cache key in
     * carslidingOnSuccess.
     */
    private CarMoveBean mCarMoveBean;
    private String carIconUrl;
    /**
     * Created lazily on the first start-address check and then reused, so any state it keeps
     * carries over between addresses.
     */
    private RideConfIntercepter mRideConfIntercepter;

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mMapapiRefreshListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("event_refresh_mapapi_data".equalsIgnoreCase(key)) {
                refreshMappoi();
            }
        }
    };

    /**
     * MIS信息发生变化的监听
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mMisChangedEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        // MIS data from the network refreshes the car icon only when the new one-conf UI is off;
        // the listener on event_refresh_car_moving_icon_by_mis refreshes without that condition.
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("key_mis_changed_from_net".equals(key)) {
                if (!NewUISwitchUtils.isNewOneConf()) {
                    refreshCarMovingIcon();
                }
            }
        }
    };

    /**
     * MIS信息发生变化的监听
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRefreshCarMovingIconListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if ("event_refresh_car_moving_icon_by_mis".equals(key)) {
                refreshCarMovingIcon();
            }
        }
    };

    /**
     * 预估价刷新图标
     */
    private BaseEventPublisher.OnEventListener<Boolean> mEstimateResultListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        // Only a successful new estimate result refreshes the car icon; failed results are
        // ignored.
        @Override
        public void onEvent(String key, Boolean isSucc) {
            if (isSucc) {
                if (TextUtils.equals("new_estimate_result", key)) {
                    refreshCarMovingIcon();
                }
            }
        }
    };

    /**
     * 新电子围栏回到主场景通知地图刷新
     */
    private BaseEventPublisher.OnEventListener<Address> mFenceBackHomeListener = new BaseEventPublisher.OnEventListener<Address>() {
        // The address carried by the event becomes the start, and the scene is rebuilt so the pin
        // is placed there.
        @Override
        public void onEvent(String key, Address event) {
            mStartAddress = event;
            enterMainPageMapScene();
        }
    };
    /**
     * True from the start of a drag or a load until an address arrives or the fetch fails;
     * resetMap does nothing while it is true, so best view does not move the map under the user.
     */
    private boolean isMapLoaddingOrDragging = false;
    /**
     * Starts at -1, so the first real zone type always differs and causes one X-banner publish.
     */
    private int currentZoneType = -1;

    /**
     * Re-fits the map with the banner-aware padding. Unlike resetMap, this is not held back while
     * the pin is loading or being dragged.
     */
    private BaseEventPublisher.OnEventListener mHomeMapResetBtnClickListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (mMainPageMapController != null) {
                Padding padding = getCurrentPadding();
                mMainPageMapController.doBestView(padding);
            }
        }
    };

    /**
     * Prepares the car request before any scene exists: the map type, the HomePage stage and, when
     * a default car is known, its channel, level type and icon.
     */
    public HomeMapFlowDelegateNewPresenter(ComponentParams params) {
        super(params);
        mCarSlidingConfig.isAngleSensitive = true;
        mCarSlidingConfig.slidingTime = 5000;
        mCarMoveBean = new CarMoveBean();
        // 设置地图类型
        mCarMoveBean.sdkmaptype = NationComponentDataUtil.getMapTypeString();
        mCarMoveBean.orderStage = OrderStat.HomePage;
        if (mCurrentCarInfo != null) {
            mCarMoveBean.channel = mCurrentCarInfo.getBusinessNumId();
            String countryIsoCode = BusinessUtils.getCountryIsoCode(mBusinessContext);
            // The level type is looked up in the config store when the new home UI is on or the
            // country is not JP; for JP on the old UI it is 0. For example, an ISO code of "jp"
            // with the old UI gives 0, because equalsIgnoreCase ignores case.
            if (NewUISwitchUtils.isHomeNewUI() || !"JP".equalsIgnoreCase(countryIsoCode)) {
                mCarMoveBean.carLevelType = DDTravelConfigStore.getInstance()
                        .getCarLevelType(mCurrentCarInfo.getCarLevel());
            } else {
                mCarMoveBean.carLevelType = 0;
            }
            checkCarIconUrl(mCurrentCarInfo.getMapIcon());
        }
    }

    @Override
    protected Padding getCurrentPadding() {
        Padding padding = super.getCurrentPadding();
        Padding padding1 = new Padding(padding.left, padding.top, padding.right, padding.bottom);
        padding1.bottom += mXBannerHeight;
        return padding1;
    }

    /**
     * 附近车辆数量埋点
     */
    private void trackCarSlidingEvent(NearCarDriver result) {
        if (!"home".equals(OmegaSDK.getGlobalAttr("g_PageId"))) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        int type = mIsDriverNumFirstCall ? 0 : 1;
        mIsDriverNumFirstCall = false;
        map.put("num", result != null && result.driverLocations != null ? result.driverLocations.size() : 0);
        map.put("type", type);
        GlobalOmegaUtils.trackEvent("gp_home_carNum_sw", map);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        // 初始化Domain层的数据
        initDomainData();

        subscribe("key_mis_changed_from_net", mMisChangedEventListener);
        subscribe("event_refresh_car_moving_icon_by_mis", mRefreshCarMovingIconListener);
        subscribe("event_refresh_mapapi_data", mMapapiRefreshListener);
        // 重置按钮点击事件
        subscribe("event_reset_btn_click", mHomeMapResetBtnClickListener);
        // 预估成功,地图刷图标
        subscribe("new_estimate_result", mEstimateResultListener);

        // 跳转到下单地址选择页
        subscribe("event_show_new_sug_page", mShowNewSugPageListener);
        subscribe("event_show_new_sug_page_from_new_open_ride", mShowNewSugPageListenerFromNewOpenRide);
        subscribe("event_close_fence_back_home", mFenceBackHomeListener);
        subscribe("event_xbanner_get_height", mXBannerHeightListener);

        enterMainPageMapScene();

        mView.getMapFlowView().getMapView().addTouchEventListener(this);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("key_mis_changed_from_net", mMisChangedEventListener);
        unsubscribe("event_refresh_car_moving_icon_by_mis", mRefreshCarMovingIconListener);
        unsubscribe("event_refresh_mapapi_data", mMapapiRefreshListener);
        unsubscribe("event_reset_btn_click", mHomeMapResetBtnClickListener);
        unsubscribe("new_estimate_result", mEstimateResultListener);
        unsubscribe("event_show_new_sug_page", mShowNewSugPageListener);
        unsubscribe("event_show_new_sug_page_from_new_open_ride", mShowNewSugPageListenerFromNewOpenRide);
        unsubscribe("event_close_fence_back_home", mFenceBackHomeListener);
        unsubscribe("event_xbanner_get_height", mXBannerHeightListener);
        mView.getMapFlowView().getMapView().removeTouchEventListener(this);
        mView.removeBottomMask();
    }

    @Override
    protected void onBackHome(Bundle bundle) {
        super.onBackHome(bundle);

        if (bundle != null) {
            Address startAddress = (Address) bundle.getSerializable("home_map_user_start_address");
            isFormConfirmBack = bundle.getBoolean("is_form_confirm_back_home");
            if (startAddress != null) {
                mStartAddress = startAddress;
            } else {
                mStartAddress = mLastAddress;
            }
        }
        enterMainPageMapScene();
        subscribe("event_map_reset_map", mResetMapListener);
        subscribe("event_reset_btn_click", mHomeMapResetBtnClickListener);

        mView.getMapFlowView().getMapView().addTouchEventListener(this);
    }

    @Override
    protected void onLeaveHome() {
        super.onLeaveHome();
        unsubscribe("event_map_reset_map", mResetMapListener);
        unsubscribe("event_reset_btn_click", mHomeMapResetBtnClickListener);
        mView.getMapFlowView().getMapView().removeTouchEventListener(this);
    }

    /**
     * Fills the shared country code only when it is empty, so an existing value is never
     * overwritten.
     */
    private void initDomainData() {
        DomainDataContainer container = SingletonHolder.getInstance(DomainDataContainer.class);
        String countryCode = container.getStringData("gconf_country_code");
        if (TextUtil.isEmpty(countryCode)) {
            container.putData("gconf_country_code", NationTypeUtil.getNationComponentData().getLocCountry());
        }
    }

    /**
     * The interceptor decides whether this start address needs new configuration; only when it
     * returns true is MIS config requested for the address's latitude, longitude and city id.
     */
    private void dispatchInterceptStartAddress(Address startAddress) {
        if (mRideConfIntercepter == null) {
            mRideConfIntercepter = new  RideConfIntercepter();
        }
        boolean isProcess = mRideConfIntercepter.interceptAddress(startAddress);
        if (isProcess) {
            CarRequest.getMisConfigFromNet(startAddress.latitude, startAddress.longitude, startAddress.cityId);
        }
    }

    /**
     * 添加主页面地图场景
     */
    protected void enterMainPageMapScene() {
        // Forwards the scene's requests to show or hide the reset control to this presenter.
        IMapChangeListener mapChangeListener = new IMapChangeListener() {
            @Override
            public void hideResetView() {
                HomeMapFlowDelegateNewPresenter.this.hideResetView();
            }

            @Override
            public void showResetView() {
                HomeMapFlowDelegateNewPresenter.this.showResetView();
            }
        };
        IDeparturePinCallback departurePinCallback = new IDeparturePinCallback() {

            @Override
            public void onBroadOtherMapCallback(int zoneType) {
            }

            @Override
            public void onConfirmPickup(DepartureAddress departureAddress) {
            }

            @Override
            public void onStartTerminalWindow(DepartureAddress departureAddress) {
            }

            @Override
            public void onStartSugPage(Address address) {
            }

            // Ends the loading state, remembers the address, may refetch MIS config, records it as
            // the form's new start and as mLastAddress, and then publishes the cards, X-banner
            // state and texts that match its zone type.
            @Override
            public void onDepartureAddressChanged(DepartureAddress departureAddress) {
                isMapLoaddingOrDragging = false;
                mDepartureAddress = departureAddress;
                if (departureAddress != null) {
                    // 起点变化时按需重新拉取MIS配置
                    dispatchInterceptStartAddress(departureAddress.getAddress());
                    // Tracked only for the first recommended point in the process; the flag is
                    // cleared even if tracking returned early.
                    if (isFirstLaunch && departureAddress.isRecommendPoi()) {
                        trackRecommendPoiEvent(departureAddress);
                        isFirstLaunch = false;
                    }
                    Address address = departureAddress.getAddress();
                    AddressExtendInfo extendInfo = departureAddress.getExtendInfo();
                    FormStore.getInstance().setNewStartAddress(address);
                    mLastAddress = address;
                    if (departureAddress.getZoneType() == 1) {
                        doPublish("event_show_no_parking_zone_card");
                    }
                    if (departureAddress.getZoneType() == 0) {
                        // A fence address that was already confirmed shows the searching state and
                        // clears the flag, so the next change into zone type 0 shows the fence
                        // view again.
                        if (FormStore.getInstance().isFenceAlreadyConfirmAddress()) {
                            doPublish("event_show_searching_on_by_car");
                            FormStore.getInstance().setFenceAlreadyConfirmAddress(false);
                        } else {
                            if (mMainPageMapController != null) {
                                View terminalView = mMainPageMapController.getDepartureTerminalView();
                                doPublish("event_show_fence_view", terminalView);
                            }
                        }
                    }
                    // Publishes to the X-banner only when the zone type changes.
                    doPublish4XBanner(departureAddress.getZoneType());
                    if (departureAddress.getZoneType() == 2) {
                        doPublish("event_show_searching_on_by_car");
                    }
                    // displayName is preferred; the main title is used only when extend info
                    // exists, and otherwise no address text is published.
                    if (address != null) {
                        if (!TextUtils.isEmpty(address.displayName)) {
                            doPublish("event_show_address_on_by_car", address.displayName);
                        } else if (extendInfo != null) {
                            doPublish("event_show_address_on_by_car", address.getMainTitleDesc());
                        }
                    }
                    if (extendInfo != null) {
                        doPublish("event_show_tip_text_on_by_car", extendInfo.getSubNoticeTitle());
                    }
                }
            }

            @Override
            public void onDepartureLoading(LatLng latLng) {
                isMapLoaddingOrDragging = true;
                doPublish("event_show_searching_on_by_car");
            }

            @Override
            public void onDragging(int zoneType) {
                isMapLoaddingOrDragging = true;
                doPublish("event_drag_map_control_view_visibility", zoneType);
                if (zoneType == 0) {
                    if (mMainPageMapController != null) {
                        View terminalView = mMainPageMapController.getDepartureTerminalView();
                        doPublish("event_show_fence_view", terminalView);
                    }
                } else if (zoneType == 1) {
                    doPublish("event_show_no_parking_zone_card");
                } else if (zoneType == 2){
                    doPublish("event_show_searching_card");
                }
            }
            @Override
            public void onStartDragging() {
                isMapLoaddingOrDragging = true;
            }

            @Override
            public void onFetchAddressFail(LatLng latLng) {
                isMapLoaddingOrDragging = false;
            }

            @Override
            public void onClickBubble() {
                if (mDepartureAddress != null) {
                    AddressExtendInfo extendInfo = mDepartureAddress.getExtendInfo();
                    if (extendInfo != null) {
                        AddressWalkGuide walkGuide = extendInfo.getWalkGuide();
                        if (walkGuide != null) {
                            String guidePhotoH5 = walkGuide.getGuidePhotoH5();
                            openWebActivity(guidePhotoH5);
                        }
                    }
                }
            }

            @Override
            public void onClickBroadOtherInStationCard(DepartureAddress departureAddress) {
            }
        };

        //车型图标支持动态挂载【司乘侧】
        ICarBitmapDescriptor carBitmapGetter = new ICarBitmapDescriptor() {

            @Override
            public BitmapDescriptor getBitmapDescriptor() {
                return mCarBitmapDescriptor.getBitmapDescriptor();
            }

            @Override
            public BitmapDescriptor getDefaultBitmapDescriptor() {
                return mCarBitmapDescriptor.getDefaultBitmapDescriptor();
            }
        };

        SlideCarsCompParams slideCarsCompParams = new SlideCarsCompParams();
        slideCarsCompParams.setBitmapGetter(carBitmapGetter); //设置车型图标的真实获取方式
        slideCarsCompParams.setPullIntervalMs(10000); //设置拉取附近车辆的间隔

        // Scene type 0 with this presenter's pin style; the departure location is null when no
        // start address is set.
        SimpleSceneParams mainPageParams = new SimpleSceneParams();
        mainPageParams.setPinStyle(getPinStyle());
        mainPageParams.setDepartureLocationInfo(getDepartureLocation());
        mainPageParams.setSceneType(0);
        mainPageParams.setDeparturePinCallback(departurePinCallback);
        mainPageParams.mapChangeListener = mapChangeListener;
        mMainPageMapController = transformToMainPageMapScene(mainPageParams);

        //进入主页后默认进行一次全览地图
        doPublish("event_location_best_view");
    }

    /**
     * For example, zone 0 publishes "home_station"; a second zone 0 publishes nothing; a later
     * zone 2 publishes "home_keep_page_state".
     */
    private void doPublish4XBanner(int zoneType) {
        if (currentZoneType != zoneType) {
            currentZoneType = zoneType;
            doPublish("event_xbanner_home_reload_with_page_state"
                    , zoneType == 0 ? "home_station" : "home_keep_page_state");
        }
    }

    /**
     * Home page only, and only when the departure has an address: reports its source tag,
     * coordinates and address text.
     */
    private void trackRecommendPoiEvent(DepartureAddress departureAddress) {
        if (!"home".equals(OmegaSDK.getGlobalAttr("g_PageId"))) {
            return;
        }
        Address address = departureAddress.getAddress();
        if (address != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("srctag", address.srcTag);
            map.put("recommend_lng", address.longitude);
            map.put("recommend_lat", address.latitude);
            map.put("recommend_location", address.address);
            GlobalOmegaUtils.trackEvent("ibt_gp_home_maplocation_sw", map);
        }
    }


    /**
     * Wraps the start address with the "wgs84" label for the scene.
     */
    private DepartureLocationInfo getDepartureLocation() {
        return mStartAddress != null ? new DepartureLocationInfo(null, mStartAddress, "wgs84") : null;
    }

    /**
     * 获取大头针的形状
     */
    private PinStyle getPinStyle() {
        PinStyle pinStyle = new PinStyle();
        pinStyle.bigCircleColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        pinStyle.smallCircleColor = ResourcesHelper.getColor(mContext, R.color.g_color_00C8A7);
        pinStyle.rectVisible = true;
        pinStyle.rectColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        pinStyle.shadowColor = ResourcesHelper.getColor(mContext, R.color.g_color_4A4C5B);
        return pinStyle;
    }

    /**
     * 获取推荐点的属性
     */
    private RecPointStyle getRecPointStyle() {
        boolean needShowRecommendName = GlobalApolloUtil.needMapFlowShowRecommendName();
        RecPointStyle recPointStyle = new RecPointStyle();
        recPointStyle.isShowInfoWindow = !needShowRecommendName;
        recPointStyle.isShowAddressName = needShowRecommendName;
        return recPointStyle;
    }

    @Override
    protected void resetMap() {
        if (mMainPageMapController != null && !isMapLoaddingOrDragging) {
            mMainPageMapController.doBestView(getCurrentPadding());
        }
    }

    @Override
    protected ISceneController getSceneController() {
        return mCarMainPageController;
    }
    /**
     * 刷新车辆动图图标
     */
    private void refreshCarMovingIcon() {
        if (NewUISwitchUtils.isEstimateNewUI()) {
            // When the item or its carConfig is missing, the previous mCurrentCarInfo is kept and
            // not cleared.
            EstimateItemModel item = FormStore.getInstance().getNewEstimateItem();

            if (item != null && item.carConfig != null) {
                mCurrentCarInfo = new CarInfo();
                mCurrentCarInfo.setCarLevel(item.carConfig.carLevel);
                mCurrentCarInfo.setBusinessNumId(item.carConfig.carBussinessId);
                mCurrentCarInfo.setMapIcon(item.carConfig.carMapIconUrl);
                mCurrentCarInfo.setComboType(item.carConfig.carComboType);
            }
        } else {
            mCurrentCarInfo = FormStore.getInstance().getLastSelectCarInfo();
        }

        if (mCurrentCarInfo == null) {
            mCurrentCarInfo = BusinessUtils.getDefaultConfCarInfo(mBusinessContext);
        }
        if (mCurrentCarInfo != null) {
            mCarMoveBean.channel = mCurrentCarInfo.getBusinessNumId();
            String countryIsoCode = BusinessUtils.getCountryIsoCode(mBusinessContext);
            if (NewUISwitchUtils.isHomeNewUI() || !"JP".equalsIgnoreCase(countryIsoCode)) {
                mCarMoveBean.carLevelType = DDTravelConfigStore.getInstance()
                        .getCarLevelType(mCurrentCarInfo.getCarLevel());
            } else {
                mCarMoveBean.carLevelType = 0;
            }
            mLogger.info(TAG + " CarMoveBean channel=" + mCarMoveBean.channel + " carLevel=" + mCurrentCarInfo.getCarLevel() + " carLevelType=" + mCarMoveBean.carLevelType);
            checkCarIconUrl(mCurrentCarInfo.getMapIcon());
        } else {
            mCarMoveBean.channel = 0;
            mCarMoveBean.carLevelType = 0;
            mLogger.info(TAG + " CarMoveBean current car info is null");
        }
    }

    @Override
    protected int getMapBizId() {
        if (mCurrentCarInfo != null) {
            if (mCurrentCarInfo != null && mCurrentCarInfo.getBusinessNumId() > 0) {
                return mCurrentCarInfo.getBusinessNumId();
            }
        }
        return super.getMapBizId();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            doPublish("event_on_touch_the_map");
        }
    }

    // 记录图标url，没有缓存时下载图标，下载完成后刷新车辆图标
    private void checkCarIconUrl(String icon) {
        // The URL is stored even when it is empty, so the bitmap getters see it. A cached icon
        // needs no request; otherwise the download callback asks the current scene controller, if
        // there is one, to redraw the car icons.
        carIconUrl = icon;
        if (TextUtils.isEmpty(carIconUrl))
            return;

        if (IconHelper.getInstance().haveCache(carIconUrl)) {
            return;
        }

        IconHelper.getInstance().requestMisIcon(mContext.getApplicationContext(), carIconUrl, true, new IconHelper.IconChangeListener() {
            @Override
            public void iconChange() {
                if (mMainPageMapController != null) {
                    mMainPageMapController.refreshCarIcon();
                }
            }
        });
    }

    /**
     * 地图数据变化时，refresh一下接单点
     */
    private boolean refreshMappoi(){
        // Returns false when no scene exists; otherwise returns the controller's onDomainChanged
        // result.
        if (mMainPageMapController == null){
            return false;
        }
        return mMainPageMapController.onDomainChanged();
    }

    @Override
    protected void setStartAddress(Address startAddress) {
        mStartAddress = startAddress;
    }

    @Override
    public void onSugSessionClosed() {
        is_start_address_new_select = false;
        if (mStartAddress == null) {
            mStartAddress = mLastAddress;
        }
        enterMainPageMapScene();
    }

    @Override
    protected void carslidingOnSuccess(NearCarDriver result) {
        mLogger.info("mCarSlidingCallback>>>onSuccess");
        if(result!=null) {
            CacheStore.getInstance().addNearDriverCache(mCarMoveBean.channel, result, mCarMoveBean.startLatLng);
        }
        trackCarSlidingEvent(result);
    }

    @Override
    protected void carslidingOnFailed(String error) {
        mLogger.info("mCarSlidingCallback>>>onFailed");
        trackCarSlidingEvent(null);
    }

}
