/*
 * Turns a passenger order into a page jump. orderDetail2Pages fetches the order by oid,
 * dispatchOrderDetail maps its status and sub-status to a page id and bundle, and forwardPage
 * tells the registered callbacks before handing the jump to PageRouter. One shared instance holds
 * the callback list, so callers register and unregister through getInstance(). Loading-stop and
 * jump events go out on BaseEventPublisher.
 */
package com.didiglobal.oasis.common.router;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.app.router.PageRouter;
import com.didi.component.core.Animations;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.base.utils.LogUtil;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.psnger.core.model.request.BaseOrderDetailParams;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderDetail;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

public class VasPaxNavUtil {
    public static final String ORDER_SOURCE_TRIP_CARD = "trip_card";
    public static final String ORDER_SOURCE_GOTO_ORDER_DETAIL_BRIDGE = "goto_order_detail_bridge";

    /**
     * Created on the first getInstance() call and never reset in this class.
     */
    private static VasPaxNavUtil instance;

    private VasPaxNavUtil() {

    }

    /**
     * Callbacks told about every page forward; registerListener keeps this list free of nulls and
     * duplicates.
     */
    private List<IOrderRecoverCallback> listeners = new ArrayList<>();

    /**
     * Receives the same page id, bundle and animations that PageRouter is given, just before the
     * forward happens.
     */
    public interface IOrderRecoverCallback {
        void onOrderRecoverForward(int pageId, Bundle bundle, Animations animations);
    }

    public static VasPaxNavUtil getInstance() {
        if (instance == null) {
            instance = new VasPaxNavUtil();
        }
        return instance;
    }

    /**
     * 通过oid，向服务端获取订单，实例化对象
     *
     * @param oid
     */
    public void orderDetail2Pages(final Context context, String oid, final String tripId, final String source, long driverId) {
        // Only the oid goes into the request. tripId, source and driverId stay in the closure and
        // are applied after the response arrives.
        BaseOrderDetailParams param = new BaseOrderDetailParams();
        param.setOid(oid);

        PsngerRequest.getOrderDetail(context, param, new OasResponseListener<IPsngerOrderDetail>() {
            @Override
            public void onSuccess(IPsngerOrderDetail response) {
                super.onSuccess(response);
                // A successful response goes through the full dispatch, so the page depends on its
                // status; error and failure only log.
                dispatchOrderDetail(context, response, tripId, source, driverId);


            }

            @Override
            public void onError(IPsngerOrderDetail response) {
                super.onError(response);
                LogUtil.fi("doQueryOrderDetail onError ");
            }

            @Override
            public void onFail(IPsngerOrderDetail response) {
                super.onFail(response);
                LogUtil.fi("doQueryOrderDetail onFail ");
            }

            @Override
            public void onFinish(IPsngerOrderDetail response) {
                // The stop-loading event is published from onFinish, not from the success or error
                // branches.
                super.onFinish(response);
                //1、查单完成后，告知 common模块
                BaseEventPublisher.getPublisher().publish("vas_event_stop_loading");
            }
        });
    }

    /**
     * Convenience overload with no trip id and driver id 0. Those two values only matter for
     * status 0 coming from a trip card.
     */
    public void orderDetail2Pages(Context context, String oid, String source) {
        orderDetail2Pages(context, oid, null, source, 0);
    }

    /**
     * Same, but with an empty source, so status 0 always goes to page 10103.
     */
    public void orderDetail2Pages(Context context, String oid) {
        orderDetail2Pages(context, oid, null, "", 0);
    }

    /**
     * 基于历史订单中，冷启动逻辑
     *
     * @param detail
     */
    public void dispatchOrderDetail(Context context, PsngerOrderDetailModel detail) {
        // Wraps the detail model and stores it via PsngerOrderHelper.setOrder before dispatch, so
        // the order is set before any page opens.
        PsngerOrder psngerOrder = new PsngerOrder(detail);
        PsngerOrderHelper.setOrder(psngerOrder);
        dispatchOrderDetail(context, psngerOrder);
    }

