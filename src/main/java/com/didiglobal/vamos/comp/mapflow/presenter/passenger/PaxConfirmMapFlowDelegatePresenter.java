/*
 * Drives the passenger's map through order confirmation with two scenes: a route scene with start
 * and end markers and their info windows, and a get-on scene where a draggable pin picks the
 * boarding point. Bus events from the page switch between the scenes or open the address
 * suggestion page. mCurrentScene records which scene to rebuild when that page closes, and
 * mPinLocation carries the last pin or suggested point across the switch. Pin callbacks record
 * address changes in FormStore and republish the load state as events, while the reset-location
 * button follows the camera's distance from the device location.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.passenger;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.android.didi.theme.DidiThemeManager;
import com.didi.address.AddressResult;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.common.map.Map;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.geton.IVamosConfirmGetOnController;
import com.didi.map.global.flow.scene.vamos.confirm.geton.VamosConfirmGetOnSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.PinStyle;
import com.didi.map.sdk.departure.param.RecPointStyle;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.nation.NationTypeUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.OasAddressUtil;
import com.didiglobal.vamos.comp.mapflow.factory.InfoWindowViewFactory;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.DepartureModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.DepartureInfoWindow;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsConfirmMapFlowDelegatePresenter;
import com.sdk.poibase.AddressParam;
import com.quavaro.R;

public class PaxConfirmMapFlowDelegatePresenter extends AbsConfirmMapFlowDelegatePresenter{

    /**
     * The only two values mCurrentScene takes; each is set at the end of the matching enter
     * method, after its controller exists.
     */
    private static final int SCENE_CONFIRM = 0;
    private static final int SCENE_GET_ON = 1;
    /**
     * leaveSugPageScene reads this to choose which scene to rebuild; an early return in either
     * enter method leaves the older value in place.
     */
    private int mCurrentScene = SCENE_CONFIRM;
    private IVamosConfirmOrderController mOrderConfirmController;
    private IVamosConfirmGetOnController mConfirmGetOnController;
    /**
     * True when the last resolved pin address reported special POIs, which keeps the
     * reset-location button hidden; cleared on each get-on entry and on every failed fetch.
     */
    private boolean hasSpecialPois = false;

    public PaxConfirmMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The route scene is the starting map; the bus and gesture listeners are attached only
        // after it exists.
        enterConfirmScene();
        registerListener();
    }

    @Override
    protected void releaseController() {
        // Only drops references. getSceneController returns the first non-null of these, so each
        // scene entry calls this before storing its new controller; otherwise a stale route
        // controller would keep taking the events.
        mConfirmGetOnController = null;
        mOrderConfirmController = null;
        mSugPageSceneController = null;
    }

    @Override
    protected void leaveSugPageScene(final AddressResult result) {
        super.leaveSugPageScene(result);
        // A suggestion result rebuilds whichever scene was showing before the suggestion page
        // opened.
        if (mCurrentScene == SCENE_CONFIRM) {
            enterConfirmScene();
            resetMap();
            //重新进confirmscene，上一个waitrsp状态下需要隐藏重新定位按钮
            hideResetView();
        } else if (mCurrentScene == SCENE_GET_ON) {
            // Clears the stored departure address, then rebuilds the get-on scene at mPinLocation,
            // which setResult has just set to the chosen point; if mPinLocation is null,
            // enterGetOnScene returns early.
            FormStore.getInstance().setDepartureAddress(null);
            enterGetOnScene(mPinLocation, FormStore.getInstance().getStartAddress());
            // The camera already stands at the picked point: moved onto the pin again, it makes
            // the pin fetch that point's address, as a drag does (far warning, new price).
            if (mConfirmGetOnController != null) {
                mConfirmGetOnController.doBestView(getCurrentPadding());
            }
        }
    }

    /**
     * 切换到估价场景
     */
    private void enterConfirmScene() {
        OasLog.fi("ConfirmMapFlowDelegate enterConfirmScene..");
        Address startAddress = FormStore.getInstance().getStartAddress();
        Address endAddress = FormStore.getInstance().getEndAddress();
        // Both addresses are required; if either is null the method logs and returns before
        // releasing anything, so the previous controller and mCurrentScene stay as they were.
        if (startAddress == null || endAddress == null) {
            OasLog.fe("ConfirmMapFlowDelegate address is empty, startAddress=" + startAddress + " endAddress=" + endAddress);
            return;
        }
        Drawable startDrawable = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        Drawable endDrawable = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);

        // Released only after both addresses passed the check, so a failed entry never leaves the
        // map without a controller.
        releaseController();

        OrderConfirmSceneParam.StartEndInfo start = new OrderConfirmSceneParam.StartEndInfo();
        start.addressInfo = startAddress;
        start.markerIcon = startDrawable;
        // An anchor of 0.5/0.5 centres each marker icon on its coordinate. The end marker leaves
        // isShowAddressName at its default.
        start.anchorU = 0.5f;
        start.anchorV = 0.5f;
        start.isShowAddressName = false;

        OrderConfirmSceneParam.StartEndInfo end = new OrderConfirmSceneParam.StartEndInfo();
        end.addressInfo = endAddress;
        end.markerIcon = endDrawable;
        end.anchorU = 0.5f;
        end.anchorV = 0.5f;

        VamosConfirmOrderSceneParam confirmOrderSceneParam = new VamosConfirmOrderSceneParam();
        confirmOrderSceneParam.startInfo = start;
        confirmOrderSceneParam.endInfo = end;
        confirmOrderSceneParam.mapChangeListener = mMapChangeListener;
        confirmOrderSceneParam.isDrawLine = true;

        // The returned controller is used right away to attach info windows and click listeners.
        mOrderConfirmController = transformToConfirmScene(confirmOrderSceneParam);

        // 展示起点infowindow
        showStartMarkerInfoWindow(startAddress);

        showEndMarkerInfoWindow(endAddress);

        mOrderConfirmController.setOnStartMarkerInfoWindowClickListener(mStartInfoWindowClickListener);
        mOrderConfirmController.setOnEndMarkerInfoWindowClickListener(mEndInfoWindowClickListener);

        mCurrentScene = SCENE_CONFIRM;
        // 清除拖动pin点(1)和sug选点(2)的改址记录
        FormStore.getInstance().removeChangeAddressTypes(1);
        FormStore.getInstance().removeChangeAddressTypes(2);
    }

    /**
     * Convenience entry that turns the stored start address into the pin's starting point; the bus
     * event for the confirm-address card comes through here.
     */
    private void enterGetOnScene(final Address startAddress) {
        OasLog.fi("ConfirmMapFlowDelegate enterGetOnScene..");
        if (startAddress == null) {
            OasLog.fi("ConfirmMapFlowDelegate startAddress is empty!");
            return;
        }
        LatLng startLatLng = new LatLng(startAddress.getLatitude(), startAddress.getLongitude());
        enterGetOnScene(startLatLng, startAddress);
    }

    /**
     * 切换到上车点确认场景
     */
    private void enterGetOnScene(final LatLng startLatLng, final Address startAddress) {
        OasLog.fi("ConfirmMapFlowDelegate enterGetOnScene..");
        if (startLatLng == null) {
            OasLog.fi("ConfirmMapFlowDelegate startLatLng is empty!");
            return;
        }
        // Reset so that the first address result in the new scene decides the reset button afresh.
        hasSpecialPois = false;

        OasLog.fi("ConfirmMapFlowDelegate enterGetOnScene..startLatLng->" + startLatLng);

        VamosConfirmGetOnSceneParam confirmGetOnSceneParam = new VamosConfirmGetOnSceneParam();
        //画线
        int lineColor = DidiThemeManager.getIns().getResPicker(mContext).getColor(R.attr.wait_rsp_pin_navi_line_color);

        RecPointStyle recpointStyle = new RecPointStyle();
        // Both pin icons are cast to BitmapDrawable, so these resources must be bitmap drawables
        // or the cast throws.
        recpointStyle.icon = ((BitmapDrawable) getHost().getResources().getDrawable(R.drawable.sctx_dynamic_recpoint_icon)).getBitmap();
        recpointStyle.selectedIcon = ((BitmapDrawable) getHost().getResources().getDrawable(R.drawable.sctx_dynamic_recpoint_selected_icon)).getBitmap();

        PinStyle pinStyle = new PinStyle();
        int bigCircleColor = ResourcesHelper.getColor(mContext, R.color.oas_color_4A4C5B);
        int smallCircleColor = ResourcesHelper.getColor(mContext, R.color.oas_color_00C8A7);
        pinStyle.bigCircleColor = bigCircleColor;
        pinStyle.smallCircleColor = smallCircleColor;
        // An anchor of 0.5/1.0 puts the bottom centre of the pin on the chosen point, so the pin's
        // tip marks the location.
        pinStyle.anchorX = 0.5f;
        pinStyle.anchorY = 1.0f;
        int rectColor = Color.parseColor("#000000");
        int shadowColor = Color.parseColor("#ffffff");
        pinStyle.rectColor = rectColor;
        pinStyle.shadowColor = shadowColor;
        pinStyle.rectVisible = true;

        confirmGetOnSceneParam.showGuideLine = true;
        confirmGetOnSceneParam.guideLineColor = lineColor;
        confirmGetOnSceneParam.pinStartLatLng = startLatLng;
        confirmGetOnSceneParam.startAddress = startAddress;
        confirmGetOnSceneParam.pinInfo = mDeparturePinInfo;
        confirmGetOnSceneParam.pinStyle = pinStyle;
        confirmGetOnSceneParam.recPointStyle = recpointStyle;
        // The get-on scene opens at zoom 18.
        confirmGetOnSceneParam.zoomLevel = 18.0f;

        confirmGetOnSceneParam.departurePinChangedListener = mDeparturePinChangedListener;
        confirmGetOnSceneParam.mapChangeListener = mMapChangeListener;

        // Checked before mCurrentScene changes below. Coming from the route scene, the old pin
        // point is dropped; a rebuild from within the get-on scene keeps the point that
        // leaveSugPageScene passed in.
        if (mCurrentScene == SCENE_CONFIRM) {
            //进入getonscene时，初始状态下无按钮，未滑动，需要清除上次状态
            mPinLocation = null;
        }

        releaseController();

        mConfirmGetOnController = transformToGetOnScene(confirmGetOnSceneParam);

        mCurrentScene = SCENE_GET_ON;
    }

    /**
     * True only when both the device location and the point are known and their distance is
     * strictly above 10.0; at exactly 10.0, or with no device fix, it returns false. Note that
     * distanceTo receives longitude before latitude.
     */
    private boolean isShowResetLocation(LatLng latLng) {
        DIDILocation location = NationTypeUtil.getNationComponentData().getDidiLocation();
        if (location != null && latLng != null
                && location.distanceTo(latLng.longitude, latLng.latitude)
                > 10.0) {
            return true;
        }
        return false;
    }

    private void showStartMarkerInfoWindow(final Address address) {
        if (mOrderConfirmController == null) {
            return;
        }
        DepartureModel model = new DepartureModel();
        // The start window is always shown when a controller exists, with the current-location
        // string passed as the fallback text for the address name.
        model.setMessage(OasAddressUtil.getAddressDisplayName(address, mContext.getString(R.string.oas_map_flow_current_location)));
        model.setArrow(true);
        model.setMessageOnly(true);
        DepartureInfoWindow startWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);

        mOrderConfirmController.showStartMarkerInfoWindow(startWindow);
    }

    private void showEndMarkerInfoWindow(final Address address) {
        // Unlike the start window, the end window is skipped when the address or its display name
        // is empty.
        if (address == null || TextUtil.isEmpty(address.getDisplayName())
                || mOrderConfirmController == null) {
            return;
        }

        DepartureModel model = new DepartureModel();
        model.setMessage(address.getDisplayName());
        model.setArrow(true);
        model.setMessageOnly(true);
        DepartureInfoWindow endWindow = InfoWindowViewFactory.getInfoWindowView(mContext, model);

        mOrderConfirmController.showEndMarkerInfoWindow(endWindow);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListener();
    }

    private void registerListener() {
        // One listener object serves both confirm keys and tells them apart by the key. Every
        // subscription here must have a matching unsubscribe call in unregisterListener.
        subscribe("vas_event_show_sug_page", mShowSugPageListener);
        subscribe("vas_event_show_confirm_price", mConfirmStateListener);
        subscribe("vas_event_show_confirm_address", mConfirmStateListener);
        subscribe("vas_event_map_get_on_scene_show_pin", mShowPinListener);
        // The gesture listener is added to the map itself, so it has to be removed in onRemove to
        // drop the map's reference to it.
        mView.getMapFlowView().getMapView().getMap().addOnMapGestureListener(mMapGestureListener);
    }

    private void unregisterListener() {
        unsubscribe("vas_event_show_sug_page", mShowSugPageListener);
        unsubscribe("vas_event_show_confirm_price", mConfirmStateListener);
        unsubscribe("vas_event_show_confirm_address", mConfirmStateListener);
        unsubscribe("vas_event_map_get_on_scene_show_pin", mShowPinListener);
        mView.getMapFlowView().getMapView().getMap().removeOnMapGestureListener(mMapGestureListener);
    }
    // 此处主要是区分是估价还是上车点，判断使用哪个Controller来接管事件
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mConfirmStateListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            //显示估价区地图
            if ("vas_event_show_confirm_price".equals(key)) {
                // The price event shows the route scene; the address event below shows the get-on
                // scene at the stored start address.
                enterConfirmScene();
            } else if ("vas_event_show_confirm_address".equals(key)) {
                enterGetOnScene(FormStore.getInstance().getStartAddress());
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowSugPageListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if ("vas_event_show_sug_page".equals(key)) {
                    AddressParam.FromType fromType = AddressParam.FromType.GET_ON;
                // The suggestion page opens on the current departure address with the GET_ON
                // source type.
                enterSugPageScene(
                        1,
                        FormStore.getInstance().getDepartureAddress(), fromType,
                        new GlobalSugCallback() {

                            @Override
                            public void onCloseButtonClick() {
                                leaveSugPageScene();
                            }

                            @Override
                            public void setResult(AddressResult result) {
                                // A result without a start address is ignored, which leaves the
                                // suggestion page open.
                                if (result == null || result.start == null) {
                                    return;
                                }
                                OasLog.fi("mShowSugPageListener:" + result);

                                // Before storing the new start, marks its source as the suggestion
                                // page and records change type 2, which enterConfirmScene clears
                                // again.
                                FormStore.getInstance().updateStartAddressSrcTypeBySug();
                                FormStore.getInstance().addChangeAddressTypes(2);

                                // 存储sug选点的起点
                                PaxConfirmMapFlowDelegatePresenter.this.mPinLocation = new LatLng(result.start.getLatitude(), result.start.getLongitude());
                                FormStore.getInstance().setStartAddress(result.start);
                                // mPinLocation and the start address must be stored before this
                                // call, because the get-on rebuild reads both.
                                leaveSugPageScene(result);
                            }
                        });
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowPinListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if ("vas_event_map_get_on_scene_show_pin".equals(key)) {
                OasLog.d("zl-cache-poiselect", "EVENT_GET_ON_SCENE_SHOW_PIN ... setDepartureLocation...");
                // The card is up now: the pin settles over the start and loads its address for it.
                if (mConfirmGetOnController != null) {
                    mConfirmGetOnController.doBestView(getCurrentPadding());
                }
            }
        }
    };

    /**
     * Pushes the current padding to the get-on controller. It runs only while that scene is active
     * and is posted by resetMap.
     */
    private Runnable delayBestView = new Runnable() {
        public void run() {
            //仅在padding发生变化时重新设置
            if (mConfirmGetOnController != null) {
                Map map = mView.getMapFlowView().getMapView().getMap();
                Padding padding = getCurrentPadding();
                // Padding is re-applied only when it is non-null and differs from the map's
                // current padding, so repeated runs with unchanged layout cost nothing.
                if (padding != null && !padding.equals(map.getPadding())) {
                    LatLng target = map.getCameraPosition().target;
                    mConfirmGetOnController.setPadding(padding);
                }
            }
        }
    };

    /**
     * The reset button shows only when no special POIs were reported and the camera target lies
     * more than 10.0 from the device location; otherwise it is hidden.
     */
    private void handleGetOnResetView() {
        if (!hasSpecialPois
                && isShowResetLocation(mView.getMapFlowView().getMapView().getMap().getCameraPosition().target)) {
            showResetView();
        } else {
            hideResetView();
        }
    }

    /**
     * Every gesture callback returns false, so the map keeps handling each gesture itself.
     */
    private OnMapGestureListener mMapGestureListener = new OnMapGestureListener() {
        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    };

    private IDepartureCompContract.IDepartueCompCallback mDeparturePinChangedListener = new IDepartureCompContract.IDepartueCompCallback() {
        @Override
        public void onStartDragging() {
            // A drag publishes its start and records change type 1, which enterConfirmScene clears
            // again.
            doPublish("vas_event_confirm_address_map_departure_start_drag");
            FormStore.getInstance().addChangeAddressTypes(1);
        }

        @Override
        public void onDepartureLoading(LatLng latLng) {
            // 不管有无获取返回地址，记录发生变化的最终点
            mPinLocation = latLng;
            // Loading is announced before any address arrives; the later result or failure event
            // carries the outcome.
            doPublish("vas_event_confirm_address_map_departure_loading");
        }

        @Override
        public void onDepartureAddressChanged(DepartureAddress departureAddress) {
            // 有可能获取成功了，但是Address为空
            if (departureAddress == null || departureAddress.getAddress() == null) {
                // A missing address is treated as a failed fetch at the point recorded by the last
                // loading callback.
                onFetchAddressFailed(mPinLocation);
                return;
            }

            OasLog.fi("onDepartureAddressChanged->displayName:" + departureAddress.getDepartureDisplayName());

            // 重置按钮状态在此处处理，避免被切回前台或者进入sug页面导致的重置按钮消失
            boolean lastState = hasSpecialPois;
            // The show-reset-map event fires only when the special-POI flag flips. For example,
            // going from false to true publishes it once, and two results in a row with POIs
            // publish nothing the second time.
            hasSpecialPois = departureAddress.hasSpecialPois();
            if (lastState != hasSpecialPois) {
                BaseEventPublisher.getPublisher().publish("vas_event_show_reset_map");
            }
            handleGetOnResetView();

            doPublish("vas_event_confirm_address_map_departure_load_success", departureAddress);
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            // A failure clears the special-POI flag, so the reset button again depends only on the
            // camera distance.
            hasSpecialPois = false;
            handleGetOnResetView();
            Address address = null;
            // Builds a placeholder address at the pin's coordinates, with the pin label string as
            // its display name, full name and address, so listeners still get a usable point.
            if (latLng != null) {
                address = new Address();
                address.latitude = latLng.latitude;
                address.longitude = latLng.longitude;
                String pinInfo = ResourcesHelper.getString(mContext, R.string.oas_map_flow_the_pin);
                address.displayName = pinInfo;
                address.fullName = pinInfo;
                address.address = pinInfo;
            }
            // With no point known, the failure event is published with a null address.
            doPublish("vas_event_confirm_address_map_departure_load_failed", address);
        }
    };

    @Override
    protected ISceneController getSceneController() {
        // Returns the controller in a fixed order: route scene, then get-on scene, then suggestion
        // page. This relies on releaseController clearing the others whenever a scene is entered.
        if (mOrderConfirmController != null) {
            return mOrderConfirmController;
        } else if (mConfirmGetOnController != null) {
            return mConfirmGetOnController;
        } else if (mSugPageSceneController != null) {
            return mSugPageSceneController;
        }
        return null;
    }

    @Override
    protected void onBestViewClick() {
        // In the get-on scene with a known device location, the button publishes the reset event
        // and refits the pin with the current padding. In every other case it falls back to the
        // default best view.
        if (mConfirmGetOnController != null) {
            LatLng currentLocation = getCurrentLocation();
            if (currentLocation != null) {
                doPublish("vas_event_confirm_address_map_reset_location_clicked");
                mConfirmGetOnController.doBestView(getCurrentPadding());
                return;
            }
        }
        super.onBestViewClick();
    }

    @Override
    protected void resetMap() {
        if (mConfirmGetOnController != null) {
            // Repeated calls are debounced: each call cancels the pending run and posts a new one
            // 200 ms out. Calls at 0 ms and 150 ms therefore give a single run at 350 ms.
            UiThreadHandler.removeCallbacks(delayBestView);
            UiThreadHandler.postDelayed(delayBestView, 200);
        } else {
            super.resetMap();
        }
    }

    private LatLng getCurrentLocation() {
        // Returns null when the location component has no fix yet, which makes onBestViewClick use
        // the default behaviour.
        DIDILocation location = NationTypeUtil.getNationComponentData().getDidiLocation();
        if (location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        }
        return null;
    }
}
