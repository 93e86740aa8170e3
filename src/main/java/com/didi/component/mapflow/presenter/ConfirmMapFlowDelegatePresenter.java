package com.didi.component.mapflow.presenter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.didi.theme.DidiThemeManager;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.event.ResetMapEvent;
import com.didi.component.common.util.AddressUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.mapflow.infowindow.factory.InfoWindowViewFactory;
import com.didi.component.mapflow.infowindow.model.DepartureModel;
import com.didi.map.global.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.geton.ConfirmGetOnParam;
import com.didi.map.global.flow.scene.order.confirm.geton.ConfirmGetOnScene;
import com.didi.map.global.flow.scene.order.confirm.geton.IConfirmGetOnController;
import com.didi.map.global.flow.scene.order.confirm.normal.IOrderConfirmController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.model.DepartureAddress;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;
import com.didiglobal.oasis.common.xpanel.XPanelStore;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

/**
 * Map flow of the ride confirm page (1030). It shows the trip's start and end with the route
 * ("event_show_confirm_price", the scene it opens with) or the pick-up pin on the start
 * ("event_show_confirm_address"); tapping the start or end bubble opens the address suggestion
 * page over the map. A pin moved in the pick-up scene becomes the form's start and is told to the
 * page as the departure events the boarding-point panel listens to.
 */
public class ConfirmMapFlowDelegatePresenter extends AbsBeforeOrderMapFlowDelegatePresenter {