    /**
     * 基于订单对象，进行页面跳转
     *
     * @param psngerOrder
     */
    private void dispatchOrderDetail(Context context, IPsngerOrderDetail psngerOrder) {
        dispatchOrderDetail(context, psngerOrder, "");
    }

    private void dispatchOrderDetail(Context context, IPsngerOrderDetail psngerOrder, String source) {
        dispatchOrderDetail(context, psngerOrder, null, source, 0);
    }

    /**
     * 基于订单对象，订单状态与子状态，进行页面跳转，分发页面
     *
     * @param psngerOrder
     * @param tripId      从服务下单拿到的行程id
     */
    private void dispatchOrderDetail(Context context, IPsngerOrderDetail psngerOrder, String tripId, final String source, long driverId) {
        int orderStatus = psngerOrder.getStatus();
        int orderSubStatus = psngerOrder.getSubStatus();
        // pageId stays -1 for any status not listed below; then nothing is forwarded or published.
        int pageId = -1;
        //2.构建 bundle
        Bundle bundle = new Bundle();
        bundle.putString("bundle_extra_order_id", psngerOrder.getOid());
        bundle.putString("bundle_extra_order_source", source);
        // Example: status 11 gives page 10105 with back_visibility and from_cancel true. Statuses
        // 1, 2, 4 and 14 share page 10104 and also set BUNDLE_KEY_ALLOW_COVER_PAGE.
        switch (orderStatus) {
            case 1:
            case 2:
            case 4:
            case 14:
                bundle.putBoolean("back_visibility", true);
                bundle.putBoolean("BUNDLE_KEY_ALLOW_COVER_PAGE", true);
                pageId = 10104;
                break;
            case 5:
                bundle.putBoolean("back_visibility", true);
                pageId = 10105;
                break;
            case 11:
                bundle.putBoolean("back_visibility", true);
                pageId = 10105;
                bundle.putBoolean("from_cancel", true);
                break;
            case 7:
                // Status 7 splits on sub-status: 70000 opens 10202 without a map, while any other
                // sub-status opens 10105 with the map and from_cancel set.
                if (orderSubStatus == 70000) {
                    pageId = 10202;
                    bundle.putBoolean("BUNDLE_KEY_MAP_NEED", false);
                } else {
                    bundle.putBoolean("back_visibility", true);
                    pageId = 10105;
                    bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
                    bundle.putBoolean("from_cancel", true);
                }
                break;
            case 0:
                // Only source "trip_card" reaches 10201 and carries tripId and driverId; any other
                // source, including empty or null, opens 10103.
                if (TextUtils.equals(source, ORDER_SOURCE_TRIP_CARD)) {//点击服务行程卡，跳转到已下单 waittingrsp state1
                    pageId = 10201;
                    bundle.putBoolean("back_visibility", true);
                    bundle.putString("bundle_extra_trip_id", tripId);
                    bundle.putLong("bundle_extra_driver_id", driverId);
                } else {
                    pageId = 10103;
                }
                break;
        }
        //3. 如果有页面，进行跳转。
        if (pageId != -1) {
            // The jump event is published only after forwardPage returns, and only when a page was
            // chosen.
            Animations ani = new Animations(R.anim.slide_in, 0, 0, R.anim.slide_out);
            forwardPage(pageId, bundle, ani);
            BaseEventPublisher.getPublisher().publish("vas_event_key_pax_util_jump_page");
        }
    }

    private void forwardPage(int pageId, Bundle bundle, Animations ani) {
        if (listeners != null) {
            // Callbacks run in registration order, before PageRouter.forward is called.
            for (IOrderRecoverCallback listener : listeners) {
                listener.onOrderRecoverForward(pageId, bundle, ani);
            }
        }
        PageRouter.getInstance().forward(pageId, bundle, ani);
    }

    public void registerListener(IOrderRecoverCallback listener) {
        // Ignores null and any listener already registered, so a listener is never called twice
        // per forward.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unnRegisterListener(IOrderRecoverCallback listener) {
        // Removal uses an equals match; null or unknown listeners are ignored.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
