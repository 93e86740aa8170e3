/*
 * Loads the passenger's in-progress orders and hands them to the inherited list handling, using
 * default header and toggle labels wherever the response has no text. The page lifecycle and two
 * subscribed events trigger a refetch: returning home, resuming while at home, and a
 * cancel-timeout event. A row tap shows loading and opens the order detail; the loading stays
 * until a stop-loading event arrives. Collapse, collapse-shown and card-shown actions only send
 * tracking events.
 */
package com.didiglobal.vamos.home.processingorder.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.app.BusinessContext;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.router.VasPaxNavUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.base.net.OasResponseListener;
import com.didiglobal.oasis.travel.common.request.PsngerRequest;
import com.didiglobal.vamos.home.processingorder.model.VasHomeOrderInfoModel;
import com.didiglobal.vamos.home.processingorder.model.VasPaxHomeProcessingOrderModel;

import java.util.HashMap;
import java.util.Map;

public class VasPaxHomeProcessingOrderPresenter extends AbsVasHomeProcessingOrderPresenter {

    private BusinessContext mBizContext;

    public VasPaxHomeProcessingOrderPresenter(ComponentParams params) {
        super(params);
        // Kept because itemClick needs its Context to open the order detail page.
        mBizContext = params.bizCtx;
    }

    @Override
    public void getHomeProcessingTrips() {
        PsngerRequest.getProcessOrder(mContext, new OasResponseListener<VasPaxHomeProcessingOrderModel>()  {
            @Override
            public void onSuccess(VasPaxHomeProcessingOrderModel result) {
                // A null result changes nothing, so the view keeps whatever list and labels it
                // already had.
                if (result != null) {
                    parseData(result.orderList);
                    // Each label keeps its default unless the response has that info block with
                    // non-empty text; for example, a null headInfo leaves the title as "My Trips".
                    String titleText = "My Trips", seeMoreText = "See more", showLessText = "Show less";
                    if(result.headInfo != null && !TextUtils.isEmpty(result.headInfo.text)) titleText = result.headInfo.text;
                    if (result.seeMoreInfo != null && !TextUtils.isEmpty(result.seeMoreInfo.text)) seeMoreText = result.seeMoreInfo.text;
                    if (result.showLessInfo != null && !TextUtils.isEmpty(result.showLessInfo.text)) showLessText = result.showLessInfo.text;
                    mView.setTextInfo(titleText, seeMoreText, showLessText);
                }
            }
        });
    }

    @Override
    public void itemClick(VasHomeOrderInfoModel model) {
        // Published before navigating, so subscribers get it whether or not the detail page opens.
        doPublish("vas_event_dismiss_person_center_new_user_guide");
        Bundle bundle = new Bundle();
        // This loading indicator is hidden only by onStopLoadingListener, which is registered in
        // onAdd.
        showLoading();
        bundle.putString("bundle_extra_order_id", model.orderId);
        VasPaxNavUtil.getInstance().orderDetail2Pages(mBizContext.getContext(), model.orderId, "oasis_home");

        Map<String, Object> params = new HashMap<>();
        // Null model fields are sent as empty strings, so the tracking map never holds a null
        // value.
        params.put("order_type", model.statusText != null ? model.statusText:"");
        params.put("order_id", model.orderId != null ? model.orderId : "");
        VasOmegaUtil.trackEvent("gp_vamosTriplist_ck", params);
    }

    @Override
    public void onCollapseClick(boolean isCollapsed) {
        // The view passes its collapsed flag before the toggle animation ends, so true marks a tap
        // that starts expanding the list; collapsing sends nothing.
        if (isCollapsed) {
            Map<String, Object> params = new HashMap<>();
            params.put("user_type", "rider");
            params.put("passenger_id", OasNationComponentDataUtil.getUid());
            VasOmegaUtil.trackEvent("ibt_vamosmytriplist_more_ck", params);
        }
    }

    @Override
    public void trackShowCollapseEvent() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_type", "rider");
        params.put("passenger_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("ibt_vamosmytriplist_more_sw", params);
    }

    @Override
    public void trackEventCardSw(String omegaKeyEventSw) {
        Map<String, Object> params = new HashMap<>();
        // 固定传值
        params.put("card_id", "paxOrdersCard");
        VasOmegaUtil.trackEvent(omegaKeyEventSw, params);
    }

    @Override
    protected void onBackHome(Bundle data) {
        super.onBackHome(data);
        // Reloads the list whenever the page comes back to home.
        getHomeProcessingTrips();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // mAtHome is an inherited flag; resuming while it is false skips the reload.
        if (mAtHome) {
            getHomeProcessingTrips();
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Each subscribe must be paired with an unsubscribe in onRemove that passes the same
        // listener instance.
        subscribe("vas_event_stop_loading", onStopLoadingListener);
        subscribe("event_pax_order_cancel_timeout", onTimeoutCancelEventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Works because the listeners are final fields, so the instances removed here are the ones
        // added in onAdd.
        unsubscribe("vas_event_stop_loading", onStopLoadingListener);
        unsubscribe("event_pax_order_cancel_timeout", onTimeoutCancelEventListener);
    }

    /**
     * A timed-out cancellation refetches the list; the event's string payload is ignored.
     */
    private final BaseEventPublisher.OnEventListener<String> onTimeoutCancelEventListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String eventType) {
            getHomeProcessingTrips();
        }
    };

    /**
     * Ends the loading that itemClick started.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> onStopLoadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent eventType) {
            hideLoading();
        }
    };

}
