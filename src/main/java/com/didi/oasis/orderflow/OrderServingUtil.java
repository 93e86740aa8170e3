/*
 * Turns a trip id or deep-link URL into navigation to the matching order-flow page.
 * processTrip2Pages fetches the trip detail through OrderServingBiz, and dispatchOrderDetail maps
 * the trip status to a page template id and a Bundle of extras; forwardPage first tells every
 * registered ITripRecoverCallback and then routes through PageRouter when
 * IPresenter.templateMapping knows the template. The single instance holds the callback list, so a
 * listener registered once sees every forward until it is removed.
 */
package com.didi.oasis.orderflow;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.app.router.PageRouter;
import com.didi.component.core.Animations;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.orderflow.model.ResponseOrderDetailListener;
import com.didi.oasis.orderflow.request.OrderServingBiz;
import com.didi.oasis.utils.event.EventPublisher;
import com.didi.sdk.util.ToastHelper;
import com.didiglobal.oasis.travel.base.net.OasBffCallback;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.quavaro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class OrderServingUtil {

    public static final String ORDER_SOURCE_TRIP_CARD = "trip_card";
    public static final String ORDER_SOURCE_GOTO_ORDER_DETAIL_BRIDGE = "goto_order_detail_bridge";

    interface refreshOrderInfoWithCallBack {
        void bizcallBack();
    }

    private static OrderServingUtil instance;

    private List<ITripRecoverCallback> listeners = new ArrayList<>();

    private OrderServingUtil() {}

    public static OrderServingUtil getInstance() {
        if (instance == null) {
            instance = new OrderServingUtil();
        }

        return instance;
    }

    /**
     * 刷新订单详情
     */
    public void refreshOrderInfo(final Context context, final String tripId) {
        // Passes an empty order id; only an available detail publishes
        // vas_event_drv_get_order_detail_success, and any other result publishes nothing.
        OrderServingBiz.getTripDetail(context, tripId, "", new OasBffCallback<DrvTripDetail>(
                new OasResponseListener<DrvTripDetail>() {
                    @Override
                    public void onFinish(DrvTripDetail detail) {
                        if (detail != null && detail.isAvailable()) {
                            EventPublisher.doPublish("vas_event_drv_get_order_detail_success", null);
                        }
                    }
                }
        ));
    }

    /**
     * 解析url信息并跳转到对应的订单流程页
     */
    public void processTrip2Url(final Context context, final String url) {

        if(TextUtils.isEmpty(url)){
            return;
        }

        try {
            // The URL is percent-decoded as UTF-8 before parsing, so encoded query values such as
            // trip_id are read in plain form.
            final Uri uri = Uri.parse(URLDecoder.decode(url, "utf-8"));
            final String tripId = uri.getQueryParameter("trip_id");
            final String orderId = uri.getQueryParameter("order_id");
            String source = uri.getQueryParameter("source");
            Bundle bundle = new Bundle();
            bundle.putString("bundle_extra_trip_id", tripId);
            Animations animations = new Animations(
                    R.anim.slide_in,
                    0,
                    0, R.anim.slide_out);

            // The prefix checks run on the raw url, not the decoded one; a URL matching neither
            // prefix parses its parameters and then does nothing.
            if(url.startsWith("dFindRiders")){
                bundle.putString("bundle_extra_source", source);
                // Template 10503 is the same page chosen for status-0 trips opened from any source
                // other than a trip card.
                forwardPage(10503,
                        bundle,
                        animations);
            }else if(url.startsWith("dSwitchRider")){
                // Passes a null source and driver id 0, so the target page receives those values
                // in its bundle.
                processTrip2Pages(context, tripId, orderId, null, 0);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 依据订单状态跳转页面
     */
    public void processTrip2Pages(final Context context, final String tripId, final String orderId, String orderSource, long driverId) {
        final String source = orderSource;
        OrderServingBiz.getTripDetail(context, tripId, orderId, new OasBffCallback<DrvTripDetail>(
                new ResponseOrderDetailListener(tripId) {
                    @Override
                    public void handleResponse(DrvTripDetail detail) {
                        // An unavailable detail shows its errmsg in a long toast and does not
                        // navigate.
                        if (detail.isAvailable()) {
                            dispatchOrderDetail(detail, orderId, source, driverId);
                        } else {
                            ToastHelper.showLongInfo(context, detail.errmsg);
                        }
                    }

                    @Override
                    public void onFinish(DrvTripDetail detail) {
                        // The loading-stop event is published after super.onFinish returns, on
                        // every finished request.
                        super.onFinish(detail);
                        EventPublisher.doPublish("vas_drv_event_stop_loading", null);
                    }
                }
        ));
    }

    public void processTrip2Pages(final Context context, final String tripId, final String orderId) {
        // Both shorter overloads default the source to an empty string and the driver id to 0.
        processTrip2Pages(context, tripId, orderId, "", 0);
    }

    public void processTrip2Pages(final Context context, final String tripId) {
        processTrip2Pages(context, tripId, null, "", 0);
    }


    private void dispatchOrderDetail(DrvTripDetail detail, String orderId, String source, long driverId) {
        int status = detail.status;
        // page template used when no branch below chooses another one
        int pageTemplate = 10505;
        Bundle bundle = new Bundle();
        bundle.putLong("bundle_extra_driver_id", driverId);

        bundle.putString("bundle_extra_trip_id", detail.trip_id);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        bundle.putBoolean("back_visibility", true);
        bundle.putString("bundle_extra_order_source", source);
        bundle.putString("bundle_extra_order_id", orderId);
        // Status groups: 1, 14, 2 and 4 open template 10504 and allow a cover page; 5 keeps the
        // default and allows a cover page; 7 and 12 keep the default with from_cancel set; 0 and
        // 15 pick their own pages. For example, status 0 with source trip_card gives 10601, while
        // status 0 from any other source gives 10503.
        if(status == 1
                || status == 14
                || status == 2
                || status == 4) {
            pageTemplate = 10504;
            bundle.putBoolean("BUNDLE_KEY_ALLOW_COVER_PAGE", true);

        }else if(status == 5){
            bundle.putBoolean("BUNDLE_KEY_ALLOW_COVER_PAGE", true);

        }else if(status == 0){
            if (TextUtils.equals(source, ORDER_SOURCE_TRIP_CARD)) {
                bundle.putBoolean("back_visibility", true);
                pageTemplate = 10601;
            } else {
                pageTemplate = 10503;
            }

        }else if(status == 15){
            // Only this branch turns the map off, replacing the true value set above.
            bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
            pageTemplate = 10602;

        }else if(status == 7 || status == 12){
            bundle.putBoolean("from_cancel", true);

        }else {
            // Any unlisted status, such as 3, gives -1, which skips both the navigation and the
            // jump event below.
            pageTemplate = -1;
        }

        if(pageTemplate != -1){
            forwardPage(pageTemplate,
                    bundle,
                    new Animations(
                            R.anim.slide_in,
                            0,
                            0,
                            R.anim.slide_out));
            BaseEventPublisher.getPublisher().publish("vas_event_drv_order_serving_util_jump_page");
        }

    }

    private void dispatchOrderDetail(DrvTripDetail detail, String source) {
        dispatchOrderDetail(detail, null, source, 0);
    }

    private void dispatchOrderDetail(DrvTripDetail detail) {
        dispatchOrderDetail(detail, "");
    }

    private void forwardPage(int templateId, Bundle bundle, Animations animations) {
        // Listeners are notified before routing and whether or not the template has a page class,
        // so they also see forwards that PageRouter never receives.
        if (listeners != null) {
            for (ITripRecoverCallback listener : listeners) {
                listener.onTripRecoverForward(templateId, bundle, animations);
            }
        }

        Class clazz = IPresenter.templateMapping.get(templateId);
        if (clazz != null) {
            PageRouter.getInstance().forward(clazz, bundle, animations);
        }
    }

    public interface ITripRecoverCallback {
        void onTripRecoverForward(int templateId, Bundle bundle, Animations animations);
    }

    public void registerListener(ITripRecoverCallback listener) {
        // Null and duplicate listeners are rejected, so each listener is called at most once per
        // forward.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unnRegisterListener(ITripRecoverCallback listener) {
        // contains and remove compare by equals, so an equal but distinct instance also removes
        // the stored one.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
