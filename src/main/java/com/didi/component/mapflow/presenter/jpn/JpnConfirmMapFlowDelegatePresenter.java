/*
 * Adds two map features on top of the base confirm map flow hooks: a quota geo-fence and
 * fixed-price multi-route lines. On entering the confirm scene or moving the start address, fence
 * polygons for the start coordinate are fetched and cached; on entering the get-on scene they are
 * drawn if the current estimate item has a quota, and the drawn set backs isInQuotaFence.
 * Fixed-price routes are rebuilt from estimate data into parallel point and tag lists, with
 * selectIndex marking the current pricing type, then handed to the order confirm controller, which
 * reports taps back through routeCallback. It also adjusts the departure window and shows one-time
 * departure guide popups.
 */
package com.didi.component.mapflow.presenter.jpn;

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

public class JpnConfirmMapFlowDelegatePresenter extends ConfirmMapFlowDelegatePresenter {

    /**
     * Height in dp of the departure point marker; half of it is used to lift the guide popup above
     * the point.
     */
    private static final int DEPARTURE_POINT_HEIGHT = 35;

    /**
     * Single tag under which every fence polygon is added, so clearGeoFence can remove them all in
     * one call.
     */
    private static final String JPN_GEO_FENCE = "jpn_geo_fence";

    /**
     * Fence polygons keyed by getAddressKey of the start address, holding at most 20 addresses;
     * each value is a list of polygons, each a list of points.
     */
    private LruCache<String, List<List<LatLng>>> mGeoFenceMap = new LruCache<>(20);
    /**
     * Polygons last added to the map, set only in drawGeoFence; isInGeoFence tests against these
     * rather than the cache.
     */
    private List<List<LatLng>> mCurrentLatlngs =null;
    /**
     * Points of each fixed-price route, kept index-aligned with mTagList, which holds the pricing
     * tag of the same route.
     */
    private List<List<LatLng>> mAllRouteList;
    private List<Integer> mTagList;
    /**
     * Index into mAllRouteList of the highlighted route; -1 means none, which blocks drawing.
     */
    private int selectIndex = -1;


    public JpnConfirmMapFlowDelegatePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    public void addStartMockWindow(DepartureModel departureModel) {
        // The ETA unit is set only for a plain ETA window, not while loading, message-only or
        // showing the nearby hint.
        departureModel.setLeftTwoLine(true);
        if (!departureModel.isShowLoading() && !departureModel.isMessageOnly()
                && !departureModel.isShowNearbyHint()) {
            if (!TextUtil.isEmpty(departureModel.getEtaValue())) {
                departureModel.setEtaUnit(ResourcesHelper.getString(mContext, R.string.map_flow_time_minutes_unit_info));
            }
        }
        super.addStartMockWindow(departureModel);
    }

    @Override
    protected void showDepartureGuideInfo(DepartureAddress departureAddress) {
        // Each of the two guides is shown at most once, tracked by persisted flags; once both are
        // set nothing more is checked.
        boolean isShowedOutRecommond = GlobalSPUtil.isOutRecommendDepartureGuideShown(mContext);
        boolean isShowedNoRecommond = GlobalSPUtil.isNoRecommendDepartureGuideShown(mContext);

        if (isShowedOutRecommond && isShowedNoRecommond) {
            return;
        }

        if (mView == null
                || mView.getMapFlowView() == null
                || mView.getMapFlowView().getMapView() == null
                || mView.getMapFlowView().getMapView().getMap() == null) {
            return;
        }
        Padding padding = mView.getMapFlowView().getMapView().getMap().getPadding();
        if (padding == null) {
            return;
        }

        // Vertical popup offset: half the bottom padding plus half the marker height plus 3dp,
        // upward. Example at density 2 with bottom padding 200px: -100 - 70/2 - 6 = -141.
        int y = -padding.bottom / 2 - DimenUtil.dip2px(mContext, DEPARTURE_POINT_HEIGHT) / 2 - DimenUtil.dip2px(mContext, 3);

        // The out-of-recommendation guide applies when pickup points exist and the chosen point is
        // not one of them; if it is recommended the method returns without trying the other guide.
        // Otherwise, including when this guide was already shown, the no-recommendation guide is
        // used.
        if (!isShowedOutRecommond && departureAddress != null && departureAddress.pickUpPointSize > 0) {
            if (departureAddress.isRecommendPoi()) {
                return;
            }
            mView.dismissPopup();
            mView.showPopup(ResourcesHelper.getString(mContext, R.string.map_flow_departure_out_recommond_tips), 0, y);
            GlobalSPUtil.setOutRecommendDepartureGuideShown(mContext);
        } else if (!isShowedNoRecommond) {
            mView.dismissPopup();
            mView.showPopup(ResourcesHelper.getString(mContext, R.string.map_flow_departure_no_recommond_tips), 0, y);
            GlobalSPUtil.setNoRecommendDepartureGuideShown(mContext);
        }
    }

