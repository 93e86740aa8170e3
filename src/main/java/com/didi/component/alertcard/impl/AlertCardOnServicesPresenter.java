/*
 * Shows an alert card when a push reports that the driver may reject the order, offering the rider
 * to cancel the trip. The push listener parses the JSON, builds the card from server texts or
 * local string defaults, and installs a click handler. The negative button just dismisses; the
 * positive one shows loading and calls cancelTrip with the push's order id and intervention type.
 * The result either saves the cancel info and forwards to page 1030, or shows a toast or
 * validation dialog by error code. A second listener dismisses the card when the order status
 * changes to 4003.
 */
package com.didi.component.alertcard.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.alertcard.AbsAlertCardPresenter;
import com.didi.component.alertcard.AlertCardEventTracker;
import com.didi.component.alertcard.IAlertCardView;
import com.didi.component.alertcard.model.AlertCardModel;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarHttpHelper;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NotificationUtils;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.common.net.base.ResponseListener;
import com.didi.travel.psnger.log.LogOutput;
import com.didi.travel.psnger.model.response.CarCancelTrip;
import com.didi.travel.psnger.model.response.CarOrder;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程中司机可能不能接单重新派单
 */
public class AlertCardOnServicesPresenter extends AbsAlertCardPresenter {

    /**
     * Logs the cancel-trip result.
     */
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * Last order status seen by mEventListener, 0 at start; it makes dismiss fire on a change into
     * 4003, not on every repeated status event.
     */
    private int lastOrderStatus;

    public AlertCardOnServicesPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("event_driver_trail_reject_order", pushListener);
        subscribe("event_order_status_received", mEventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_driver_trail_reject_order", pushListener);
        unsubscribe("event_order_status_received", mEventListener);
    }

    @Override
    public void dismiss() {
        // Every dismissal is tracked, whether from the negative button or from the status
        // listener.
        AlertCardEventTracker.trackEvent("gp_pickrefuse_popup_disapper");
        super.dismiss();
    }

