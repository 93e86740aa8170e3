/*
 * Keeps a driver trip in the serving state while this page is shown. onAdd checks that the trip
 * from DrvOrderCache is still serving and makes it current. It then starts serving in
 * ServingControllerClient, registers the status callback and a phone-verification interceptor,
 * starts location tracking by status and preloads share data. Bus events re-run tracking on a
 * status change, forward with the trip id when serving ends, and route pages through
 * OrderServingUtil, as the status callback also does. onRemove drops the callback and, unless
 * isFromOnService is set, ends serving and clears the trip and tracking once the order stops
 * serving.
 */
package com.didiglobal.vamos.comp.service.presenter.driver;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.utils.VamosNavUtils;
import com.didi.oasis.driver.common.IDriverTripStatusCallback;
import com.didi.oasis.driver.common.push.VasDrvCommonPushMsg;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.OrderServingUtil;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;
import com.didi.oasis.statemachine.base.IInterceptAction;
import com.didi.oasis.statemachine.business.ServingControllerClient;
import com.didi.oasis.statemachine.business.model.BaseServingModel;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.GSonUtil;
import com.didiglobal.oasis.common.notification.VasNotificationUtil;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.sharetrip.ShareTripDialogCache;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;

public class OnServiceDriverPresenter extends AbsServicePresenter {

    /**
     * This is true when opened with from_on_service, or after forwarding to the verify page. In
     * either case onRemove removes only this presenter's callback and skips teardown.
     */
    private boolean isFromOnService = false;

