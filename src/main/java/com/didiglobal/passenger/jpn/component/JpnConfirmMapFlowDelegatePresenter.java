/*
 * Adds two overlays to the confirm-page map flow: quota geo-fence polygons around the start
 * address, and selectable fixed-price route lines. Fence data is fetched with
 * CarRequest.getQuotaFence and cached in an LRU keyed by the start coordinates. It is drawn only
 * on entering the get-on scene while mCurrentScene is 1 and the estimate uses quota pricing. The
 * last drawn list backs isInQuotaFence. Route lines are rebuilt from EstimateUtils data after a
 * successful estimate or a draw event. The selection follows the current pricing type, and a tap
 * on another line publishes its tag. Scene entries and removal clear lines, popups and fences so
 * overlays from an earlier state don't linger.
 */
package com.didiglobal.passenger.jpn.component;

import android.graphics.Color;
import android.os.Bundle;
import android.util.LruCache;

import com.didi.address.GlobalSugCallback;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.PolygonUtil;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.EstimateUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.infowindow.model.DepartureModel;
import com.didi.component.mapflow.presenter.ConfirmMapFlowDelegatePresenter;
import com.didi.map.global.flow.scene.order.confirm.normal.MultiLineParams;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.util.DimenUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.model.response.FixedPriceRouteData;
import com.didi.travel.psnger.model.response.QuotaFenceInfo;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class JpnConfirmMapFlowDelegatePresenter extends ConfirmMapFlowDelegatePresenter {

    /**
     * Every fence polygon is added under this tag, so clearGeoFence removes them all with one
     * removeElementGroupByTag call.
     */
    private static final String JPN_GEO_FENCE = "jpn_geo_fence";
    /**
     * Pin height in dp. Half of it, converted to px, lifts the guide popup above the departure
     * point.
     */
    private static final int DEPARTURE_POINT_HEIGHT = 35;

    /**
     * Fence polygons per start-point key (latitude:longitude), at most 20 entries. A hit means no
     * request is sent for that start point.
     */
    private LruCache<String, List<List<LatLng>>> mGeoFenceMap = new LruCache<>(20);
    /**
     * Set only when a polygon reaches the map. isInGeoFence tests against this list, not the
     * cache, so it answers false until a fence has been drawn.
     */
    private List<List<LatLng>> mCurrentLatlngs = null;

    /**
     * Route points in the same order as mTagList, so one index picks both a line and its pricing
     * tag.
     */
    private List<List<LatLng>> mAllRouteList;
    private List<Integer> mTagList;
    /**
     * Highlighted route index, or -1 for none. Drawing happens only when it falls inside
     * mAllRouteList.
     */
    private int selectIndex = -1;

    public JpnConfirmMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public void addStartMockWindow(DepartureModel info) {
        info.setLeftTwoLine(true);
        // The minutes unit is set only for a plain ETA window: not loading, not message-only, no
        // nearby hint, and a non-empty ETA value.
        if (!info.isShowLoading() && !info.isMessageOnly() && !info.isShowNearbyHint()
                && !TextUtil.isEmpty(info.getEtaValue())) {
            info.setEtaUnit(ResourcesHelper.getString(mContext, R.string.map_flow_time_minutes_unit_info));
        }
        super.addStartMockWindow(info);
    }

    @Override
    protected void showDepartureGuideInfo(DepartureAddress departureAddr) {
        // Each guide tip has a stored shown flag and is shown at most once. When both flags are
        // set the method returns straight away.
        boolean isOutRecommendDepartureGuideShown = GlobalSPUtil.isOutRecommendDepartureGuideShown(mContext);
        boolean isNoRecommendDepartureGuideShown = GlobalSPUtil.isNoRecommendDepartureGuideShown(mContext);
        if (isOutRecommendDepartureGuideShown && isNoRecommendDepartureGuideShown) {
            return;
        }

        if (mView == null || mView.getMapFlowView() == null || mView.getMapFlowView().getMapView() == null || mView.getMapFlowView().getMapView().getMap() == null) {
            return;
        }

        Padding padding = mView.getMapFlowView().getMapView().getMap().getPadding();
        if (padding != null) {
            // Offset = -(bottom/2) - (35dp in px)/2 - 3dp in px. For example, bottom 200px at a
            // density where 35dp is 70px and 3dp is 6px gives -100 - 35 - 6 = -141.
            int guidePopYPadding = -padding.bottom / 2 - DimenUtil.dip2px(mContext, DEPARTURE_POINT_HEIGHT) / 2 - DimenUtil.dip2px(mContext, 3);
            // The no-recommendation tip covers a null address, zero pickup points, or the other
            // tip already shown. Otherwise the out-of-recommendation tip appears only when the
            // chosen point isn't a recommended POI.
            if (isOutRecommendDepartureGuideShown || departureAddr == null || departureAddr.pickUpPointSize <= 0) {
                if (!isNoRecommendDepartureGuideShown) {
                    // Dismissing first leaves only one popup on screen.
                    mView.dismissPopup();
                    mView.showPopup(ResourcesHelper.getString(mContext, R.string.map_flow_departure_no_recommond_tips), 0, guidePopYPadding);
                    GlobalSPUtil.setNoRecommendDepartureGuideShown(mContext);
                }
            } else {
                if (!departureAddr.isRecommendPoi()) {
                    mView.dismissPopup();
                    mView.showPopup(ResourcesHelper.getString(mContext, R.string.map_flow_departure_out_recommond_tips), 0, guidePopYPadding);
                    GlobalSPUtil.setOutRecommendDepartureGuideShown(mContext);
                }
            }
        }
    }

    @Override
    protected void enterConfirmScene() {
        super.enterConfirmScene();
        mView.dismissPopup();

        // The fence is cleared and re-requested on every entry, but not drawn here. Drawing waits
        // for enterGetOnScene, and a cache hit skips the request.
        clearGeoFence();
        requestGeoFence();

        drawFixedPriceRoad();
    }

    @Override
    protected void enterGetOnScene() {
        // Routes are removed before the base scene change. The fence is then drawn if the estimate
        // uses quota pricing.
        clearFixedPriceRoad();
        super.enterGetOnScene();
        drawQuotaFenceIfNeed();
    }

    @Override
    protected void enterSugPageScene(int sugScene, Address address, AddressParam.FromType fromType, GlobalSugCallback callBack)  {
        clearFixedPriceRoad();
        super.enterSugPageScene(sugScene, address, fromType, callBack);
        mView.dismissPopup();
    }

    @Override
    protected void onStartAddressChanged(Address startAddress) {
        super.onStartAddressChanged(startAddress);
        //获取配额围栏信息
        final String curKey = getAddressKey(startAddress);
        // A request is made only on a cache miss. A hit leaves the map as it is.
        List<List<LatLng>> latLngs = mGeoFenceMap.get(curKey);
        if (latLngs == null) {
            clearGeoFence();
            requestGeoFence();
        }
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        clearGeoFence();
    }

    @Override
    protected void onRemove() {
        clearFixedPriceRoad();
        super.onRemove();
        mView.dismissPopup();
        clearGeoFence();
    }
    /******************************配额围栏begin***********************************/
    private void requestGeoFence() {
        // The requested address is captured, so the response is cached under that address even if
        // the form's start point changes before it returns.
        final Address startAddress = FormStore.getInstance().getStartAddress();
        if (startAddress == null) {
            return;
        }
        String curKey = getAddressKey(startAddress);
        List<List<LatLng>> latLngs = mGeoFenceMap.get(curKey);
        if (latLngs != null) {
            GLog.e(">>>>requestGeoFence>>> hit cache!");
            return;
        }
        GLog.i(">>>>requestGeoFence>>>" + startAddress.longitude + ":" + startAddress.latitude);
        CarRequest.getQuotaFence(mContext, startAddress, new ResponseListener<QuotaFenceInfo>() {
            @Override
            public void onSuccess(QuotaFenceInfo quotaFenceInfo) {
                // Null or unavailable responses are dropped. A successful one is only cached, and
                // drawing is left to drawQuotaFenceIfNeed.
                if (quotaFenceInfo != null && quotaFenceInfo.isAvailable()) {
                    saveQuota(quotaFenceInfo, startAddress);
                }
            }
        });
    }

    private void saveQuota(QuotaFenceInfo quotaFenceInfo, Address startAddress) {
        //保存当前围栏信息key：起点经纬度，value：围栏数据
        if (!CollectionUtil.isEmpty(quotaFenceInfo.geoFence)) {
            // Empty fence lists aren't cached, so the same start point triggers a new request next
            // time.
            mGeoFenceMap.put(getAddressKey(startAddress), quotaFenceInfo.geoFence);
        }
    }

    private void drawQuotaFenceIfNeed() {
        if (mCurrentScene != 1) {
            return;
        }

        //价格不是配额价，不处理
        boolean isQuotaInCurEstimateItem = FormStore.getInstance().isQuotaInCurEstimateItem();
        if (!isQuotaInCurEstimateItem) {
            return;
        }

        Address address = FormStore.getInstance().getStartAddress();
        GLog.i(">>>>enterGetOnScene>>>" + address.longitude + ":" + address.latitude);

        // Only the cache is read. If the request hasn't returned yet, nothing is drawn on this
        // entry.
        List<List<LatLng>> quotaFence = mGeoFenceMap.get(getAddressKey(address));
        if (!CollectionUtil.isEmpty(quotaFence)) {
            drawGeoFence(quotaFence);
        }
    }

    private void drawGeoFence(List<List<LatLng>> latlngs) {
        if (CollectionUtil.isEmpty(latlngs)) {
            return;
        }

        // Each non-empty ring becomes its own polygon with stroke width 5, all under the
        // JPN_GEO_FENCE tag.
        for (List<LatLng> latLngs : latlngs) {
            if (CollectionUtil.isEmpty(latLngs)) {
                continue;
            }

            GLog.i(">>>drawGeoFence>>>");
            //添加多边形
            PolygonOptions options = new PolygonOptions();
            options.add(latLngs);
            options.fillColor(ResourcesHelper.getColor(mContext, R.color.g_color_fence_fill));
            options.strokeColor(ResourcesHelper.getColor(mContext, R.color.g_color_fence_line));
            options.strokeWidth(5);
            try {
                if (mView.getMapFlowView().getMapView() == null) {
                    continue;
                }

                if (mView.getMapFlowView().getMapView().getMap() != null) {
                    mView.getMapFlowView().getMapView().getMap().addPolygon(JPN_GEO_FENCE, options);
                    // The whole list, not just this ring, becomes current once any ring reaches
                    // the map.
                    mCurrentLatlngs = latlngs;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearGeoFence() {
        GLog.i(">>>clearGeoFence>>>");
        try {
            if (mView.getMapFlowView().getMapView() == null) {
                return;
            }

            if (mView.getMapFlowView().getMapView().getMap() != null) {
                mView.getMapFlowView().getMapView().getMap().removeElementGroupByTag(JPN_GEO_FENCE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getAddressKey(Address boardingPoint) {
        if (boardingPoint == null) {
            // A null address gives an empty key.
            return "";
        }
        // For example, latitude 35.68 and longitude 139.76 give "35.68:139.76", so the same
        // coordinates always reach the same cache entry.
        return boardingPoint.latitude + ":" + boardingPoint.longitude;
    }

    /**
     * 起点是否在配额围栏内
     */
    @Override
    protected boolean isInQuotaFence(Address startAddress) {
        // False unless the address has text and the current estimate uses quota pricing. Only then
        // is the point tested against the drawn fences.
        if (startAddress != null && startAddress.getAddress() != null && FormStore.getInstance().isQuotaInCurEstimateItem()) {
            double lat = startAddress.getLatitude();
            double lng = startAddress.getLongitude();
            return isInGeoFence(new LatLng(lat, lng));
        }
        return false;
    }

    /**
     * 是否在围栏中
     */
    private boolean isInGeoFence(LatLng latLng) {
        if (CollectionUtil.isEmpty(mCurrentLatlngs) || latLng == null) {
            return false;
        }

        // Returns true as soon as any polygon contains the point. A polygon is skipped when the
        // map view is missing, and an exception ends the search with false.
        try {
            for (List<LatLng> latlngs : mCurrentLatlngs) {
                if (mView.getMapFlowView().getMapView() == null) {
                    continue;
                }
                if (mView.getMapFlowView().getMapView().getMap() != null
                        && PolygonUtil.contains(mView.getMapFlowView().getMapView().getMap(), latlngs, latLng)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /******************************配额围栏end***********************************/

    /******************************一口价 begin***************************************/

    @Override
    protected void registerListener() {
        super.registerListener();
        // Three estimate events drive the route lines: a pricing type change reselects, a draw
        // request rebuilds from data, and loading clears the lines.
        subscribe("estimate_count_fixedprice_type_changed", mFixedPriceTypeChange);
        subscribe("estimate_draw_fixedprice_line", mFixedPriceDrawLine);
        subscribe("estimate_is_loading", mEstimateLoadingListener);
    }

    @Override
    protected void unregisterListener() {
        super.unregisterListener();
        unsubscribe("estimate_count_fixedprice_type_changed", mFixedPriceTypeChange);
        unsubscribe("estimate_draw_fixedprice_line", mFixedPriceDrawLine);
        unsubscribe("estimate_is_loading", mEstimateLoadingListener);
    }

    /**
     * Runs when a route line is tapped.
     */
    private MultiLineParams.IMultiLineSelectCallback routeCallback = new MultiLineParams.IMultiLineSelectCallback() {
        @Override
        public void onLineSelected(int index) {
            mLogger.info("map index >>>>>>>>>>>> " + index);
            // Tapping the line that is already selected does nothing.
            if (index == selectIndex) {
                return;
            }
            selectIndex = index;
            drawFixedPriceRoad();
            // mTagList shares mAllRouteList's order, so the tag at the tapped index is the pricing
            // type of that line.
            doPublish("event_confirm_map_route_changed", mTagList.get(index));
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceTypeChange = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent obj) {
            // Only the selection moves. Route data is not rebuilt.
            changeRoute();
            drawFixedPriceRoad();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceDrawLine = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent obj) {
            // Old lines are cleared, then the lists are rebuilt from the latest estimate data
            // before drawing.
            clearFixedPriceRoad();
            preProcessFixedPriceRoadData();
            drawFixedPriceRoad();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String eventId, BaseEventPublisher.NullEvent obj) {
            clearFixedPriceRoad();
        }
    };

    @Override
    protected void actionEstimateResult(boolean isSuccess) {
        super.actionEstimateResult(isSuccess);

        //一口价打开时，额外处理一口价路线
        if (EstimateUtils.isFixedPriceOpened()) {
            if (isSuccess) {
                preProcessFixedPriceRoadData();
                drawFixedPriceRoad();
            } else {
                clearFixedPriceRoadData();
                clearFixedPriceRoad();
            }
        }
    }

    /**
     * 预处理一口价路线数据
     */
    private void preProcessFixedPriceRoadData() {
        mLogger.info("preProcessFixedPriceRoadData>>>>");
        mAllRouteList = new ArrayList<>();
        mTagList = new ArrayList<>();
        // With the reset, if no entry's tag matches the current pricing type the index stays -1
        // and drawFixedPriceRoad draws nothing.
        selectIndex = -1; //先重置~~
        FixedPriceRouteData data = EstimateUtils.getFixedPriceRouteData();
        int curTag = EstimateUtils.getCurPricingType();
        if (data != null
                && data.routeMap != null
                && data.routeMap.entrySet() != null
                && data.routeMap.entrySet().size() > 0) {
            mLogger.info("preProcessFixedPriceRoadData>>>>data");
            int index = 0;
            for (Map.Entry<Integer, FixedPriceRouteData.FixedPriceRouteInfo> entry : data.routeMap.entrySet()) {
                int infoTag = entry.getKey();
                FixedPriceRouteData.FixedPriceRouteInfo routeInfo = entry.getValue();
                // A null route is skipped before index advances, keeping both lists aligned. For
                // example, tags 1, 2 (null) and 3 give routes [p1, p3] and tags [1, 3].
                if (routeInfo == null) {
                    continue;
                }
                mAllRouteList.add(routeInfo.points);
                mTagList.add(infoTag);

                if (curTag == infoTag) {
                    selectIndex = index;
                }
                index++;
                mLogger.info("preProcessFixedPriceRoadData>>>>" + index + ",tag:" + curTag + ",infoTag" + infoTag);
            }
        }
    }

    /**
     * 更新路线
     */
    private void changeRoute() {
        int curTag = EstimateUtils.getCurPricingType();
        // If no tag matches, selectIndex keeps its previous value.
        if (mTagList != null && mTagList.size() > 0) {
            int index = 0;
            for (Integer tag : mTagList) {
                if (curTag == tag) {
                    selectIndex = index;
                }
                index++;
            }
        }
    }

    /**
     * 清理路线
     */
    private void clearFixedPriceRoadData() {
        mLogger.info(">>>>>>>clearFixedPriceRoadData>>>>>>");
        selectIndex = -1;
        mAllRouteList = null;
        mTagList = null;
    }

    private boolean isValidateFixedPriceRoadData() {
        // For example, with 3 routes, indexes 0 to 2 pass, while -1 and 3 fail.
        if (mAllRouteList != null && selectIndex > -1 && selectIndex < mAllRouteList.size()) {
            return true;
        }
        return false;
    }

    /**
     * 画一口价路线
     */
    private void drawFixedPriceRoad() {
        mLogger.info("drawFixedPriceRoad>>>>" + selectIndex);
        // Nothing is drawn until data is valid and the confirm controller exists.
        if (!isValidateFixedPriceRoadData() || mOrderConfirmController == null) {
            return;
        }
        // One call draws every route: the selected index in one colour, the rest in another, all
        // 5dp wide. Taps return through routeCallback.
        MultiLineParams param = new MultiLineParams();
        param.mAllRouteList = mAllRouteList;
        param.mSelectedIndex = selectIndex;
        param.mLineWidthDP = 5;
        param.mSelectedColor = Color.rgb(0xFF, 0xA4, 0x30);
        param.mUnSelectedColor = Color.rgb(0x8D, 0x96, 0x9E);
        param.mCallback = routeCallback;
        mOrderConfirmController.selectMultiLine(param);
    }

    /**
     * 清除一口价路线
     */
    private void clearFixedPriceRoad() {
        // Only the drawn lines are removed. The route lists and selection stay for the next draw.
        if (mOrderConfirmController != null) {
            mOrderConfirmController.clearMultiLine();
        }
    }

    /******************************一口价 end***************************************/
}