    private BaseEventPublisher.OnEventListener pushListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String message) {
            if ("event_driver_trail_reject_order".equals(key)) {
                try {
                    // The event payload is JSON text; invalid JSON throws JSONException, caught
                    // below, and no card is shown.
                    JSONObject json = new JSONObject(message);
                    // optString gives an empty string when oid is absent, so the empty check also
                    // covers a missing key.
                    final String oid = json.optString("oid");
                    JSONObject info = json.optJSONObject("driver_trail_reject_order");
                    if (TextUtils.isEmpty(oid) || info == null) {
                        return;
                    }
                    // No card when the cached order already has status 4003, the same status on
                    // which mEventListener dismisses it.
                    if (CarOrderHelper.getOrderStatus() == 4003) {
                        return;
                    }
                    // Empty when absent; passed unchanged to the cancel request.
                    final String interventionType = info.optString("intervention_type");
                    GLog.d(String.format("EVENT_DRIVER_MAY_NOT_COME oid:%s,intervention_type:%s", oid, interventionType));
                    // Each text falls back to a local string resource only when its key is absent
                    // from the push object.
                    AlertCardModel alertCardModel = new AlertCardModel()
                            .setType(AlertCardModel.TYPE_DRIVER_TRAIL_REJECT_ORDER)
                            .setTitle(info.optString("alert_msg", ResourcesHelper.getString(mContext, R.string.alertcard_driver_reject_order_title)))
                            .setNegativeButton(info.optString("no_cancel_button", ResourcesHelper.getString(mContext, R.string.alertcard_driver_reject_order_negative)))
                            .setPositiveButton(info.optString("cancel_button", ResourcesHelper.getString(mContext, R.string.alertcard_driver_reject_order_positive)));
                    mView.update(alertCardModel);
                    // Replaces any earlier handler, so a later push replaces both the card texts
                    // and the order id and intervention type used on click.
                    setOnCardClickedListener(new IAlertCardView.OnClickListener() {
                        @Override
                        public void onClick(AbsAlertCardPresenter presenter, int id) {
                            // -2: negative button
                            if (-2 == id) {
                                AlertCardEventTracker.trackEvent("gp_pickrefusecl_popup_ck");
                                presenter.dismiss();
                            } else {
                                AlertCardEventTracker.trackEvent("gp_pickrefusect_popup_ck");
                                // Loading is cleared in onError, onFail and onFinish; onFinish
                                // skips it when the presenter is already removed.
                                mView.loading(true);
                                //调用api接口
                                Map<String, Object> pushData = new HashMap<>();
                                pushData.put("intervention_type", interventionType);
                                // Cancels the order id from the push, not the cached order,
                                // passing the intervention type as extra data.
                                CarRequest.cancelTrip(mContext
                                        , oid
                                        , 0
                                        , 2
                                        , ""
                                        , pushData
                                        , new ResponseListener<CarCancelTrip>() {
                                            @Override
                                            public void onError(CarCancelTrip carCancelTrip) {
                                                mView.loading(false);
                                                // Loading is cleared first, then the default error
                                                // handling runs.
                                                super.onError(carCancelTrip);
                                            }

                                            @Override
                                            public void onFail(CarCancelTrip carCancelTrip) {
                                                mView.loading(false);
                                                super.onFail(carCancelTrip);
                                            }

                                            @Override
                                            public void onFinish(final CarCancelTrip cancelTrip) {
                                                // After removal the view and navigation are no
                                                // longer used, so the whole result is ignored.
                                                if(mRemoved){
                                                    return;
                                                }
                                                mView.loading(false);
                                                // A null result only clears loading: no toast, no
                                                // navigation.
                                                if (cancelTrip == null) {
                                                    return;
                                                }

                                                int errno = cancelTrip.getErrorCode();
                                                String error = cancelTrip.getErrorMsg();

                                                // The notification is hidden for every non-null
                                                // result, whatever its error code.
                                                NotificationUtils.getInstance(mContext).hideNotification();

                                                mLogger.info(LogOutput.showOutputLog(cancelTrip, "get cancel trip result"));
                                                // Branches: errno 0 saves and navigates; 1035 shows
                                                // the server message only if it is non-empty; 596
                                                // shows the local busy toast with an error icon; any
                                                // other code goes to CarHttpHelper.validate.
                                                if (cancelTrip.errno == 0) {
                                                    // 取消订单成功
                                                    CarOrder order = CarOrderHelper.getOrder();
                                                    // The cancel result is attached to the cached order
                                                    // only when one exists; the forward below runs
                                                    // either way.
                                                    if (order != null) {
                                                        order.carCancelTrip = cancelTrip;
                                                        CarOrderHelper.saveOrder(order);
                                                    }
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("back_visibility", true);
                                                    // The next page gets a visible back button, the
                                                    // current form business id, and a deeplink page
                                                    // source.
                                                    bundle.putInt("default_select_biz_id", FormStore.getInstance().Bid);
                                                    bundle.putString("page_source", "page_source_deeplink");
                                                    forward(1030, bundle);
                                                } else if (errno == 1035) {
                                                    // 直接提示服务端返回的文案
                                                    if (!TextUtil.isEmpty(error)) {
                                                        ToastHelper.showShortInfo(mContext, error);
                                                    }
                                                } else if (errno == 596) {
                                                    // 系统繁忙
                                                    ToastHelper.showShortInfo(mContext,
                                                            ResourcesHelper.getString(mContext, R.string.global_system_busy_click_toast),
                                                            R.drawable.global_toast_error);
                                                } else {
                                                    Context context = mView.getView().getContext();
                                                    // validate needs a FragmentActivity; with any other
                                                    // context nothing is shown for that error.
                                                    if (context instanceof FragmentActivity) {
                                                        CarHttpHelper.validate((FragmentActivity) mView.getView().getContext(), cancelTrip);
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    });
                    AlertCardEventTracker.trackEvent("gp_pickrefuse_popup_sw");
                    // Show signal is a plain true, published after the view and click handler are
                    // ready.
                    BaseEventPublisher.getPublisher().publish("event_alert_card_show_control",true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String type, BaseEventPublisher.NullEvent nullEvent) {
            if (TextUtils.equals(type, "event_order_status_received")) {
                // Example: events with statuses 3, 3, 4003, 4003 call dismiss once, at the first
                // 4003, because the second 4003 equals lastOrderStatus.
                int orderStatus = CarOrderHelper.getOrderStatus();
                if(orderStatus != lastOrderStatus){
                    if(orderStatus == 4003){
                        dismiss();
                    }
                }
                // Updated on every status event, so a later change away from 4003 and back
                // dismisses again.
                lastOrderStatus = orderStatus;
            }
        }
    };
}
