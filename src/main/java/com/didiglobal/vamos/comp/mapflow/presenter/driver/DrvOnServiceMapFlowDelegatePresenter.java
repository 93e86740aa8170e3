/*
 * Drives the driver's map while an order is being served. The current order is read from the order
 * cache when the presenter is added and again on each status-change event. The scene controller is
 * then swapped to wait-start (status 1), pickup (14), arrived (2) or send-off (4). ETA/EDA
 * callbacks from the scene either refresh the start marker bubble or publish formatted time and
 * distance strings. During send-off on a cash trip near the end, they also schedule a debounced
 * pre-finish request whose reply shows a notification and plays speech. Subscriptions made in
 * onAdd are undone in onRemove, which also cancels any pending request.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.driver;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.component.sctx.DriverSctxParam;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.driver.IVamosDriverSctxController;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxOrderInfo;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.oasis.driver.common.request.DrvInTripRequests;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.sdk.util.ResourcesHelper;
import com.didiglobal.oasis.business.event.MapEtaEdaUpdateEvent;
import com.didiglobal.oasis.business.event.MapModeEvent;
import com.didiglobal.oasis.common.notification.VasNotificationUtil;
import com.didiglobal.oasis.common.notification.VasServiceNotificationMgr;
import com.didiglobal.oasis.common.ttsext.TtsHelperNew;
import com.didiglobal.oasis.common.utils.OasI18NUtil;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.OasUtils;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.vamos.comp.mapflow.factory.InfoWindowViewFactory;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.OneMessageModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.OneLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.TwoLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.model.VasPreFinishOrderModel;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsDrvMapFlowDelegatePresenter;
import com.global.didi.elvish.DistanceStyle;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class DrvOnServiceMapFlowDelegatePresenter extends AbsDrvMapFlowDelegatePresenter {

    /**
     * A no-argument Handler binds to the looper of the thread that builds the presenter. It is
     * used only to delay and debounce the pre-finish request.
     */
    private Handler mHandler = new Handler();
    private ISceneController mSceneController;
    /**
     * Status of the last serving order read from the cache. It stays 0 until one is processed, and
     * every callback and event handler checks it before touching the scene.
     */
    private int mCurrentOrderStatus;
    /**
     * Set after the first successful pre-finish reply and never cleared here, so later send-off
     * callbacks stop scheduling requests for the rest of this presenter's life.
     */
    private boolean mRequestCashOrderBroadcast;

    /**
     * A single shared instance, so removeCallbacks can cancel the previously posted request before
     * a new one is posted.
     */
    private Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            requestPreFinishOrder();
        }
    };

    /**
     * Passed only to the wait-start scene. The status and type checks drop a callback that arrives
     * after the scene has already switched, so the cast below cannot fail.
     */
    private IEtaEdaCallback mWaitStartEtaEdaCallback = new IEtaEdaCallback() {
        @Override
        public void onEtaEdaChanged(EtaEda etaEda) {
            if (etaEda == null) {
                return;
            }

            if (mCurrentOrderStatus == 1
                    && mSceneController instanceof IVamosOrderWaitController) {
                TwoLineInfoWindow twoLineInfoWindowView = createEtaEdaWindow(etaEda.eta, etaEda.eda);
                ((IVamosOrderWaitController) mSceneController).updateStartMarkerBubble(twoLineInfoWindowView);
            }
        }
    };

    private IEtaEdaCallback mEtaEdaCallback = new IEtaEdaCallback() {
        @Override
        public void onEtaEdaChanged(EtaEda etaEda) {
            if (etaEda == null) {
                return;
            }
            // Only pickup, arrived and send-off publish text; wait-start updates its bubble
            // through the other callback instead.
            if (mCurrentOrderStatus == 14
                    || mCurrentOrderStatus == 2
                    || mCurrentOrderStatus == 4) {

                // isOnLinePay defaults to 1, so a missing trip or missing pay info never counts as
                // a cash trip and never triggers the request.
                if (mCurrentOrderStatus == 4 && !mRequestCashOrderBroadcast) {
                    int isOnLinePay = 1;

                    DrvTripDetail tripDetail = DrvOrderCache.getInstance().getCurrentTrip();
                    if (tripDetail != null && tripDetail.pay_info != null) {
                        isOnLinePay = tripDetail.pay_info.isOnlinePay;
                    }

                    // Example: a cash trip with eda 450 and a stored threshold of 500 posts the
                    // request 300 ms later. Each callback inside that window removes and reposts
                    // it, so only the last one in a burst actually runs.
                    if (isOnLinePay == 0 && etaEda.eda <= OasSPUtil.getDrvPreFinishDistance(mContext)) {
                        mHandler.removeCallbacks(mRequestRunnable);
                        mHandler.postDelayed(mRequestRunnable, 300);
                    }
                }

                // The distance is clamped to at least 100 before formatting in km with one
                // decimal, so an eda of 40 is shown the same as 100.
                String distance = ResourcesHelper.getString(mContext, R.string.Global_Rider_ETA_bubble_for_vamos_Start_distance_Ynrh,
                        OasI18NUtil.formatDistance(Math.max(etaEda.eda, 100), DistanceStyle.KM, 1));

                // The ETA is clamped to at least 1 and multiplied by 60 for the countdown
                // formatter. An eta of 0 is therefore shown as 60.
                String eda = ResourcesHelper.getString(mContext, R.string.Global_Rider_ETA_bubble_for_vamos_Start_distance_bYhY,
                        OasI18NUtil.formatCountDown(Math.max(etaEda.eta, 1) * 60));

                // The countdown string, held in eda, goes first and the distance string second.
                doPublish("event_map_eta_eda_update", new MapEtaEdaUpdateEvent(eda, distance));
            }
        }
    };

    /**
     * Listens for payload-free events. A status change rebuilds the scene. A navigation click
     * reaches the scene only when the current controller is the driver sctx type, so it is ignored
     * during wait-start.
     */
    private BaseEventPublisher.OnEventListener mEventReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            switch (key) {
                case "vas_event_drv_order_status_changed":
                    processOrderStatusChanged();
                    break;
                case "event_map_navigation_click":
                    if (mSceneController instanceof IVamosDriverSctxController) {
                        ((IVamosDriverSctxController) mSceneController).onNavButtonClick();
                    }
                    break;
            }
        }
    };

    /**
     * Any camera mode change is forwarded; changeMapMode decides whether the current status allows
     * it.
     */
    private BaseEventPublisher.OnEventListener mModeEventReceiver = new BaseEventPublisher.OnEventListener<MapModeEvent>() {
        @Override
        public void onEvent(String key, MapModeEvent event) {
            changeMapMode(event.mode);
        }
    };

    public DrvOnServiceMapFlowDelegatePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_drv_order_status_changed", mEventReceiver);
        subscribe("event_map_navigation_click", mEventReceiver);
        subscribe("event_map_mode_click", mModeEventReceiver);
        // Called after subscribing so the scene matches the cached order immediately instead of
        // waiting for the first status event.
        processOrderStatusChanged();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancels a pending pre-finish request so it cannot fire after the presenter is removed.
        mHandler.removeCallbacks(mRequestRunnable);
        unsubscribe("vas_event_drv_order_status_changed", mEventReceiver);
        unsubscribe("event_map_navigation_click", mEventReceiver);
        unsubscribe("event_map_mode_click", mModeEventReceiver);
    }

    @Override
    protected ISceneController getSceneController() {
        return mSceneController;
    }

    @Override
    protected Padding getCurrentPadding() {
        Padding padding = super.getCurrentPadding();
        // Reserves 68dp at the bottom by adding it to the padding returned by the parent, so map
        // content stays clear of the bar below it.
        int navBarHeight = (int) mContext.getResources().getDimension(R.dimen.ggk_dimen_68dp);
        padding.bottom += navBarHeight;
        return padding;
    }

    private void requestPreFinishOrder() {
        DrvOrderDetail order = DrvOrderCache.getInstance().getCurrentOrder();
        // Status is checked again when the delayed runnable actually runs, because the order may
        // have left send-off during the 300 ms delay.
        if (order != null && mCurrentOrderStatus == 4) {
            Map<String, Object> params = new HashMap<>();
            params.put("oid", order.getOrderId());
            DrvInTripRequests.preFinishOrder(params, new OasResponseListener<VasPreFinishOrderModel>() {
                @Override
                public void onSuccess(VasPreFinishOrderModel data) {
                    super.onSuccess(data);
                    // Set before the pushInfo check, so a reply without push content still stops
                    // any further requests.
                    mRequestCashOrderBroadcast = true;
                    if (data.pushInfo == null) {
                        return;
                    }
                    // In the foreground an in-app notification view is shown; otherwise a system
                    // notification is used. The speech below plays in both cases.
                    if (OasUtils.isAppFront()) {
                        VasServiceNotificationMgr.showNotificationWithView(mContext,
                                data.pushInfo.title, data.pushInfo.content, "", "driver", VasBusinessUtils.getCurrentProductId());
                    } else {
                        VasNotificationUtil.getInstance(mContext).showNotification(data.pushInfo.title, data.pushInfo.content, false, true);
                    }

                    //播放后台tts语音
                    TtsHelperNew.manualPlay(data.pushInfo.content);
                }
            });
        }
    }

    private void processOrderStatusChanged() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();

        // A missing or non-serving order leaves both the status and the current controller
        // unchanged.
        if (detail == null || !detail.isServing()) {
            return;
        }
        // Statuses other than the four cases update only this field and keep the previous
        // controller, which turns off the status-gated callbacks.
        mCurrentOrderStatus = detail.getStatus();
        switch (detail.getStatus()) {
            case 1:
                mSceneController = transform2WaitStartScene(buildWaitStartParam(detail));
                break;
            case 14:
                mSceneController = transform2PickupScene(buildSctxParam(detail));
                break;
            case 2:
                mSceneController = transform2ArrivedScene(buildSctxParam(detail));

                // In the arrived scene the marker bubble shows the rider's start name. The cast
                // relies on the arrived transform returning a driver sctx controller.
                OneMessageModel startModel = new OneMessageModel();
                startModel.setContent(detail.order_info.start_name);
                OneLineInfoWindow oneLineInfoView = InfoWindowViewFactory.getOneLineInfoWindowView(mContext, startModel);
                ((IVamosDriverSctxController) mSceneController).updateMarkerBubble(oneLineInfoView);
                break;
            case 4:
                mSceneController = transform2SendOffScene(buildSctxParam(detail));
                break;
        }
    }

    private void changeMapMode(CameraMode mode) {
        // Because && binds tighter than ||, the type check applies only to status 4. For status 14
        // the cast happens without it.
        if ((mCurrentOrderStatus == 14) || (mCurrentOrderStatus == 4
                && mSceneController instanceof IVamosDriverSctxController)) {
            ((IVamosDriverSctxController) mSceneController).setCameraMode(mode);
        }
    }

    /**
     * Builds wait-start params using the wait-start ETA callback. Rider start and end always come
     * from order_info. Driver start and end are added only when a trip is cached.
     */
    private VamosOrderWaitParams buildWaitStartParam(DrvOrderDetail detail) {
        VamosOrderWaitParams vamosOrderWaitParams = new VamosOrderWaitParams();
        vamosOrderWaitParams.mapChangeListener = mMapChangeListener;
        vamosOrderWaitParams.etaEdaCallback = mWaitStartEtaEdaCallback;
        VamosMarkerModel vamosMarkerModel = new VamosMarkerModel();
        vamosMarkerModel.mPaxStartPosition = new LatLng(detail.order_info.start_lat, detail.order_info.start_lng);
        vamosMarkerModel.mPaxEndPosition = new LatLng(detail.order_info.dest_lat, detail.order_info.dest_lng);

        DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();

        if (trip != null) {
            vamosMarkerModel.mDriverStartPosition = new LatLng(trip.start_lat, trip.start_lng);
            vamosMarkerModel.mDriverEndPosition = new LatLng(trip.dest_lat, trip.dest_lng);
        }


        // Each themed or plain drawable is cast to BitmapDrawable, so the casts require every one
        // of these resources to be a bitmap drawable.
        Drawable drawablePickUp = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon);
        BitmapDrawable bitmapDrawablePickUp = (BitmapDrawable) drawablePickUp;
        Bitmap pickupBitmap = bitmapDrawablePickUp.getBitmap();

        Drawable drawableDropOff = DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon);
        BitmapDrawable bitmapDrawableDropOff = (BitmapDrawable) drawableDropOff;
        Bitmap dropoffBitmap = bitmapDrawableDropOff.getBitmap();

        Drawable drawableDriverStart = mContext.getResources().getDrawable(R.drawable.pin_driver);
        BitmapDrawable bitmapDrawableDriverStart = (BitmapDrawable) drawableDriverStart;
        Bitmap driverStartBitmap = bitmapDrawableDriverStart.getBitmap();

        Drawable drawableDriverEnd = mContext.getResources().getDrawable(R.drawable.onservice_driver_car_icon_normal);
        BitmapDrawable bitmapDrawableDriverEnd = (BitmapDrawable) drawableDriverEnd;
        Bitmap driverEndBitmap = bitmapDrawableDriverEnd.getBitmap();

        vamosMarkerModel.mDriverStartMarkerBitmap = driverStartBitmap;
        vamosMarkerModel.mDriverEndMarkerBitmap = driverEndBitmap;
        vamosMarkerModel.mPaxStartMarkerBitmap = pickupBitmap;
        vamosMarkerModel.mPaxEndMarkerBitmap = dropoffBitmap;
        vamosOrderWaitParams.mVamosMarkerModel = vamosMarkerModel;
        return vamosOrderWaitParams;
    }

    /**
     * Builds params for the pickup, arrived and send-off scenes, all sharing the status-gated ETA
     * callback. A null detail returns params without orderInfo.
     */
    private VamosDriverSctxParam buildSctxParam(DrvOrderDetail detail) {
        VamosDriverSctxParam param = new VamosDriverSctxParam();
        param.mapChangeListener = mMapChangeListener;
        param.etaEdaCallback = mEtaEdaCallback;
        VamosDriverSctxOrderInfo orderInfo = new VamosDriverSctxOrderInfo();

        OrderInfo info = new OrderInfo();
        if (detail != null) {
            info.setOrderId(detail.getOrderId());
            info.setOrderStage(detail.getStatus());

            // Avatar and passenger id are each optional, so a missing block just leaves that field
            // unset.
            if (detail.passenger_info != null) {
                info.setPassengerHeadUrl(detail.passenger_info.avatar);
            }

            if (detail.order_info != null) {
                info.setPassengerId(String.valueOf(detail.order_info.passengerId));
            }
            orderInfo.orderInfo = info;

            // Rider pins are passed as theme-resolved resource ids, while the driver pins below
            // use fixed drawable ids.
            int startResId = DidiThemeManager.getIns().getResPicker(mContext).getResIdByTheme(R.attr.pin_pickup_icon);
            int dropOffResId = DidiThemeManager.getIns().getResPicker(mContext).getResIdByTheme(R.attr.pin_dropoff_icon);

            // Without order_info, orderInfo carries only the share-track OrderInfo and no start,
            // end or driver points.
            if (detail.order_info != null) {
                orderInfo.orderStartPoint = new DriverSctxParam.Point(new LatLng(detail.order_info.start_lat,
                        detail.order_info.start_lng), detail.order_info.start_name, startResId);

                orderInfo.orderEndPoint = new DriverSctxParam.Point(new LatLng(detail.order_info.dest_lat,
                        detail.order_info.dest_lng), detail.order_info.dest_name, dropOffResId);

                DrvTripDetail trip = DrvOrderCache.getInstance().getCurrentTrip();

                if (trip != null) {
                    // Driver points take their coordinates from the cached trip but their labels
                    // from the rider's start and destination names.
                    orderInfo.driverStartPoint = new DriverSctxParam.Point(new LatLng(trip.start_lat, trip.start_lng),
                            detail.order_info.start_name, R.drawable.pin_driver);

                    orderInfo.driverEndPoint = new DriverSctxParam.Point(new LatLng(trip.dest_lat, trip.dest_lng),
                            detail.order_info.dest_name, R.drawable.onservice_driver_car_icon_normal);
                }
            }

            // Assigned only when detail is non-null.
            param.orderInfo = orderInfo;
        }

        return param;
    }
}
