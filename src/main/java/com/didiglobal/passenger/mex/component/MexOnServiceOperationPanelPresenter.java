/*
 * On-service operation panel presenter that handles a cancelled trip reported back from a launched
 * screen. onActivityResult looks for request 101 with RESULT_OK and a true isCancelTrip extra. On
 * a match it fetches the order detail instead of running the parent handler. loadOrderDetail picks
 * the request path by the new-trip switch, and every listener callback dismisses dialog 11. Only a
 * successful fetch hides the notification and moves on to the end-service page with the
 * cancelled-order flag set, through forwardCancelServicePage.
 */
package com.didiglobal.passenger.mex.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.component.business.event.TripSwitchSceneEvent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NotificationUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.core.ComponentParams;
import com.didi.component.operationpanel.impl.presenter.GlobalOnServiceOperationPanelPresenter;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.v2.TravelUtil;
import com.quavaro.R;

public class MexOnServiceOperationPanelPresenter extends GlobalOnServiceOperationPanelPresenter {

    public MexOnServiceOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int requestResult, Intent data) {
        //行程已取消时拉取订单详情并进入取消行程页
        if (requestCode == 101 && requestResult == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to false, so a plain OK result with no such flag still
            // reaches the parent handler.
            boolean isCancelTrip = data.getBooleanExtra("isCancelTrip", false);
            if (isCancelTrip) {
                loadOrderDetail();
                // Returning here keeps the parent handler from also acting on this result.
                return;
            }
        }
        super.onActivityResult(requestCode, requestResult, data);
    }

    private void loadOrderDetail() {
        // The current order is read once, and its oid keys whichever detail request runs below.
        CarOrder order = CarOrderHelper.getOrder();
        ITravelOrderListener listener = new ITravelOrderListener() {

            @Override
            public void onSuccess(ICarOrder order) {
                dismissDialog(11);
                NotificationUtils.getInstance(mContext).hideNotification();
                forwardCancelServicePage();
            }

            @Override
            public void onTimeout(String errorInfo) {
                dismissDialog(11);
                // A timeout shows the error text from the request itself, while error and fail
                // both show the same fixed string resource.
                ToastHelper.showLongCompleted(mContext, errorInfo);
            }

            @Override
            public void onError(int errno, String errmsg) {
                dismissDialog(11);
                ToastHelper.showShortInfo(mContext, R.string.car_get_order_detail_fail);
            }

            @Override
            public void onFail(int errno, String errmsg) {
                dismissDialog(11);
                ToastHelper.showShortInfo(mContext, R.string.car_get_order_detail_fail);
            }
        };
        // The same switch chooses the route here and in forwardCancelServicePage, so the fetch and
        // the page change follow the same trip flow.
        if (NewUISwitchUtils.isNewTrip()) {
            TravelUtil.getOrderDetail(mComponentProxy.getSession(), order.oid, listener);
        } else {
            CarRequest.getOrderDetail(mContext, order.oid, listener);
        }
    }

    private void forwardCancelServicePage() {
        // These flags reach the next page either inside a scene switch event or through a forward,
        // depending on the new-trip switch.
        Bundle b = new Bundle();
        b.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        b.putBoolean("back_visibility", true);
        b.putBoolean("extra_end_service_show_order_cancel", true);
        if (NewUISwitchUtils.isNewTrip()) {
            doPublish("event_trip_switch_scene", new TripSwitchSceneEvent(10403, b));
        } else {
            forward(1015, b);
        }
    }
}