    /**
     * Old fences are removed before requesting new ones, and fixed-price lines are redrawn from
     * whatever route data is already held.
     */
    protected void enterConfirmScene() {
        super.enterConfirmScene();
        mView.dismissPopup();
        clearGeoFence();
        requestGeoFence();

        drawFixedPriceRoad();
    }

    /**
     * Routes are cleared before the base scene switch; the fence draw afterwards only acts when
     * the current scene is the get-on scene.
     */
    protected void enterGetOnScene() {
        clearFixedPriceRoad();
        super.enterGetOnScene();
        drawQuotaFenceIfNeed();
    }

    protected void enterSugPageScene(int fromStatus, Address end, AddressParam.FromType fromType, GlobalSugCallback callback) {
        clearFixedPriceRoad();
        super.enterSugPageScene(fromStatus, end, fromType, callback);
        mView.dismissPopup();
    }

    @Override
    protected void onStartAddressChanged(Address address) {
        super.onStartAddressChanged(address);
        String addressKey = getAddressKey(address);
        if (mGeoFenceMap.get(addressKey) == null) {
            clearGeoFence();
            requestGeoFence();
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        clearGeoFence();
    }

    @Override
    protected void onRemove() {
        clearFixedPriceRoad();
        super.onRemove();
        mView.dismissPopup();
        clearGeoFence();
    }

    /**
     * The start address is captured before the asynchronous call and used as the cache key on
     * success, so a late response is stored under the address it was requested for.
     */
    private void requestGeoFence() {
        final Address startAddress = FormStore.getInstance().getStartAddress();
        if (startAddress == null) {
            return;
        }
        if (mGeoFenceMap.get(getAddressKey(startAddress)) != null) {
            GLog.e(">>>>requestGeoFence>>> hit cache!");
            return;
        }
        GLog.i(">>>>requestGeoFence>>>" + startAddress.longitude + ":" + startAddress.latitude);
        CarRequest.getQuotaFence(mContext, startAddress, new ResponseListener<QuotaFenceInfo>() {
            @Override
            public void onSuccess(QuotaFenceInfo quotaFenceInfo) {
                // Null or unavailable responses are dropped without touching the cache.
                if (quotaFenceInfo == null || !quotaFenceInfo.isAvailable()) {
                    return;
                }
                saveQuota(quotaFenceInfo, startAddress);
            }
        });
    }

    private void saveQuota(QuotaFenceInfo quotaFenceInfo, Address startAddress) {
        // Empty fence lists are not cached, so the next request for this address tries the network
        // again.
        if (CollectionUtil.isEmpty(quotaFenceInfo.geoFence)) {
            return;
        }
        mGeoFenceMap.put(getAddressKey(startAddress), quotaFenceInfo.geoFence);
    }

    private void drawQuotaFenceIfNeed() {
        // only draw while in the get-on scene
        if (mCurrentScene != 1) {
            return;
        }
        if (!FormStore.getInstance().isQuotaInCurEstimateItem()) {
            return;
        }

        // Looks up only the cache; if nothing is cached yet, no fence is drawn and no request is
        // made here.
        Address startAddress = FormStore.getInstance().getStartAddress();
        GLog.i(">>>>enterGetOnScene>>>" + startAddress.longitude + ":" + startAddress.latitude);
        List<List<LatLng>> polygons = mGeoFenceMap.get(getAddressKey(startAddress));
        if (!CollectionUtil.isEmpty(polygons)) {
            drawGeoFence(polygons);
        }
    }

    /**
     * Adds every non-empty polygon under the shared tag; mCurrentLatlngs becomes the whole list
     * once any add succeeds.
     */
    private void drawGeoFence(List<List<LatLng>> latlngs) {
        if (CollectionUtil.isEmpty(latlngs)) {
            return;
        }
        for (List<LatLng> latLngs : latlngs) {
            if (CollectionUtil.isEmpty(latLngs)) {
                continue;
            }
            GLog.i(">>>drawGeoFence>>>");

            PolygonOptions options = new PolygonOptions();
            options.add(latLngs);
            options.fillColor(ResourcesHelper.getColor(mContext, R.color.g_color_fence_fill));
            options.strokeColor(ResourcesHelper.getColor(mContext, R.color.g_color_fence_line));
            options.strokeWidth(5);

            try {
                mView.getMapFlowView().getMapView().getMap().addPolygon(JPN_GEO_FENCE, options);
                mCurrentLatlngs = latlngs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void clearGeoFence() {
        GLog.i(">>>clearGeoFence>>>");
        // Any failure reaching the map, such as a missing view, is caught and printed so scene
        // changes continue.
        try {
            mView.getMapFlowView().getMapView().getMap().removeElementGroupByTag(JPN_GEO_FENCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Key is latitude then longitude joined by a colon, e.g. 35.68 and 139.76 give "35.68:139.76";
     * a null address gives an empty key.
     */
    private String getAddressKey(Address address) {
        if (address == null) {
            return "";
        }
        return address.latitude + ":" + address.longitude;
    }

    @Override
    protected boolean isInQuotaFence(Address address) {
        if (address != null && address.getAddress() != null
            && FormStore.getInstance().isQuotaInCurEstimateItem()) {
            double lat = address.getLatitude();
            double lng = address.getLongitude();
            return isInGeoFence(new LatLng(lat, lng));
        }
        return false;
    }

    /**
     * Each polygon is tested with PolygonUtil.contains using the live map; if the map is
     * unavailable no polygon matches and the result is false.
     */
    private boolean isInGeoFence(LatLng destPoint) {
        if (CollectionUtil.isEmpty(mCurrentLatlngs) || destPoint == null) {
            return false;
        }
        try {
            for (List<LatLng> latLngs : mCurrentLatlngs) {
                if (mView.getMapFlowView().getMapView() != null
                        && mView.getMapFlowView().getMapView().getMap() != null) {
                    if (PolygonUtil.contains(mView.getMapFlowView().getMapView().getMap(), latLngs, destPoint)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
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
     * Fired when the user taps a route line; repeated taps on the current route are ignored,
     * otherwise the lines are redrawn and the tag at that index is published.
     */
    private MultiLineParams.IMultiLineSelectCallback routeCallback = new MultiLineParams.IMultiLineSelectCallback() {
        @Override
        public void onLineSelected(int index) {
            mLogger.info("map index >>>>>>>>>>>> " + index);
            if (index == selectIndex) {
                return;
            }

            selectIndex = index;
            drawFixedPriceRoad();

            doPublish("event_confirm_map_route_changed", mTagList.get(index));
        }
    };

    /**
     * Pricing type changed: reselect within the existing route lists and redraw, without
     * rebuilding the data.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceTypeChange =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    changeRoute();
                    drawFixedPriceRoad();
                }
            };

    /**
     * Rebuilds route data from the latest estimate and draws it, clearing old lines first.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mFixedPriceDrawLine =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    clearFixedPriceRoad();
                    preProcessFixedPriceRoadData();
                    drawFixedPriceRoad();
                }
            };

    /**
     * Only the lines are removed during loading; route data stays for a later redraw.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    clearFixedPriceRoad();
                }
            };

    @Override
    protected void actionEstimateResult(boolean isSuccess) {
        super.actionEstimateResult(isSuccess);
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
     * Lists and index are reset first, so missing or empty route data leaves empty lists and
     * selectIndex -1, making drawFixedPriceRoad do nothing.
     */
    private void preProcessFixedPriceRoadData() {
        mLogger.info("preProcessFixedPriceRoadData>>>>");
        mAllRouteList = new ArrayList<>();
        mTagList = new ArrayList<>();
        selectIndex = -1;
        FixedPriceRouteData data = EstimateUtils.getFixedPriceRouteData();
        int tag = EstimateUtils.getCurPricingType();

        if (data == null || data.routeMap == null || data.routeMap.size() <= 0) {
            return;
        }

        mLogger.info("preProcessFixedPriceRoadData>>>>data");
        int index = 0;
        for (Map.Entry<Integer, FixedPriceRouteData.FixedPriceRouteInfo> entry : data.routeMap.entrySet()) {
            int infoTag = entry.getKey();
            FixedPriceRouteData.FixedPriceRouteInfo info = entry.getValue();
            // Null route entries are skipped without advancing index, keeping the two lists
            // aligned. Example: routes {1:a, 2:null, 3:b} with pricing type 3 give points [a, b],
            // tags [1, 3] and selectIndex 1, following the map's iteration order.
            if (info != null) {
                mAllRouteList.add(info.points);
                mTagList.add(infoTag);

                if (tag == infoTag) {
                    selectIndex = index;
                }
                index++;
                mLogger.info("preProcessFixedPriceRoadData>>>>" + index + ",tag:" + tag + ",infoTag" + infoTag);
            }
        }

    }

    /**
     * If the current pricing type matches no tag, selectIndex keeps its previous value; with
     * duplicate tags the last match wins.
     */
    private void changeRoute() {
        int tag = EstimateUtils.getCurPricingType();
        if (mTagList == null || mTagList.size() <= 0) {
            return;
        }
        int index = 0;
        for (int infoTag : mTagList) {
            if (tag == infoTag) {
                selectIndex = index;
            }
            index++;
        }
    }

    private void clearFixedPriceRoadData() {
        mLogger.info(">>>>>>>clearFixedPriceRoadData>>>>>>");
        selectIndex = -1;
        mAllRouteList = null;
        mTagList = null;
    }

    private boolean isValidateFixedPriceRoadData() {
        // Valid only when selectIndex lies in the range from 0 to the route count minus 1.
        return mAllRouteList != null && selectIndex > -1
                && selectIndex < mAllRouteList.size();
    }

    private void drawFixedPriceRoad() {
        mLogger.info("drawFixedPriceRoad>>>>" + selectIndex);
        if (!isValidateFixedPriceRoadData()) {
            return;
        }

        // Nothing is drawn without a confirm controller; the selected route and all others are
        // passed together with different colours.
        if (mOrderConfirmController != null) {
            MultiLineParams param = new MultiLineParams();
            param.mAllRouteList = mAllRouteList;
            param.mSelectedIndex = selectIndex;
            param.mLineWidthDP = 5;
            param.mSelectedColor = Color.rgb(255, 164, 48); //#ffa430
            param.mUnSelectedColor = Color.rgb(141, 150, 158); //#8d969e
            param.mCallback = routeCallback;
            mOrderConfirmController.selectMultiLine(param);
        }
    }

    /**
     * Removes only the drawn lines; the route lists and selectIndex are kept.
     */
    private void clearFixedPriceRoad() {
        if (mOrderConfirmController != null) {
            mOrderConfirmController.clearMultiLine();
        }
    }

}
