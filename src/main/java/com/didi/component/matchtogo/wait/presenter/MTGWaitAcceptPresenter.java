/*
 * Drives the wait-accept card: it requests the card's content from the backend, fills in local
 * defaults when the response is unavailable, shows the card, and later triggers the on-trip panel.
 * A request starts from the constructor, from "event_order_created" with callerStage 0, or from
 * "event_mtg_wait_accept_panel" with callerStage 1. callerStage is read while the request is
 * built, so each caller sets it first. Every response sets matchTime. Wait-time events then
 * compare the current epoch seconds against matchTime and publish the on-trip event once, guarded
 * by isShowAccept.
 */
package com.didi.component.matchtogo.wait.presenter;

import android.content.Context;
import android.os.Bundle;

import com.android.didi.bfflib.business.BffRequestUtil;
import com.android.didi.bfflib.business.BffResponseListener;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelControllerInflater;
import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.matchtogo.wait.AbsMTGWaitAcceptPresenter;
import com.didi.component.matchtogo.wait.model.WaitAcceptModel;
import com.didi.component.matchtogo.wait.view.IMTGWaitAcceptView;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.quavaro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MTGWaitAcceptPresenter extends AbsMTGWaitAcceptPresenter implements IGlobalXPanelControllerInflater<IXPanelServiceCardController> {
    /**
     * Epoch seconds after which the on-trip panel is announced. A value of 0 turns the check off.
     */
    private long matchTime = 0; //free match Trip开始时间
    private BusinessContext businessContext;
    /**
     * Latches once the on-trip event is published, so later wait-time updates don't publish it
     * again. Cleared in the constructor and in onRemove.
     */
    private boolean isShowAccept;
    /**
     * Sent as caller_stage, and also picks which set of local fallback content is used.
     */
    private int callerStage = 0;// 0待应答，1应答

    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String eventName, UpdateWaitTimeEvent response) {
            if (response != null) {
                // Each non-null wait-time event refreshes the view, whether or not the match time
                // has passed.
                mView.updateWaitTiem(response.intWaitTime);
                // Divided down to seconds so it can be compared with matchTime, which both the
                // response and the fallback hold in seconds.
                long currentTime = System.currentTimeMillis() / 1000;
                // Example: the fallback sets matchTime to the response time plus 180. The first
                // wait-time event that arrives more than three minutes after the response
                // publishes matchTime. A matchTime of 0 never fires.
                if (matchTime > 0 && currentTime > matchTime && !isShowAccept) {
                    isShowAccept = true;
                    doPublish("event_mtg_match_on_trip_panel", matchTime);
                }
            }
        }
    };

    private BffResponseListener<WaitAcceptModel> listener = new BffResponseListener<WaitAcceptModel>() {

        @Override
        public void onFinish(WaitAcceptModel waitAcceptDaapterModel) {
            super.onFinish(waitAcceptDaapterModel);

            // When the backend result is unavailable, the model is filled with local strings and
            // images so the card can still show. callerStage chooses between the answered set and
            // the waiting set.
            if (!waitAcceptDaapterModel.isAvailable()) {
                if (callerStage == 1) {// 应答成功页
                    waitAcceptDaapterModel.title = mContext.getResources().getString(R.string.GRider_MatchToGo_Trip_start_sgQL);
                    waitAcceptDaapterModel.main_content = mContext.getResources().getString(R.string.GRider_MatchToGo_Send_a_dlGV);
                    waitAcceptDaapterModel.sub_content = mContext.getResources().getString(R.string.GRider_MatchToGo_Great_value_DQhY);
                    waitAcceptDaapterModel.background_icon_url = "https://img.example/static/gstar/img/hl7cuXKH141597818597523.png";
                    waitAcceptDaapterModel.main_icon_url = "https://img.example/static/gstar/img/Ku129Jlie51597819932650.png";
                    waitAcceptDaapterModel.sub_icon_url = "https://img.example/static/gstar/img/DCPdbvYQlQ1597818613111.png";
                    // Zero means the answered stage never triggers the on-trip event from
                    // wait-time updates.
                    waitAcceptDaapterModel.call_match_on_trip_time = 0;
                } else {
                    // Builds a pickup window from now to fifteen minutes later in the default time
                    // zone, for example 14:05-14:20.
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                    Date date = new Date(System.currentTimeMillis());
                    String formatStartTime = format.format(date);
                    // 1000 * 60 * 15 = 900000 ms, which is 15 minutes and fits in int arithmetic.
                    Date date1 = new Date(System.currentTimeMillis() + 1000 * 60 * 15);
                    String formatEndTime = format.format(date1);

                    waitAcceptDaapterModel.title = mContext.getResources().getString(R.string.GRider_MatchToGo_Pick_up_JZwN);
                    waitAcceptDaapterModel.sub_title = formatStartTime + "-" + formatEndTime;
                    waitAcceptDaapterModel.main_content = mContext.getResources().getString(R.string.GRider_MatchToGo_Send_a_kQoh);
                    waitAcceptDaapterModel.sub_content = mContext.getResources().getString(R.string.GRider_MatchToGo_Great_value_DQhY);
                    waitAcceptDaapterModel.background_icon_url = "https://img.example/static/gstar/img/hl7cuXKH141597818597523.png";
                    waitAcceptDaapterModel.main_icon_url = "https://img.example/static/gstar/img/edgNPVsgYx1597818620067.png";
                    waitAcceptDaapterModel.sub_icon_url = "https://img.example/static/gstar/img/DCPdbvYQlQ1597818613111.png";
                    // Schedules the on-trip trigger 180 seconds from now. For example, now =
                    // 1000000 s gives 1000180.
                    waitAcceptDaapterModel.call_match_on_trip_time = System.currentTimeMillis() / 1000 + 180;
                }
            }
            // Also copied for available responses, so a server-supplied value drives the wait-time
            // check.
            matchTime = waitAcceptDaapterModel.call_match_on_trip_time;
            mView.setWaitAccept(waitAcceptDaapterModel);
            // The card is shown only after the view has its data, and then other components are
            // told it is visible. onAdd publishes false on the same event.
            addViewToXpanel();
            doPublish("event_mtg_match_on_trip_panel_show", true);
        }
    };

    private BaseEventPublisher.OnEventListener<String> mOrderCreatedListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String eventKey, String message) {
            if ("event_order_created".equals(eventKey)) {
                callerStage = 0;
                // businessContext comes from the constructor's params. The shared listener handles
                // the result.
                requestWaitAcceptOrderXpanelConfig(businessContext.getContext(), listener);
            }
        }
    };

    private BaseEventPublisher.OnEventListener<String> mWaitAcceptListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String eventKey, String message) {
            // Any event on this key, whatever its message, switches to the answered stage before
            // the request is made.
            callerStage = 1;
            requestWaitAcceptOrderXpanelConfig(businessContext.getContext(), listener);
        }
    };


    public MTGWaitAcceptPresenter(ComponentParams params) {
        super(params);
        businessContext = params.bizCtx;
        // Requests at construction for page 1005 with carpool scene 2. This check is narrower than
        // the inflate controller's, which also accepts scene 10401.
        if (params.pageID == 1005 && FormStore.getInstance().getCarpoolOrderScene() == 2) {
            callerStage = 0;
            requestWaitAcceptOrderXpanelConfig(businessContext.getContext(), listener);
        }

        isShowAccept = false;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Announces the card as not shown until a response arrives and publishes true.
        doPublish("event_mtg_match_on_trip_panel_show", false);
        // Each subscription here is paired with an unsubscribe in onRemove.
        subscribe("event_order_created", mOrderCreatedListener);
        subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
        subscribe("event_mtg_wait_accept_panel", mWaitAcceptListener);
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        isShowAccept = false;
        unsubscribe("event_order_created", mOrderCreatedListener);
        unsubscribe("event_mtg_wait_accept_panel", mWaitAcceptListener);
        unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
    }

    private void requestWaitAcceptOrderXpanelConfig(Context context, BffResponseListener<WaitAcceptModel> listener) {
        Map<String, Object> rawParams = new HashMap<>();
        // Read at call time, which is why every caller sets callerStage just before calling.
        rawParams.put("caller_stage", callerStage);

        // estimate_id and order_id are added only when the stores currently hold an estimate or an
        // order.
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        if (item != null) {
            rawParams.put("estimate_id", item.estimateId);
        }

        rawParams.put("lang", NationComponentDataUtil.getCurrentLan());
        rawParams.put("location_country", NationComponentDataUtil.getLocCountry());

        if (null != CarOrderHelper.getOrder()) {
            rawParams.put("order_id", CarOrderHelper.getOrder().getOid());
        }
        // The city id is sent as an int. Integer.parseInt throws NumberFormatException when the
        // string is not a decimal number.
        rawParams.put("city_id", Integer.parseInt(NationComponentDataUtil.getLocCityId()));

        // Every call in this class passes the shared listener, which applies fallbacks, sets
        // matchTime and shows the card.
        BffRequestUtil.request(context, "wingman/mtgWaitAcceptOrderXpanel", rawParams, listener);
    }

    @Override
    public void inflateController(IXPanelServiceCardController controller) {
        // Called by the panel framework to hand over the card controller that the base class's
        // show and hide helpers notify.
        mXpanelController = controller;
    }
}
