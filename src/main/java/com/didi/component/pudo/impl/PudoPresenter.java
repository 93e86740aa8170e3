/*
 * Drives the airport pick-up panel: a model of terminals, each holding a list of pick-up points,
 * arrives through the sticky "show_pudo" event. It sets a current terminal and point and mirrors
 * that choice into the view, into FormStore and out to the map through published events. fillData
 * picks the starting pair, then showPonitList and showCurTerminalPickUpPoints rebuild the shared
 * mPickUpPoints list, which doBestView publishes after the next layout. Taps on terminals, points,
 * close and send, plus map selections and departure-loading positions, all re-enter the same
 * setters, so mCurPudoTerminalItem, mCurRpcPoi and mCurrentType are the state these paths share.
 * Listeners live from onAdd until onRemove, which also clears the data.
 */
package com.didi.component.pudo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.common.map.model.LatLng;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.model.PudoPickUpPointsModel;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.PudoUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.pudo.AbsPudoPresenter;
import com.didi.component.pudo.PudoOmegaUtil;
import com.didi.map.global.model.Address;
import com.didi.map.global.model.AirPortPickUpModel;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.StationOptimizeParamResolver;
import com.didi.sdk.webview.WebActivity;
import com.didi.sdk.webview.WebViewModel;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NextLocationInfo;
import com.didi.travel.psnger.utils.NumberUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.quavaro.R;

import java.util.ArrayList;

/**
 * showPudoGuide, setPudoGuideData, clickGuideOmega and showGuideOmega are empty hooks here, and
 * this class only ever sets the guide's visibility to GONE, so showing a guide depends on a
 * subclass.
 */
public class PudoPresenter extends AbsPudoPresenter {
    /**
     * mCurrentType holds one of these two values and tells the layout callback in doBestView which
     * map event carries mPickUpPoints: 1 after showAllPickUpPoints (every terminal), 0 after
     * showCurTerminalPickUpPoints (current terminal only).
     */
    private static final int TYPE_TERMINAL_LIST = 1;
    private static final int TYPE_PUDO_LIST = 0;
    private int mCurrentType;

    /**
     * Model from the last valid "show_pudo" event, with one result entry per terminal; null before
     * that event and again after clearData.
     */
    protected AirPortPickUpModel mAirPortPickUpModel;
    /**
     * Always assign through setCurPudoTerminalItem, which also copies it to FormStore and
     * refreshes the view's terminal selection and point list.
     */
    protected AirPortPickUpModel.Result mCurPudoTerminalItem;
    /**
     * Reused list handed to the map events; both rebuild methods create it once and afterwards
     * clear and refill it in place.
     */
    private ArrayList<RpcPoi> mPickUpPoints;
    /**
     * The chosen pick-up point; rebuilds mark it with is_recommend_absorb = 1, and
     * onSendButtonClick stores it in FormStore.
     */
    protected RpcPoi mCurRpcPoi;
    /**
     * Position carried by the last departure-loading event, or the coordinates of the point last
     * snapped to; adsorptNearestPudo uses it to choose a point when a terminal is selected.
     */
    private LatLng mLastEndDragLatLng;
    /**
     * Cached observer of the panel's root view; doBestView replaces it when it is null or no
     * longer alive.
     */
    private ViewTreeObserver mViewTreeObserver;
    private static final int TERMINAL_LIST_MAX_ITEM = 3;

    protected FenceInfo mfenceInfo;
    protected NextLocationInfo mnextLocationInfo;
    /**
     * Sent with the terminal-list show tracking: 1 until the select-terminal button is first
     * clicked, then 2; nothing in this class resets it.
     */
    private int type = 1;

    public PudoPresenter(ComponentParams params) {
        super(params);
        mfenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
    }

    /**
     * Registers listeners, wires the view, then decides from the current order whether the walk
     * guide is offered.
     */
    @Override
    public void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        registerListener();
        initView();
        mView.setPudoViewListListener(this);

