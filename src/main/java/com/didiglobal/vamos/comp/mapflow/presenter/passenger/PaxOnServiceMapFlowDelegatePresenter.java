/*
 * Drives the passenger's in-service map. It follows order status changes, switches the map scene
 * to match, and manages the bubbles on the pickup marker, including a countdown after the driver
 * arrives. onAdd subscribes to the order-status event and runs processOrderStatusChanged once.
 * Each run switches the scene, updates the arrival bubble, and only then stores status and
 * substatus, so both steps compare against the previous values. The ETA callbacks, the delayed
 * countdown start and onRemove all share the scene controller, the stored status, the countdown
 * window and a main-thread handler.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.passenger;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.didi.theme.DidiThemeManager;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.component.slideCars.model.ICarBitmapDescriptor;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.map.global.flow.model.StartEndMarkerModel;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.IEtaEdaCallback;
import com.didi.map.global.flow.scene.order.serving.IOraOrderStageCallback;
import com.didi.map.global.flow.scene.order.serving.ISctxStateCallback;
import com.didi.map.global.flow.scene.order.serving.param.ClientParams;
import com.didi.map.global.flow.scene.order.serving.param.OrderParams;
import com.didi.map.global.flow.scene.vamos.model.VamosMarkerModel;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.IVamosPssengerSctxSceneController;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;
import com.didi.map.sdk.nav.inertia.SctxStateInfo;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.service.PsngerOrderStatusService;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.mapflow.factory.InfoWindowViewFactory;
import com.didiglobal.vamos.comp.mapflow.infowindow.callback.CountDownCallback;
import com.didiglobal.vamos.comp.mapflow.infowindow.model.OneMessageModel;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.FindCarCount1LineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.OneLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.infowindow.widget.TwoLineInfoWindow;
import com.didiglobal.vamos.comp.mapflow.util.IconHelper;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class PaxOnServiceMapFlowDelegatePresenter extends AbsPaxMapFlowDelegatePresenter {
    private ISceneController mSceneController;
    /**
     * Starts at -1 so the first order seen always counts as a change, for both the scene switch
     * and the arrival bubble.
     */
    private int mCurrentStatus = -1;
    private int mCurrentSubStatus = -1;
    /**
     * Non-null only while a countdown bubble is running; stopCountInfoWindow and the countdown's
     * onFinish both reset it to null.
     */
    private FindCarCount1LineInfoWindow mCountInfoWindow;
    /**
     * Bound to the main looper, so the delayed countdown start runs on the UI thread; onRemove and
     * every status change clear all of its pending posts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PaxOnServiceMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * ETA/EDA updates from the wait-start scene become a two-line bubble on the start marker; they
     * are dropped once the controller is no longer an order-wait controller.
     */
    private IEtaEdaCallback mWaitStartEtaEdaCallback = new IEtaEdaCallback() {
        @Override
        public void onEtaEdaChanged(EtaEda etaEda) {
            if (etaEda != null && (mSceneController instanceof IVamosOrderWaitController)) {
                TwoLineInfoWindow twoLineInfoWindow = createEtaEdaWindow(etaEda.eta, etaEda.eda);
                ((IVamosOrderWaitController) mSceneController).updateStartMarkerBubble(twoLineInfoWindow);
            }
        }
    };

    /**
     * In the sctx scenes the bubble goes on the start marker under status 14 and on the car marker
     * under status 4; any other status, such as 2, leaves the markers' bubbles untouched.
     */
    private IEtaEdaCallback mSctxEdaCallback = new IEtaEdaCallback() {
        @Override
        public void onEtaEdaChanged(EtaEda etaEda) {
            if (etaEda != null && mSceneController != null) {
                TwoLineInfoWindow twoLineInfoWindow = createEtaEdaWindow(etaEda.eta, etaEda.eda);
                if (mSceneController instanceof IVamosPssengerSctxSceneController) {
                    IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
                    switch (mCurrentStatus) {
                        case 14:
                            controller.showStartMarkerInfoWindow(twoLineInfoWindow);
                            break;
                        case 4:
                            controller.showCarMarkerInfoWindow(twoLineInfoWindow);
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Subscribing comes before the first manual run, so a status change that arrives right
        // after setup is still handled.
        subscribe("vas_event_pax_order_status_changed", mStatusChangedReceiver);
        processOrderStatusChanged();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Pending delayed countdown starts are dropped first, so none can fire after removal; the
        // running countdown is then stopped and its close is tracked.
        mHandler.removeCallbacksAndMessages(null);
        unsubscribe("vas_event_pax_order_status_changed", mStatusChangedReceiver);
        stopCountInfoWindow();
    }

    @Override
    protected ISceneController getSceneController() {
        return mSceneController;
    }


    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mStatusChangedReceiver =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
                @Override
                public void onEvent(String key, BaseEventPublisher.NullEvent value) {
                    processOrderStatusChanged();
                }
            };

    private void processOrderStatusChanged() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        // Without order info nothing changes, and the stored status and substatus keep their old
        // values.
        if (order == null || order.orderDetailModel == null || order.orderDetailModel.orderInfo == null) {
            return;
        }
        processMapSceneSwitch(order);
        processDriverArrive(order);
        // Stored only after both steps, because each compares the new order against the previous
        // status.
        mCurrentStatus = order.status;
        mCurrentSubStatus = order.substatus;
    }

    /**
     * 地图场景切换
     *
     * @param order 订单信息
     */
    private void processMapSceneSwitch(PsngerOrder order) {
        // A change in substatus alone keeps the current scene; only processDriverArrive reacts to
        // it.
        if (order.status == mCurrentStatus) {
            return;
        }
        // The stage passed to the sctx param is 0 for status 14, 1 for status 2 and 2 for status
        // 4; status 1 builds the wait-start scene, and any other status keeps the current
        // controller.
        switch (order.status) {
            case 14:
                mSceneController = transform2PickupScene(buildSctxParam(order.orderDetailModel, 0));
                break;
            case 4:
                // The start marker bubble from the previous sctx scene is hidden before the
                // send-off scene replaces that controller.
                if (mSceneController != null && mSceneController instanceof IVamosPssengerSctxSceneController) {
                    IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
                    controller.hideStartMarkerInfoWindow();
                }
                mSceneController = transform2SendOffScene(buildSctxParam(order.orderDetailModel, 2));
                break;
            case 2:
                mSceneController = transform2ArrivedScene(buildSctxParam(order.orderDetailModel, 1));
                break;
            case 1:
                mSceneController = transform2WaitStartScene(buildWaitStartParam(order.orderDetailModel));
                break;
        }
    }

    /**
     * 司机到达 气泡
     *
     * @param order 订单信息
     */
    private void processDriverArrive(final PsngerOrder order) {
        // Returns only when neither status nor substatus changed; a change in either rebuilds the
        // bubble.
        if (order.status == mCurrentStatus && order.substatus == mCurrentSubStatus) {
            return;
        }
        // A new status or substatus drops the pending countdown start and the running countdown.
        mHandler.removeCallbacksAndMessages(null);
        stopCountInfoWindow();

        if (order.status == 2) {
            if (order.substatus == 20000) {
                // A negative beginCountTime shows a plain arrival bubble now and delays the
                // countdown. Example: beginCountTime -5 posts the countdown start after 5000 ms,
                // beginning from count 0.
                if (order.orderDetailModel.orderInfo.beginCountTime < 0) {
                    OneMessageModel oneMessageModel = new OneMessageModel();
                    oneMessageModel.setContent(ResourcesHelper.getString(mContext, R.string.vas_map_flow_info_window_driver_arrival));
                    OneLineInfoWindow oneLineInfoWindow = InfoWindowViewFactory.getOneLineInfoWindowView(mContext, oneMessageModel);
                    if (mSceneController != null && mSceneController instanceof IVamosPssengerSctxSceneController) {
                        IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
                        controller.showStartMarkerInfoWindow(oneLineInfoWindow);
                        // The "waiting" exposure is tracked only when the bubble could actually be
                        // shown.
                        trackBubble(0 /*等待上车*/);
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //显示倒计时
                            startCountInfoWindow(ResourcesHelper.getString(mContext, R.string.vas_map_flow_info_window_driver_arrival),
                                    order.orderDetailModel.orderInfo.passengerLateTime,
                                    0);
                            trackBubble(1 /*倒计时*/);
                        }
                    }, (-order.orderDetailModel.orderInfo.beginCountTime) * 1000);
                } else {
                    // With beginCountTime of 0 or more, the countdown starts at once from that
                    // value; a passengerLateTime of 0 or less shows no countdown at all.
                    if (order.orderDetailModel.orderInfo.passengerLateTime > 0) {
                        startCountInfoWindow(ResourcesHelper.getString(mContext, R.string.vas_map_flow_info_window_driver_arrival),
                                order.orderDetailModel.orderInfo.passengerLateTime,
                                order.orderDetailModel.orderInfo.beginCountTime);
                        trackBubble(1);
                    }
                }
            } else if (order.substatus == 20001) {
                // Substatus 20001 shows the late bubble directly, with no status query, unlike the
                // end of a countdown.
                onPassengerLate(false);
            }
        } else {
            // When status 2 is left, the arrival bubble on the start marker is hidden; moving
            // between other statuses leaves the marker bubble unchanged.
            if (mCurrentStatus == 2) {
                if (mSceneController != null && mSceneController instanceof IVamosPssengerSctxSceneController) {
                    IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
                    controller.hideStartMarkerInfoWindow();
                }
            }
        }
    }

    /**
     * 构造 sctx 场景参数
     */
    private VamosSctxSceneParam buildSctxParam(PsngerOrderDetailModel psngerOrderDetailModel, int stage) {

        VamosSctxSceneParam vamosSctxSceneParam = new VamosSctxSceneParam();

        // Basic Params
        OrderParams orderParams = new OrderParams(psngerOrderDetailModel.orderInfo.orderId, psngerOrderDetailModel.orderInfo.driverId, OasNationComponentDataUtil.getPhone());
        // The stage comes from processMapSceneSwitch and selects the phase that the sctx scene
        // shows.
        orderParams.orderStage = stage;
        orderParams.srcTag = "";

        // Animation
        orderParams.isShowExtendedAnimation = false;
        orderParams.pickupExtendedAnimDurationInMs = 0;
        vamosSctxSceneParam.orderParams = orderParams;

        StartEndMarkerModel markerModel = new StartEndMarkerModel();
        markerModel.start = new LatLng(psngerOrderDetailModel.orderInfo.startLat, psngerOrderDetailModel.orderInfo.startLng);
        markerModel.startAddressName = psngerOrderDetailModel.orderInfo.startName;
        // The cast expects the themed pickup and dropoff attributes to resolve to bitmap
        // drawables.
        markerModel.startIcon = ((BitmapDrawable) DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon)).getBitmap();
        markerModel.sAnchorU = 0.5f;
        markerModel.sAnchorV = 0.5f;
        markerModel.end = new LatLng(psngerOrderDetailModel.orderInfo.destLat, psngerOrderDetailModel.orderInfo.destLng);
        markerModel.endAddressName = psngerOrderDetailModel.orderInfo.destName;
        markerModel.endIcon = ((BitmapDrawable) DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon)).getBitmap();
        markerModel.eAnchorU = 0.5f;
        markerModel.eAnchorV = 0.5f;
        vamosSctxSceneParam.startEndMarkerModel = markerModel;
        vamosSctxSceneParam.startAddressNameColorResId = R.color.global_driving_start_end_marker_color;
        vamosSctxSceneParam.endAddressNameColorResId = R.color.global_driving_start_end_marker_color;

        // Without trip info the driver's destination falls back to 0,0.
        vamosSctxSceneParam.vamosDriverDestPoint = new LatLng(
                psngerOrderDetailModel.tripInfo != null ? psngerOrderDetailModel.tripInfo.destLat : 0D,
                psngerOrderDetailModel.tripInfo != null ? psngerOrderDetailModel.tripInfo.destLng : 0D);

        vamosSctxSceneParam.carIcons = null;

        // The car image value is captured once, at build time; both descriptors resolve it with
        // the same default car icon as a fallback.
        final String finalCarIcon = psngerOrderDetailModel.carInfo != null ? psngerOrderDetailModel.carInfo.carMapImage : null;
        vamosSctxSceneParam.carMarkerBitmap = new ICarBitmapDescriptor() {
            @Override
            public BitmapDescriptor getBitmapDescriptor() {
                return IconHelper.getInstance().getSmoothDriverIcon(mContext.getApplicationContext(),
                        finalCarIcon,
                        R.drawable.vas_mapflow_default_car_icon);
            }

            @Override
            public BitmapDescriptor getDefaultBitmapDescriptor() {
                return IconHelper.getInstance().getSmoothDriverIcon(mContext.getApplicationContext(),
                        finalCarIcon,
                        R.drawable.vas_mapflow_default_car_icon);
            }
        };

        // The country ISO code comes from the business context, or is "55" when no country info is
        // set.
        vamosSctxSceneParam.clientParams = new ClientParams(
                SystemUtil.getVersionName(mContext),
                this.mBusinessContext.getCountryInfo() != null ? this.mBusinessContext.getCountryInfo().getCountryIsoCode() : "55",
                SystemUtil.getIMEI());

        vamosSctxSceneParam.actor = mActorGetter;
        vamosSctxSceneParam.mapChangeListener = mMapChangeListener;
        vamosSctxSceneParam.etaEdaCallback = mSctxEdaCallback;

        vamosSctxSceneParam.sctxStateCallback = new ISctxStateCallback() {
            @Override
            public void onSctxStateUpdate(SctxStateInfo info) {
            }
        };

        vamosSctxSceneParam.oraSyncOrderStageCallback = new IOraOrderStageCallback() {
            @Override
            public void onAbnormal(int abnormalStatus) {
            }
        };

        return vamosSctxSceneParam;
    }

    /**
     * 构造等待上车参数
     *
     * @param order 订单信息
     */
    private VamosOrderWaitParams buildWaitStartParam(PsngerOrderDetailModel order) {
        VamosOrderWaitParams params = new VamosOrderWaitParams();
        params.mapChangeListener = mMapChangeListener;
        params.actor = mActorGetter;
        params.etaEdaCallback = mWaitStartEtaEdaCallback;

        VamosMarkerModel vamosMarkerModel = new VamosMarkerModel();

        vamosMarkerModel.mPaxStartPosition = new LatLng(order.orderInfo.startLat, order.orderInfo.startLng);
        vamosMarkerModel.mPaxEndPosition = new LatLng(order.orderInfo.destLat, order.orderInfo.destLng);
        // Without trip info the driver's start position falls back to 0,0.
        vamosMarkerModel.mDriverStartPosition = new LatLng(
                order.tripInfo != null ? order.tripInfo.startLat : 0D,
                order.tripInfo != null ? order.tripInfo.startLng : 0D);
        Bitmap startMarkerBmp = ((BitmapDrawable) DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_pickup_icon)).getBitmap();
        Bitmap endMarkerBmp = ((BitmapDrawable) DidiThemeManager.getIns().getResPicker(mContext).getDrawable(R.attr.pin_dropoff_icon)).getBitmap();
        vamosMarkerModel.mDriverStartMarkerBitmap = getBitmap(R.drawable.on_driving_car);
        vamosMarkerModel.mDriverEndMarkerBitmap = getBitmap(R.drawable.onservice_endpoint_car);
        vamosMarkerModel.mPaxStartMarkerBitmap = startMarkerBmp;
        vamosMarkerModel.mPaxEndMarkerBitmap = endMarkerBmp;

        params.mVamosMarkerModel = vamosMarkerModel;

        return params;
    }

    /**
     * Each tick re-shows the same window on the start marker. When the count runs out, the late
     * bubble is shown, an order status query is made, and the remaining count is tracked. The
     * unconditional cast below expects mSceneController to be an IVamosPssengerSctxSceneController
     * when this runs.
     */
    private void startCountInfoWindow(String title, final int lateTime, final int beginCountTime) {
        mCountInfoWindow = new FindCarCount1LineInfoWindow(mContext);
        mCountInfoWindow.setProgressChange(false);
        mCountInfoWindow.setTitle(title);
        mCountInfoWindow.init(lateTime, beginCountTime, 1, new CountDownCallback() {
            @Override
            public void onTick(long tick) {
                if (mSceneController != null && mSceneController instanceof IVamosPssengerSctxSceneController) {
                    IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
                    controller.showStartMarkerInfoWindow(mCountInfoWindow);
                }
            }

            @Override
            public void onFinish() {
                onPassengerLate(true);
                // This checks for null because stopCountInfoWindow may already have cleared the
                // field.
                if (mCountInfoWindow != null) {
                    trackBubbleDisappear(mCountInfoWindow.getCurrentCount());
                    mCountInfoWindow = null;
                }
            }
        });
        mCountInfoWindow.start();
        IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
        // The start marker's current bubble, such as the plain arrival one, is hidden before the
        // countdown window replaces it.
        controller.hideStartMarkerInfoWindow();
        controller.showStartMarkerInfoWindow(mCountInfoWindow);
    }

    private void stopCountInfoWindow() {
        if (mCountInfoWindow != null) {
            // Clearing the field makes a second call a no-op, so the close is tracked only once
            // per countdown.
            mCountInfoWindow.stop(false);
            trackBubbleDisappear(mCountInfoWindow.getCurrentCount());
            mCountInfoWindow = null;
        }
    }

    /**
     * needQuery is true only at the end of a countdown, where the order status service is asked to
     * refresh.
     */
    private void onPassengerLate(boolean needQuery) {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null || order.orderDetailModel == null) {
            return;
        }

        OneMessageModel oneMessageModel = new OneMessageModel();
        oneMessageModel.setContent(ResourcesHelper.getString(mContext, R.string.vas_map_flow_car_pax_late_tips));
        OneLineInfoWindow oneLineInfoWindow = InfoWindowViewFactory.getOneLineInfoWindowView(mContext, oneMessageModel);
        if (mSceneController != null && mSceneController instanceof IVamosPssengerSctxSceneController) {
            IVamosPssengerSctxSceneController controller = (IVamosPssengerSctxSceneController) mSceneController;
            controller.showStartMarkerInfoWindow(oneLineInfoWindow);
            trackBubble(2 /*乘客迟到*/);
        }

        if (needQuery) {
            // This asks the order status service for fresh order data once the countdown has run
            // out.
            PsngerOrderStatusService.getInstance().doQueryOrderStatus();
        }
    }

    private Bitmap getBitmap(int drawable) {
        // The cast expects the resource to be a bitmap drawable.
        return ((BitmapDrawable) mContext.getResources().getDrawable(drawable)).getBitmap();
    }

    /**
     * 司机到站气泡 倒计时
     *
     * @param type 0-等待上车；1-倒计时；2-乘客迟到
     */
    public static void trackBubble(int type) {
        // Each call builds a new one-entry map carrying the bubble type.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        VasOmegaUtil.trackEvent("ibt_gp_vamos_bubble_sw", params);
    }

    /**
     * 司机到站 倒计时气泡关闭
     *
     * @param time 气泡关闭时倒计时值
     */
    public static void trackBubbleDisappear(int time) {
        // The remaining count when the bubble closes is sent as "time".
        Map<String, Object> params = new HashMap<>();
        params.put("time", time);
        VasOmegaUtil.trackEvent("ibt_gp_vamos_timebubble_close_bt", params);
    }
}