    public OnServiceDriverPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        isFromOnService = bundle.getBoolean("from_on_service", false);
        String tripId = bundle.getString("bundle_extra_trip_id");
        DrvTripDetail tripDetail = DrvOrderCache.getInstance().getTrip(tripId);
        // The inverse of the end-trip check: only a trip whose current order is still serving
        // stays here. Otherwise it returns to the root before any serving, callback or tracking
        // setup.
        if (tripDetail == null || tripDetail.current_order == null || !tripDetail.current_order.isServing()) {
            goBackRoot();
            return;
        }
        DrvOrderCache.getInstance().setCurrentTrip(tripDetail);
        ServingControllerClient.getInstance().startServing(tripDetail.current_order);
        ServingControllerClient.getInstance().addTripStatusCallback(callback);
        // Runs when the serving controller intercepts for phone verification, and does nothing if
        // there is no verifyPageInfo. Otherwise it sets isFromOnService first, so that removing
        // this presenter keeps serving running. It then saves the info as JSON in preferences and
        // forwards with the same trip id and from_on_service set to true.
        ServingControllerClient.getInstance().setVerifyPhoneAction(new IInterceptAction() {
            @Override
            public void onStateIntercept(BaseServingModel response) {
                if (response.data.verifyPageInfo != null) {
                    isFromOnService = true;
                    OasSPUtil.setDrvVerifyPageInfo(mContext, GSonUtil.jsonFromObject(response.data.verifyPageInfo));
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_extra_trip_id", tripId);
                    bundle.putBoolean("from_on_service", true);
                    forward(10606, bundle, null);
                }
            }
        });
        // Runs once on entry; later runs come from the status-changed event.
        handleOrderStatus();
        shareDialogPreload();
    }

    @Override
    protected void onRemove() {
        SystemUtils.log(Log.DEBUG, "pushtest", "onremove----", null,
                "com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter", 128);
        super.onRemove();
        // The callback is removed before the early return, so it goes away even when the serving
        // state is kept.
        ServingControllerClient.getInstance().removeTripStatusCallback(callback);
        // 跳转到验证页时保留服务状态
        if (isFromOnService) {
            return;
        }
        ServingControllerClient.getInstance().endServing();
        DrvOrderDetail currentOrder = DrvOrderCache.getInstance().getCurrentOrder();
        // If the current order is missing or still serving, the trip, tracking and nav choices are
        // left as they are; only a finished order clears them.
        if (currentOrder != null && !currentOrder.isServing()) {
            DrvOrderCache.getInstance().setCurrentTrip(null);
            stopTrackingAndStopService();
            VamosNavUtils.clearChoiceCache();
        }
    }

    @Override
    protected void onSubscribeEventReceiver() {
        // mListener serves two keys and tells them apart by key. Each subscription here has a
        // matching unsubscribe below.
        subscribe("vas_event_drv_order_status_changed", mListener);
        subscribe("vas_event_drv_order_serving_end", mListener);
        subscribe("vas_event_key_application_state_changed", applicationStateListener);
        subscribe("vas_event_drv_order_serving_route_to_page", mRedirectPageListener);
    }

    @Override
    protected void onUnsubscribeEventReceiver() {
        unsubscribe("vas_event_drv_order_status_changed", mListener);
        unsubscribe("vas_event_drv_order_serving_end", mListener);
        unsubscribe("vas_event_key_application_state_changed", applicationStateListener);
        unsubscribe("vas_event_drv_order_serving_route_to_page", mRedirectPageListener);
    }

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            switch (key) {
                case "vas_event_drv_order_status_changed":
                    handleOrderStatus();
                    break;
                case "vas_event_drv_order_serving_end":
                    SystemUtils.log(Log.DEBUG, "pushtest", "trip end", null,
                            "com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter$1", 44);
                    // Forwards with the cached current trip's id and with the back control shown.
                    DrvTripDetail tripDetail = DrvOrderCache.getInstance().getCurrentTrip();
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_extra_trip_id", tripDetail.trip_id);
                    bundle.putBoolean("back_visibility", true);
                    forward(10505, bundle);
                    break;
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<DrvTripStatusModel> mRedirectPageListener = new BaseEventPublisher.OnEventListener<DrvTripStatusModel>() {
        @Override
        public void onEvent(String key, DrvTripStatusModel response) {
            // Acts only for the route-to-page key. Like the status callback, it hands the trip and
            // order ids to OrderServingUtil to choose the page.
            if ("vas_event_drv_order_serving_route_to_page".equals(key)) {
                SystemUtils.log(Log.DEBUG, "pushtest", "redirect-----", null,
                        "com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter$2", 62);
                OrderServingUtil.getInstance().processTrip2Pages(mContext, response.tripId, response.getOid());
            }
        }
    };

    /**
     * Registered with the serving controller in onAdd and removed in onRemove. Status changes
     * delivered here reach the same page routing as the route-to-page event.
     */
    private final IDriverTripStatusCallback callback = new IDriverTripStatusCallback() {
        @Override
        public void onOrderStatusChange(DrvTripStatusModel response) {
            SystemUtils.log(Log.DEBUG, "pushtest", "onOrderStatusChange " + response.status, null,
                    "com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter$3", 72);
            OrderServingUtil.getInstance().processTrip2Pages(mContext, response.tripId, response.getOid());
        }

        @Override
        public void onCommonMessageReceive(int type, VasDrvCommonPushMsg response) {
            SystemUtils.log(Log.DEBUG, "pushtest", "recommendMessage" + response, null,
                    "com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter$3", 79);
            // Pushes without a message body are logged but show no notification.
            if (response != null && response.msg != null) {
                VasNotificationUtil
                        .getInstance(mContext)
                        .showNotification(
                                response.msg.notifyTitle,
                                response.msg.notifyDesc,
                                false,
                                true);
            }
        }
    };

    /**
     * 根据订单状态开启定位
     */
    private void handleOrderStatus() {
        // Maps the current order's status to an event name and a location mode. For example,
        // status 2 gives "gp_onservice_service_driver_arrive" and mode 1, and status 1 gives mode
        // 3.
        String statusName = null;
        int status = DrvOrderCache.getInstance().getCurrentOrder().getStatus();
        int locationMode = 0;
        switch (status) {
            case 1:
                statusName = "pas_waitfordriver_sw";
                locationMode = 3;
                break;
            case 2:
                statusName = "gp_onservice_service_driver_arrive";
                locationMode = 1;
                break;
            case 4:
                statusName = "pas_tripservice_sw";
                locationMode = 1;
                break;
            case 14:
                statusName = "pas_drivertopickup_sw";
                locationMode = 1;
                break;
            default:
                break;
        }
        // A mode of 0 means the status is not 1, 2, 4 or 14. In that case tracking does not start
        // and no event is logged.
        if (locationMode != 0) {
            startTracking(locationMode);
        }
        if (statusName != null) {
            VasOmegaUtil.trackEvent(statusName);
        }
    }

    private void shareDialogPreload() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        // Trip share info is fetched only when the host activity, order id and order_info are all
        // present. Trusted contacts are loaded afterwards in every case.
        if (getHost() != null && getHost().getActivity() != null && detail != null && !TextUtils.isEmpty(detail.getOrderId()) && detail.order_info != null) {
            ShareTripDialogCache.getInstance().getTripShareInfo(
                    getHost().getActivity(),
                    detail.getOrderId(),
                    detail.order_info.product_id);
        }
        // 加载被分享人
        ShareTripDialogCache.getInstance().loadingTrustedContactsWithNoCache();
    }
}