    /** mCurrentScene: the start and end with the route. */
    protected static final int SCENE_CONFIRM = 0;
    /** mCurrentScene: the pick-up pin. */
    protected static final int SCENE_GET_ON = 1;
    /** mCurrentScene: the suggestion page over the map. */
    protected static final int SCENE_SUG_PAGE = 2;

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());
    protected int mCurrentScene = SCENE_CONFIRM;
    protected IOrderConfirmController mOrderConfirmController;
    protected IConfirmGetOnController mConfirmGetOnController;
    protected ISugPageSceneController mSugPageSceneController;
    /** The page's container for the suggestion page; 0 when the page gave none. */
    private final int mSugPageContainerId;

    public ConfirmMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
        Object containerId = params.getExtra("containerId");
        mSugPageContainerId = containerId instanceof Integer ? (Integer) containerId : 0;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListener();
        enterConfirmScene();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    protected void registerListener() {
        subscribe("event_show_confirm_price", mConfirmStateListener);
        subscribe("event_show_confirm_address", mConfirmStateListener);
        subscribe("estimate_result", mEstimateResultListener);
        subscribe("event_map_reset_map", mResetMapListener);
    }

    protected void unregisterListener() {
        unsubscribe("event_show_confirm_price", mConfirmStateListener);
        unsubscribe("event_show_confirm_address", mConfirmStateListener);
        unsubscribe("estimate_result", mEstimateResultListener);
        unsubscribe("event_map_reset_map", mResetMapListener);
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mConfirmStateListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent event) {
                    if ("event_show_confirm_price".equals(key)) {
                        enterConfirmScene();
                    } else if ("event_show_confirm_address".equals(key)) {
                        enterGetOnScene();
                    }
                }
            };

    private final BaseEventPublisher.OnEventListener<Boolean> mEstimateResultListener =
            new BaseEventPublisher.OnEventListener<Boolean>() {
                @Override
                public void onEvent(String key, Boolean isSuccess) {
                    actionEstimateResult(isSuccess != null && isSuccess);
                }
            };

    /** The page's panels took this padding: the start and end are framed again within it. */
    private final BaseEventPublisher.OnEventListener<ResetMapEvent> mResetMapListener =
            new BaseEventPublisher.OnEventListener<ResetMapEvent>() {
                @Override
                public void onEvent(String key, ResetMapEvent event) {
                    if (event != null && event.getPadding() != null) {
                        mCurrentPadding = event.getPadding();
                    }
                    if (mCurrentScene == SCENE_CONFIRM) {
                        resetMap();
                    }
                }
            };

    /** The estimate of the form came back (isSuccess: with prices). Nothing here for the map. */
    protected void actionEstimateResult(boolean isSuccess) {
    }

    /**
     * The start and end of the form with the route, framed within the page's padding; without both
     * ends the map stays as it is.
     */
    protected void enterConfirmScene() {
        Address start = FormStore.getInstance().getStartAddress();
        Address end = FormStore.getInstance().getEndAddress();
        if (start == null || end == null) {
            mLogger.error("ConfirmMapFlowDelegate address is null, start=" + start + " end=" + end);
            return;
        }
        Drawable startPin = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        Drawable endPin = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);

        OrderConfirmSceneParam.StartEndInfo startInfo = new OrderConfirmSceneParam.StartEndInfo();
        startInfo.addressInfo = start;
        startInfo.markerIcon = startPin;
        startInfo.anchorU = 0.5f;
        startInfo.anchorV = 0.5f;
        startInfo.isShowAddressName = false;

        OrderConfirmSceneParam.StartEndInfo endInfo = new OrderConfirmSceneParam.StartEndInfo();
        endInfo.addressInfo = end;
        endInfo.markerIcon = endPin;
        endInfo.anchorU = 0.5f;
        endInfo.anchorV = 0.5f;
        endInfo.isShowAddressName = false;

        releaseController();
        mOrderConfirmController = transformToConfirmScene(
                new OrderConfirmSceneParam(startInfo, endInfo, mDeparturePinInfo, mMapChangeListener));
        mCurrentScene = SCENE_CONFIRM;
        if (mOrderConfirmController == null) {
            return;
        }
        DepartureModel startModel = new DepartureModel();
        startModel.setMessage(start.getDisplayName());
        startModel.setArrow(true);
        startModel.setMessageOnly(true);
        addStartMockWindow(startModel);
        if (!TextUtil.isEmpty(end.getDisplayName())) {
            DepartureModel endModel = new DepartureModel();
            endModel.setMessage(end.getDisplayName());
            endModel.setArrow(true);
            endModel.setMessageOnly(true);
            mOrderConfirmController.showEndMarkerInfoWindow(InfoWindowViewFactory.getInfoWindowView(mContext, endModel));
        }
        mOrderConfirmController.setOnStartMarkerInfoWindowClickListener(mStartInfoWindowClickListener);
        mOrderConfirmController.setOnEndMarkerInfoWindowClickListener(mEndInfoWindowClickListener);
        resetMap();
    }

    /** Shows the model as the start's bubble in the confirm scene. */
    public void addStartMockWindow(DepartureModel departureModel) {
        if (mOrderConfirmController != null) {
            mOrderConfirmController.showStartMarkerInfoWindow(InfoWindowViewFactory.getInfoWindowView(mContext, departureModel));
        }
    }

    /** The pick-up pin, started on the form's start; without a start the map stays as it is. */
    protected void enterGetOnScene() {
        Address start = FormStore.getInstance().getStartAddress();
        if (start == null || mView == null || mView.getMapFlowView() == null) {
            return;
        }
        ConfirmGetOnParam param = new ConfirmGetOnParam();
        param.start = new LatLng(start.getLatitude(), start.getLongitude());
        param.pin = mDeparturePinInfo;
        param.zoomLevel = 18.0f;
        param.poiChange = mPinPoiChangedListener;
        param.mapChangeListener = mMapChangeListener;
        releaseController();
        mConfirmGetOnController = mView.getMapFlowView().getPresenter().switch2Scene(
                new ConfirmGetOnScene(param, mView.getMapFlowView().getMapViewHolder()));
        mCurrentScene = SCENE_GET_ON;
        if (mConfirmGetOnController != null) {
            // The pin starts on the start; a drag names the point it stops on.
            mConfirmGetOnController.showDeparturePin(param.start);
        }
    }

    /**
     * The suggestion page over the map for the start (fromStatus 1) or the end (2), centred on
     * the address; the callback gets the page's result. Nothing without the address or without a
     * container of the page for it.
     */
    protected void enterSugPageScene(int fromStatus, Address address, AddressParam.FromType fromType, GlobalSugCallback callback) {
        if (address == null || mSugPageContainerId <= 0 || !(mContext instanceof Activity)
                || ((Activity) mContext).findViewById(mSugPageContainerId) == null) {
            mLogger.error("ConfirmMapFlowDelegate no sug page: address=" + address + " containerId=" + mSugPageContainerId);
            return;
        }
        // The page shows its suggestion container in place of its components.
        doPublish("event_show_sug_page_container");
        SugPageSceneParam param = new SugPageSceneParam();
        param.pin = mSugDeparturePinInfo;
        param.latLng = new LatLng(address.getLatitude(), address.getLongitude());
        releaseController();
        mSugPageSceneController = transformToSugPageScene(param);
        mCurrentScene = SCENE_SUG_PAGE;
        if (mSugPageSceneController == null) {
            leaveSugPageScene();
            return;
        }
        AddressParam addressParam = AddressUtil.createSugPageAddressParam(mContext, fromStatus, address);
        addressParam.fromType = fromType;
        try {
            mSugPageSceneController.startPoiSelector((Activity) mContext, mSugPageContainerId, addressParam, callback);
            ((Activity) mContext).getFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            mLogger.error("ConfirmMapFlowDelegate sug page failed: " + e);
            leaveSugPageScene();
        }
    }

    /** Back from the suggestion page to the start and end of the form. */
    protected void leaveSugPageScene() {
        doPublish("event_hide_sug_page_container");
        mSugPageSceneController = null;
        enterConfirmScene();
    }

    /** The form's start moved to this address (the pick-up pin or the suggestion page). */
    protected void onStartAddressChanged(Address address) {
        FormStore.getInstance().setInQuotaFence(isInQuotaFence(address));
    }

    /** Whether the start lies in the fence of the car type's quota; none here. */
    protected boolean isInQuotaFence(Address address) {
        return false;
    }

    /** The pin stopped on a named point; a market may guide the passenger to a better one. */
    protected void showDepartureGuideInfo(DepartureAddress departureAddress) {
    }

    private final IPinPoiChangedListener mPinPoiChangedListener = new IPinPoiChangedListener() {
        @Override
        public void onPinPoiChanged(DepartureAddress departureAddress) {
            if (departureAddress == null || departureAddress.getAddress() == null) {
                return;
            }
            FormStore.getInstance().setStartAddress(departureAddress.getAddress());
            onStartAddressChanged(departureAddress.getAddress());
            showDepartureGuideInfo(departureAddress);
            doPublish("event_to_form_departure_load_success", departureAddress);
        }

        @Override
        public void onPinFetchPoiFailed(DepartureAddress departureAddress) {
        }

        @Override
        public void onPinCityChanged(DepartureAddress lastDepartureAddress) {
        }

        @Override
        public void onStartDragging() {
            doPublish("event_to_form_departure_start_drag");
        }

        @Override
        public void onPinLoading(LatLng latLng) {
            doPublish("event_to_form_departure_loading", latLng);
        }
    };

    /** The result of the suggestion page: the chosen ends become the form's and are priced again, then back to the route. */
    private final GlobalSugCallback mSugCallback = new GlobalSugCallback() {
        @Override
        public void setResult(AddressResult result) {
            if (result != null && result.start != null) {
                FormStore.getInstance().updateStartAddressSrcTypeBySug();
                FormStore.getInstance().setStartAddress(result.start);
                onStartAddressChanged(result.start);
            }
            if (result != null && result.end != null) {
                FormStore.getInstance().setEndAddress(result.end);
            }
            doPublish("event_confirm_page_result_callback", result);
            if (result != null && (result.start != null || result.end != null)) {
                doPublish("estimate_get_estimate");
            }
            leaveSugPageScene();
        }

        @Override
        public void onCloseButtonClick() {
            leaveSugPageScene();
        }
    };

    private final OnInfoWindowClickListener mStartInfoWindowClickListener = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            enterSugPageScene(1, FormStore.getInstance().getStartAddress(), AddressParam.FromType.CONFIRM, mSugCallback);
        }
    };

    private final OnInfoWindowClickListener mEndInfoWindowClickListener = new OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            enterSugPageScene(2, FormStore.getInstance().getEndAddress(), AddressParam.FromType.CONFIRM, mSugCallback);
        }
    };

    private void releaseController() {
        mOrderConfirmController = null;
        mConfirmGetOnController = null;
        mSugPageSceneController = null;
    }

    /**
     * The padding also stays with the page (XPanelStore, under the page id): the waiting page that
     * follows the confirm page starts its map with it.
     */
    @Override
    protected Padding getCurrentPadding() {
        Padding padding = super.getCurrentPadding();
        if (padding.bottom > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_map_padding_bottom", padding.bottom);
            XPanelStore.getInstance().addCache(mComponentParams.pageID, bundle);
        }
        if (padding.top > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_map_padding_top", padding.top);
            XPanelStore.getInstance().addCache(mComponentParams.pageID, bundle);
        }
        return padding;
    }

    @Override
    protected ISceneController getSceneController() {
        if (mOrderConfirmController != null) {
            return mOrderConfirmController;
        }
        if (mConfirmGetOnController != null) {
            return mConfirmGetOnController;
        }
        return mSugPageSceneController;
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        if (mSugPageSceneController != null) {
            if (!mSugPageSceneController.onBackPressed()) {
                leaveSugPageScene();
            }
            return true;
        }
        return super.onBackPressed(backType);
    }
}
