/*
 * Drives the on-trip panel. When the panel event arrives, it requests the panel content from the
 * BFF endpoint, fills the view with the result and calls addViewToXpanel. A second subscription
 * forwards wait-time updates to the view. Both subscriptions are made in onAdd and dropped in
 * onRemove, so the listeners run only between those calls. isUpdateAccept is reset on add, on
 * remove and on each shown response.
 */
package com.didi.component.matchtogo.ontrip.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.didi.bfflib.business.BffRequestUtil;
import com.android.didi.bfflib.business.BffResponseListener;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.matchtogo.ontrip.AbsMTGOnTripPresenter;
import com.didi.component.matchtogo.ontrip.model.MatchOnTripModel;
import com.didi.sdk.apm.SystemUtils;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.EstimateItem;

import java.util.HashMap;
import java.util.Map;

public class MTGOnTripPresenter extends AbsMTGOnTripPresenter implements IGlobalXPanelControllerInflater<IXPanelServiceCardController> {

    public MTGOnTripPresenter(ComponentParams params) {
        super(params);
        // Kept so that the panel listener can later get a Context for the network request.
        businessContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        isUpdateAccept = false;
        // The Long carried by this event is later passed to setOnTripMode together with the
        // fetched model.
        subscribe("event_mtg_match_on_trip_panel", mMatchOnTripPanelListener);
        subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);

    }

    @Override
    public void inflateController(IXPanelServiceCardController controller) {
        // The XPanel card controller is injected here rather than built by the presenter.
        this.mXpanelController = controller;
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_mtg_match_on_trip_panel", mMatchOnTripPanelListener);
        unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        isUpdateAccept = false;
    }

    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String s, UpdateWaitTimeEvent event) {
            // Events with a null payload, and events that arrive before the view exists, are
            // ignored.
            if (event != null && mView != null) {
                mView.updateWaitTiem(event.intWaitTime);
            }
        }
    };

    private BaseEventPublisher.OnEventListener<Long> mMatchOnTripPanelListener = new BaseEventPublisher.OnEventListener<Long>() {
        @Override
        public void onEvent(String key, final Long event) {
            // Each panel event starts a new request, so repeated events lead to repeated fetches
            // and repeated renders.
            requestMatchOnTripXpanelConfig(businessContext.getContext(), new BffResponseListener<MatchOnTripModel>() {
                @Override
                public void onFinish(MatchOnTripModel model) {
                    super.onFinish(model);
                    // Content is shown only when the view exists and the model reports itself
                    // available; in every other case only an error is logged.
                    if (mView != null && model.isAvailable()) {
                        isUpdateAccept = false;
                        GlobalOmegaUtils.trackEvent("ibt_gp_share_matchtogo_sw");
                        mView.setOnTripMode(model, event);
                        addViewToXpanel();
                        // Tells other components that the panel is now showing, after the view has
                        // been filled and added.
                        doPublish("event_mtg_wait_accept_panel_show", true);
                    } else {
                        SystemUtils.log(Log.ERROR, "mtg", "ontrip view is null", null,
                                "com.didi.component.matchtogo.ontrip.presenter.MTGOnTripPresenter$2$1", 70);
                    }
                }
            });
        }
    };


    /**
     * desc: 请求拼就动态触发xpanel config
     */
    private void requestMatchOnTripXpanelConfig(Context context, BffResponseListener<MatchOnTripModel> matchOnTripBff) {

        Map<String, Object> params = new HashMap<>();
        // The estimate ID and the order ID are added only when they exist; the request is still
        // sent without them.
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem != null) {
            params.put("estimate_id", estimateItem.estimateId);
        }
        params.put("lang", NationComponentDataUtil.getCurrentLan());
        params.put("location_country", NationComponentDataUtil.getLocCountry());
        // parseInt throws NumberFormatException if the city ID is not a decimal integer, and then
        // no request is made.
        params.put("city_id", Integer.parseInt(NationComponentDataUtil.getLocCityId()));
        if (CarOrderHelper.getOrder() != null) {
            params.put("order_id", CarOrderHelper.getOrder().getOid());
        }

        // The response is parsed into MatchOnTripModel and handed to the given listener's
        // onFinish.
        BffRequestUtil.request(context, "wingman/mtgMatchOnTripXpanel", params, matchOnTripBff);
    }


}