        // With no current order none of the guide branches run, and the guide keeps whatever
        // visibility it already had.
        CarOrder curOrder = CarOrderHelper.getOrder();
        if (curOrder != null) {
            int stage = curOrder.getStatus();
            int subStage = curOrder.getSubStatus();
        /*
         * 上车点引导：接驾中展示上车点引导，子状态4006除外。
         */
        if (stage == 4 && subStage != 4006) {
            // When the order's map request data asks for the real picture in the panel, the guide
            // name and link come from that data; otherwise they come from the order itself. In
            // both branches both strings must be non-empty, or the guide is hidden.
            if(curOrder.mapData!=null && curOrder.mapData.requestData!=null && curOrder.mapData.requestData.isShowRealPicInXpanel){
                String stationGuideName =  curOrder.mapData.requestData.stationGuideName;
                String stationGuideLink =  curOrder.mapData.requestData.stationWalkGuideLink;
                if (!TextUtils.isEmpty(stationGuideName) && !TextUtils.isEmpty(stationGuideLink)) {
                    showPudoGuide(stationGuideName, stationGuideLink);
                } else {
                    hidePudoGuide();
                }
            }else{
                String stationGuideName = CarOrderHelper.getOrder().stationGuideName;
                String stationGuideLink = CarOrderHelper.getOrder().stationWalkGuideLink;
                if (!TextUtils.isEmpty(stationGuideName) && !TextUtils.isEmpty(stationGuideLink)) {
                    showPudoGuide(stationGuideName, stationGuideLink);
                } else {
                    hidePudoGuide();
                }
            }
        } else {
            hidePudoGuide();
        }
        }
    }

    /**
     * Listeners are removed before the data is cleared; clearData also sets the terminal stored in
     * FormStore to null.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
        clearData();
    }

    private void initView() {
        // The int cast applies to the dimension before the multiply, so an item height of 48.5 px
        // gives 48 * 3 = 144 px.
        mView.setTerminalListMaxHeight((int) mContext.getResources().getDimension(R.dimen.pudo_terminal_list_item_height) * TERMINAL_LIST_MAX_ITEM);
        mView.setGuideListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                // The link is read back from the view at tap time, so it follows whatever guide
                // was last set; an empty link makes the tap do nothing.
                String guideUrl = mView.getPudoGuideLink();
                if (!TextUtils.isEmpty(guideUrl)) {
                    clickGuideOmega();
                    openWebActivity(mView.getPudoGuideLink());
                }
            }
        });
    }

    /**
     * Switches to the terminal at index, snaps the point to the one nearest the last recorded
     * position (or to the terminal's first point when there is none), then shows that terminal's
     * point list. Indexes at or past the end of the list are ignored.
     */
    @Override
    public void onTerminalSelected(int index) {
        if (mAirPortPickUpModel == null || mAirPortPickUpModel.result == null || mAirPortPickUpModel.result.size() <= index) {
            return;
        }

        setCurPudoTerminalItem(mAirPortPickUpModel.result.get(index));
        // Must follow setCurPudoTerminalItem, because calculationNearestPudo searches only the
        // current terminal's points.
        adsorptNearestPudo(mLastEndDragLatLng);
        showPonitList();
        // Runs after showPonitList but still reaches the map, since doBestView publishes only on
        // the next layout pass; by then this call has refilled mPickUpPoints and set mCurrentType
        // to 0.
        showCurTerminalPickUpPoints();
    }

    /**
     * Selects a point inside the current terminal, re-marks the list and publishes it at once,
     * then again after layout through doBestView, and sends tracking for the change.
     */
    @Override
    public void onPointSelected(int index) {
        if (mCurPudoTerminalItem == null || mCurPudoTerminalItem.pickPoints == null || mCurPudoTerminalItem.pickPoints.size() <= index) {
            return;
        }

        RpcPoi rpcPoi = mCurPudoTerminalItem.pickPoints.get(index);
        String mPreTerminalId = mCurPudoTerminalItem.areaInfo.id;
        setCurRpcPoi(rpcPoi);
        showCurTerminalPickUpPoints();
        // Published immediately, unlike the other paths, which rely only on the deferred publish
        // in doBestView.
        doPublish("event_show_air_port_terminal_pick_up_points", new PudoPickUpPointsModel(mPickUpPoints));
        doBestView();
        PudoOmegaUtil.sendTerminalChangeShow(mAirPortPickUpModel.baseAreaInfo.name, mPreTerminalId, mCurPudoTerminalItem.areaInfo.id, getAccuracy(mContext));
        DepartureTrack.trackPinMoveWhenInAirport(mCurRpcPoi.base_info.lat, mCurRpcPoi.base_info.lng, mCurRpcPoi.base_info.displayname, mContext, true, false, 4);
    }

    /**
     * Shows the terminal list together with every terminal's points. showAllPickUpPoints sets
     * mCurrentType to 1 before the layout callback that showTerminalList scheduled fires, so the
     * map gets the full list.
     */
    @Override
    public void onSelectTerminalClick() {
        showTerminalList();
        showAllPickUpPoints();
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.baseAreaInfo != null && mCurPudoTerminalItem != null && mCurPudoTerminalItem.areaInfo != null) {
            PudoOmegaUtil.sendTerminalSelectClick(mAirPortPickUpModel.baseAreaInfo.name, mCurPudoTerminalItem.areaInfo.id, getAccuracy(mContext));
            DepartureTrack.trackPinMoveWhenInAirport(mCurRpcPoi.base_info.lat, mCurRpcPoi.base_info.lng, mCurRpcPoi.base_info.displayname, mContext, true, false, 3);
        }
        // Set after showTerminalList has already sent its tracking, so the first click still
        // reports 1 and later clicks report 2.
        type = 2;
    }

    /**
     * Closing the list re-selects the current terminal by its index, which returns to the point
     * list and re-snaps the point to the last recorded position.
     */
    @Override
    public void onCloseTerminalListClick() {
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.result != null) {
            onTerminalSelected(mAirPortPickUpModel.result.indexOf(mCurPudoTerminalItem));
        }
    }

    /**
     * Swaps the terminal list for the point list, titles it with the current terminal's name,
     * updates the terminal button and schedules the layout-time publish.
     */
    private void showPonitList() {
        mView.setTerminalListVisibility(View.GONE);
        mView.setPointListVisibility(View.VISIBLE);

        if (mCurPudoTerminalItem != null && mCurPudoTerminalItem.areaInfo != null) {
            mView.setPudoListTitle(mCurPudoTerminalItem.areaInfo.name);
        }

        showSelectTerminalButton();
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.baseAreaInfo != null && mCurPudoTerminalItem != null && mCurPudoTerminalItem.areaInfo != null) {
            PudoOmegaUtil.sendPointSelectShow(mAirPortPickUpModel.baseAreaInfo.name, mCurPudoTerminalItem.areaInfo.id, getAccuracy(mContext), mCurRpcPoi == null ? "" : mCurRpcPoi.base_info.poi_id);
        }
        doBestView();
    }

    /**
     * The walk guide is hidden while the terminal list is shown; the title comes from a string
     * resource.
     */
    private void showTerminalList() {
        mView.setTerminalListVisibility(View.VISIBLE);
        mView.setPointListVisibility(View.GONE);
        mView.setPudoGuideVisibility(View.GONE);
        mView.setTerminalListTitle(mContext.getString(R.string.pudo_select_terminal));
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.baseAreaInfo != null) {
            PudoOmegaUtil.sendTerminalSelectShow(mAirPortPickUpModel.baseAreaInfo.name,mCurPudoTerminalItem.areaInfo.id, getAccuracy(mContext), type);
        }
        doBestView();
    }

    protected void hidePudoGuide() {
        mView.setPudoGuideVisibility(View.GONE);
    }

    protected void showPudoGuide(String title, String url){
    }

    /**
     * Flattens every terminal's points into mPickUpPoints. Only the point whose poi_id equals the
     * current point's gets is_recommend_absorb = 1. For example, with terminals [a, b] and [c, d,
     * e] and d current, the list has 5 entries and only index 3 is marked. Entries that are null
     * or lack base info are still added, unmarked.
     */
    private void showAllPickUpPoints() {
        if (mAirPortPickUpModel == null || mAirPortPickUpModel.result == null) {
            return;
        }

        if (mPickUpPoints == null) {
            mPickUpPoints = new ArrayList<>();
        } else {
            mPickUpPoints.clear();
        }

        for (AirPortPickUpModel.Result r : mAirPortPickUpModel.result) {
            if (r != null && r.pickPoints != null) {
                for (RpcPoi rpcPoi : r.pickPoints) {
                    if (rpcPoi != null && rpcPoi.base_info != null) {
                        // The marks are written onto the model's own point objects, so the
                        // terminal lists inside mAirPortPickUpModel carry them too.
                        if (mCurRpcPoi != null && mCurRpcPoi.base_info != null && mCurRpcPoi.base_info.poi_id
                                .equals(rpcPoi.base_info.poi_id)) {
                            rpcPoi.base_info.is_recommend_absorb = 1;
                        } else {
                            rpcPoi.base_info.is_recommend_absorb = 0;
                        }
                    }
                    mPickUpPoints.add(rpcPoi);
                }
            }
        }
        mCurrentType = TYPE_TERMINAL_LIST;
    }

    /**
     * Marks points the same way as showAllPickUpPoints, but only for the current terminal. A
     * missing or empty point list returns early and leaves both mPickUpPoints and mCurrentType
     * unchanged.
     */
    private void showCurTerminalPickUpPoints() {
        if (mCurPudoTerminalItem == null || mCurPudoTerminalItem.pickPoints == null || mCurPudoTerminalItem
                .pickPoints.size() == 0) {
            return;
        }

        if (mPickUpPoints == null) {
            mPickUpPoints = new ArrayList<>();
        } else {
            mPickUpPoints.clear();
        }

        for (RpcPoi rpcPoi : mCurPudoTerminalItem.pickPoints) {
            if (rpcPoi != null && rpcPoi.base_info != null) {
                if (mCurRpcPoi != null && mCurRpcPoi.base_info != null && mCurRpcPoi.base_info.poi_id
                        .equals(rpcPoi.base_info.poi_id)) {
                    rpcPoi.base_info.is_recommend_absorb = 1;
                } else {
                    rpcPoi.base_info.is_recommend_absorb = 0;
                }
            }
            mPickUpPoints.add(rpcPoi);
        }
        mCurrentType = TYPE_PUDO_LIST;
    }

    /**
     * Only "show_pudo" is subscribed as sticky, so a model posted before this presenter was added
     * still reaches it; unregisterListener removes that sticky event.
     */
    protected void registerListener() {
        subscribe("event_to_form_departure_loading", mDepartureLoadingListener);
        subscribe("event_to_form_departure_load_success", mDepartureLoadedListener);

        BaseEventPublisher.getPublisher().subscribeSticky("show_pudo", mShowPudoListener);
        subscribe("select_pudo_point_from_map", mSelectPickUpPointListener);
        // Listens to the same departure-loading event as mDepartureLoadingListener, but only to
        // keep the position it carries.
        subscribe("event_to_form_departure_loading", mEndDragListener);
        subscribe("show_pudo_guide", mShowPudoGuideListener);
        subscribe("hide_pudo_guide", mHidePudoGuideListener);
    }

    protected void unregisterListener() {
        BaseEventPublisher.getPublisher().removeStickyEvent("show_pudo");
        unsubscribe("event_to_form_departure_loading", mDepartureLoadingListener);
        unsubscribe("event_to_form_departure_load_success", mDepartureLoadedListener);
        unsubscribe("show_pudo", mShowPudoListener);
        unsubscribe("select_pudo_point_from_map", mSelectPickUpPointListener);
        unsubscribe("event_to_form_departure_loading", mEndDragListener);
        unsubscribe("show_pudo_guide", mShowPudoGuideListener);
        unsubscribe("hide_pudo_guide",mHidePudoGuideListener);
    }

    /**
     * Models that fail PudoUtils validation are ignored and the panel is left as it was. A valid
     * model sets the current terminal and point, shows the panel and rebuilds the current
     * terminal's list.
     */
    private BaseEventPublisher.OnEventListener<AirPortPickUpModel> mShowPudoListener = new BaseEventPublisher
            .OnEventListener<AirPortPickUpModel>() {

        @Override
        public void onEvent(String key, AirPortPickUpModel modelTemp) {
            if (PudoUtils.validateAirPortPickUpModel(modelTemp)) {
                fillData(modelTemp);
                mView.setPudoContentVisibility(View.VISIBLE);
                showPonitList();
                showCurTerminalPickUpPoints();
            }
        }
    };

    /**
     * Reads the guide name and link from the current order; unlike onAdd, it leaves the guide
     * alone when either value is empty.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowPudoGuideListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent empty) {
            String stationGuideName = CarOrderHelper.getOrder().stationGuideName;
            String stationGuideLink = CarOrderHelper.getOrder().stationWalkGuideLink;
            if (!TextUtils.isEmpty(stationGuideName) && !TextUtils.isEmpty(stationGuideLink)) {
                showPudoGuide(stationGuideName, stationGuideLink);
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mHidePudoGuideListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent empty) {
            hidePudoGuide();
        }
    };

    /**
     * Scans terminals in order and takes the first point marked is_recommend_absorb = 1, together
     * with its terminal. With no marks anywhere it falls back to the first point of the first
     * terminal. For example, a mark only on terminal 2, point 3 selects that pair and returns.
     */
    private void fillData(AirPortPickUpModel model) {
        setAirPortPickUpModel(model);
        if (model != null && model.result != null) {
            for (AirPortPickUpModel.Result r : model.result) {
                if (r != null && r.pickPoints != null) {
                    for (RpcPoi rpcPoi : r.pickPoints) {
                        if (rpcPoi != null && rpcPoi.base_info != null && rpcPoi.base_info.is_recommend_absorb == 1) {
                            setCurPudoTerminalItem(r);
                            setCurRpcPoi(rpcPoi);
                            return;
                        }
                    }
                }
            }
            setCurPudoTerminalItem(mAirPortPickUpModel.result.get(0));
            setCurRpcPoi(mCurPudoTerminalItem.pickPoints.get(0));
        }
    }

    /**
     * Keeps the field, FormStore and the view's selected terminal and point list in step; with
     * null, only the field and FormStore change.
     */
    private void setCurPudoTerminalItem(AirPortPickUpModel.Result item) {
        mCurPudoTerminalItem = item;
        FormStore.getInstance().setCurPudoTerminalItem(item);
        if (mCurPudoTerminalItem != null) {
            mView.setSelectedTerminal(mCurPudoTerminalItem.areaInfo.id);
            mView.setPonitItems(mCurPudoTerminalItem);
        }
    }

    /**
     * Besides selecting the point in the view, this pushes it to FormStore as the departure
     * address, together with its panel text, walk photo and guide background image. With a
     * background image, the bubble-picture switch chooses between the warning text with the guide
     * hidden and the guide showing that image. Without one, the warning text is shown only if
     * non-empty, and the guide is hidden. A null point only clears the field.
     */
    private void setCurRpcPoi(RpcPoi rpcPoi) {
        mCurRpcPoi = rpcPoi;
        if (mCurRpcPoi != null) {
            mView.setSelectedPoint(mCurRpcPoi);
            setDepartureAddress(RpcPoiToAddress(mCurRpcPoi));
            FormStore.getInstance().setXpanelDesc(mCurRpcPoi.extend_info.xpanelDesc);
            FormStore.getInstance().setWalkGuidePhoto(mCurRpcPoi.extend_info.walkGuidePhoto);
            FormStore.getInstance().setRealPicLink(mCurRpcPoi.extend_info.guide_back_img);
            if(!TextUtils.isEmpty(mCurRpcPoi.extend_info.guide_back_img)){
                if(StationOptimizeParamResolver.enable_bubble_picture(rpcPoi)){
                    showWarnTv(FormStore.getInstance().getXpanelDesc());
                    hidePudoGuide();
                }else{
                    showPudoGuide("",mCurRpcPoi.extend_info.guide_back_img);
                }
            }else{
                if (!TextUtils.isEmpty(FormStore.getInstance().getXpanelDesc())) {
                    showWarnTv(FormStore.getInstance().getXpanelDesc());
                }
                hidePudoGuide();
            }
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void setPudoGuideData(final String desc, String url) {
    }

    protected void showWarnTv(String desc) {
        mView.setWarningText(desc);
    }

    private void setDepartureAddress(com.didi.sdk.address.address.entity.Address address) {
        FormStore.getInstance().setDepartureAddress(address);
    }

    /**
     * Finds the first point, across all terminals, whose coordinates match within the tolerance of
     * isSameLatLngValue, makes its terminal current and selects it through onPointSelected; with
     * no match nothing changes.
     */
    private void selectPickUpPoint(double lat, double lng) {
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.result != null) {
            for (AirPortPickUpModel.Result r : mAirPortPickUpModel.result) {
                if (r != null && r.pickPoints != null) {
                    for (RpcPoi rpcPoi : r.pickPoints) {
                        if (rpcPoi != null && rpcPoi.base_info != null && isSameLatLngValue(rpcPoi.base_info.lat, lat) && isSameLatLngValue(rpcPoi.base_info.lng, lng)) {
                            setCurPudoTerminalItem(r);
                            onPointSelected(r.pickPoints.indexOf(rpcPoi));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The tolerance is a float literal widened to double, so it is close to, but not exactly, 1e-5
     * degrees. For example, 39.90001 and 39.900015 differ by 0.000005 and match, while 39.90001
     * and 39.90003 do not.
     */
    private static boolean isSameLatLngValue(double value1, double value2) {
        return Math.abs(value1 - value2) <= 0.00001F;
    }

    /**
     * A null model only clears the field and leaves the view's terminal items and button
     * untouched.
     */
    private void setAirPortPickUpModel(AirPortPickUpModel model) {
        mAirPortPickUpModel = model;
        if (mAirPortPickUpModel != null) {
            mView.setTerminalItems(mAirPortPickUpModel);
            showSelectTerminalButton();
        }
    }

    /**
     * The button is shown only with two or more terminals. It reads mAirPortPickUpModel.result
     * without a null check, so a model must already be set.
     */
    private void showSelectTerminalButton() {
        if (mAirPortPickUpModel.result.size() > 1) {
            mView.setSelectTerminalButtonVisibility(View.VISIBLE);
        } else {
            mView.setSelectTerminalButtonVisibility(View.GONE);
        }
    }

    /**
     * setCurRpcPoi(null) resets only the field; the departure address and other FormStore values
     * from the last point stay in place.
     */
    private void clearData() {
        mAirPortPickUpModel = null;
        setCurPudoTerminalItem(null);
        setCurRpcPoi(null);
    }

    /**
     * Skips a map selection that already equals the current point within the coordinate tolerance;
     * any other address triggers a search across all terminals.
     */
    private BaseEventPublisher.OnEventListener<Address> mSelectPickUpPointListener = new BaseEventPublisher
            .OnEventListener<Address>() {
        @Override
        public void onEvent(String key, Address address) {
            if (address == null) {
                return;
            }

            if (mCurRpcPoi == null || mCurRpcPoi.base_info == null || !isSameLatLngValue(mCurRpcPoi.base_info.lat,
                    address.latitude) || !isSameLatLngValue(mCurRpcPoi.base_info.lng, address.longitude)) {
                selectPickUpPoint(address.latitude, address.longitude);
            }
        }
    };

    /**
     * Only records the position; nothing is recalculated until a terminal is selected.
     */
    private BaseEventPublisher.OnEventListener<LatLng> mEndDragListener = new BaseEventPublisher.OnEventListener<LatLng>() {
        @Override
        public void onEvent(String key, LatLng latLng) {
            mLastEndDragLatLng = latLng;
        }
    };

    /**
     * With a position, selects the current terminal's nearest point and moves mLastEndDragLatLng
     * onto it. Without a position, it selects the terminal's first point and records that point's
     * coordinates.
     */
    private void adsorptNearestPudo(LatLng latLng) {
        if (latLng != null) {
            RpcPoi rpcPoi = calculationNearestPudo(latLng.latitude, latLng.longitude);
            if (rpcPoi != null) {
                setCurRpcPoi(rpcPoi);
                mLastEndDragLatLng = new LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng);
            }
        } else {
            if (mCurPudoTerminalItem != null && mCurPudoTerminalItem.pickPoints != null) {
                setCurRpcPoi(mCurPudoTerminalItem.pickPoints.get(0));
                if (mCurRpcPoi != null && mCurRpcPoi.base_info != null) {
                    mLastEndDragLatLng = new LatLng(mCurRpcPoi.base_info.lat, mCurRpcPoi.base_info.lng);
                }
            }
        }
    }

    /**
     * Copies the point's base info into the address type that FormStore holds. The coordinate type
     * string goes through NumberUtil.parseInt, and distance is copied only when extend info
     * exists. Returns null for a null point or null base info.
     */
    private com.didi.sdk.address.address.entity.Address RpcPoiToAddress(RpcPoi rpcPoi) {
        com.didi.sdk.address.address.entity.Address address = null;
        if (rpcPoi != null && rpcPoi.base_info != null) {
            address = new com.didi.sdk.address.address.entity.Address();
            address.uid = rpcPoi.base_info.poi_id;
            address.displayName = rpcPoi.base_info.displayname;
            address.address = rpcPoi.base_info.address;
            address.fullName = rpcPoi.base_info.addressAll;
            address.latitude = rpcPoi.base_info.lat;
            address.longitude = rpcPoi.base_info.lng;
            address.cotype = NumberUtil.parseInt(rpcPoi.base_info.coordinate_type);
            address.srcTag = rpcPoi.base_info.srctag;
            address.cityId = rpcPoi.base_info.city_id;
            address.countryID = rpcPoi.base_info.countryId;
            address.srcTag = rpcPoi.base_info.srctag;
            address.countryCode = rpcPoi.base_info.countryCode;
            if (rpcPoi.extend_info != null) {
                address.distance = rpcPoi.extend_info.distance;
            }
        }
        return address;
    }

    /**
     * Linear scan of the current terminal's points: the first point seeds the minimum, and a later
     * point wins only if strictly closer, so ties keep the earlier index. For example, distances
     * 120, 80, 80 give index 1. The coordinates are passed to LatLngUtil.getDistance longitude
     * first.
     */
    private RpcPoi calculationNearestPudo(double lat, double lng) {
        if (mCurPudoTerminalItem != null && mCurPudoTerminalItem.pickPoints != null) {
            double minDistance = 0;
            int minIndex = 0;
            for (int i = 0; i < mCurPudoTerminalItem.pickPoints.size(); i++) {
                double distance = LatLngUtil.getDistance(lng, lat, mCurPudoTerminalItem.pickPoints.get(i).base_info
                        .lng, mCurPudoTerminalItem.pickPoints.get(i).base_info.lat);
                if (i == 0) {
                    minDistance = distance;
                    minIndex = 0;
                } else if (distance < minDistance) {
                    minDistance = distance;
                    minIndex = i;
                }
            }

            return mCurPudoTerminalItem.pickPoints.get(minIndex);
        }

        return null;
    }

    /**
     * The point is stored in FormStore before the confirm event is published, so handlers of that
     * event see the point chosen at click time.
     */
    @Override
    public void onSendButtonClick() {
        super.onSendButtonClick();
        if (mAirPortPickUpModel != null && mAirPortPickUpModel.baseAreaInfo != null && mCurPudoTerminalItem != null) {
            //pudo选点界面发单按钮点击埋点
            if ( mCurPudoTerminalItem.areaInfo!= null)
            {
                PudoOmegaUtil.sendSendButtonClick(mAirPortPickUpModel.baseAreaInfo.name,mCurPudoTerminalItem.areaInfo.id,mCurRpcPoi == null ? "" : mCurRpcPoi.base_info.poi_id);
            }
        }
        FormStore.getInstance().setCurrentPudoPoint(mCurRpcPoi);
        doPublish("event_confirm_send_button_click");
    }

    /**
     * Empty tips hide the tips view instead of showing a blank line.
     */
    private void setPudoTitleTips(CharSequence tips) {
        if (!TextUtils.isEmpty(tips)) {
            mView.setPudoTitleTips(tips);
            mView.setPudoTitleTipsVisibility(View.VISIBLE);
        } else {
            mView.setPudoTitleTipsVisibility(View.GONE);
        }
    }

    /**
     * When the location country is AU, the tip is the point's navigation text. Elsewhere, a tip is
     * built only when eta parses to a positive integer: "5" gives the formatted, highlighted
     * string. "0", "-2", non-numeric text or a null eta give an empty tip, and a parse failure is
     * caught and printed.
     */
    protected CharSequence getConfirmTips(RpcPoi poi) {
        if ("AU".equalsIgnoreCase(NationComponentDataUtil.getLocCountry())) {
            CharSequence tips = "";
            if (poi != null && poi.extend_info != null) {
                tips = poi.extend_info.navigationText;
            }
            return tips;
        }

        CharSequence tips = "";
        String eta = "";
        if (poi != null && poi.extend_info != null) {
            eta = poi.extend_info.eta;
            try {
                if (Integer.parseInt(eta) > 0) {
                    String txt = mContext.getString(R.string.pudo_title_tips_with_eta, eta);
                    tips = HighlightUtil.highlight(mContext, txt);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tips;
    }

    /**
     * Returns the point's navigation text, or an empty string when the point or its extend info is
     * missing.
     */
    protected String getOnServiceTips(RpcPoi poi) {
        CharSequence tips = "";
        if (poi != null && poi.extend_info != null) {
            tips = poi.extend_info.navigationText;
        }
        return (String) tips;
    }

    /**
     * Does nothing once the view is gone.
     */
    private void enableConfirmButton(boolean isEnable) {
        if (mView != null) {
            mView.setConfirmButtonEnable(isEnable);
        }
    }

    /**
     * The confirm button is disabled while the departure address is loading and enabled again by
     * the load-success event.
     */
    BaseEventPublisher.OnEventListener<LatLng> mDepartureLoadingListener = new BaseEventPublisher.OnEventListener<LatLng>() {
        @Override
        public void onEvent(String s, LatLng event) {
            enableConfirmButton(false);
        }
    };

    BaseEventPublisher.OnEventListener<DepartureAddress> mDepartureLoadedListener = new BaseEventPublisher.OnEventListener<DepartureAddress>() {
        @Override
        public void onEvent(String s, DepartureAddress event) {
            enableConfirmButton(true);
        }
    };

    /**
     * Defers the map update to the next global layout, when the panel's measured height is
     * current. Each call adds its own one-shot listener, and the event and list published depend
     * on mCurrentType when the layout happens, not when this is called.
     */
    private void doBestView() {
        if (mView == null || mView.getView() == null) {
            return;
        }

        // A dead observer cannot take new listeners, so a fresh one is fetched from the view when
        // the cached one is null or has died.
        if (mViewTreeObserver == null || !mViewTreeObserver.isAlive()) {
            mViewTreeObserver = mView.getView().getViewTreeObserver();
        }

        // once laid out, publish the panel height as map bottom padding and refresh the pick-up points
        mViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The isAlive check covers an observer that died between scheduling and this
                // callback; removing the listener first makes each scheduled callback run once.
                if (mViewTreeObserver.isAlive()) {
                    mViewTreeObserver.removeOnGlobalLayoutListener(this);
                    int paddingBottom = mView.getView().getMeasuredHeight();
                    doPublish("event_map_get_on_scene_padding_bottom_by_pudo", paddingBottom);
                    if(mCurrentType == TYPE_TERMINAL_LIST){
                        doPublish("event_show_air_port_all_pick_up_points", new PudoPickUpPointsModel(mPickUpPoints));
                    }else if(mCurrentType == TYPE_PUDO_LIST){
                        doPublish("event_show_air_port_terminal_pick_up_points", new PudoPickUpPointsModel(mPickUpPoints));
                    }
                }
            }
        });
    }

    //打开h5页面
    private void openWebActivity(String url) {
        // Opens the link in WebActivity with caching and base-parameter posting turned off.
        WebViewModel model = new WebViewModel();
        model.url = url;
        model.isSupportCache = false;
        model.isPostBaseParams = false;
        Intent it = new Intent(mContext, WebActivity.class);
        it.putExtra("web_view_model", model);
        mContext.startActivity(it);
    }

    /**
     * Empty tracking hook, called before the guide link is opened; subclasses supply the tracking.
     */
    protected void clickGuideOmega(){

    }

    protected void showGuideOmega(){

    }

    //获取定位精度
    public static float getAccuracy(Context context) {
        // Returns the accuracy of the last known location, or -1 when there is no location manager
        // or no last location.
        DIDILocationManager locManager = DIDILocationManager.getInstance(context);
        DIDILocation location = null;
        if (locManager != null) {
            location = locManager.getLastKnownLocation();
        }
        if (location != null) {
            return location.getAccuracy();
        } else {
            return -1;
        }
    }
}
