/*
 * Builds a trip information card by clearing its container and stacking child components in a
 * fixed order chosen from the order held by CarOrderHelper: a cancel banner, travel detail,
 * real-time price, the operation panel and a pay entrance. Nothing is built until
 * setComponentCreator supplies a creator. After that, a payment-success scene event or a delayed
 * order-detail fetch rebuilds the whole card. onAdd subscribes to push, payment-scene and
 * pay-result events, and onRemove drops them together with any pending fetch. The pay-result
 * banner in waitTopView is shared with the rebuild, which detaches it and resets it to null.
 */
package com.didi.component.travelGroupInfo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelAdapter;
import com.didi.component.business.xpanel.sdk.IGlobalXPanelOmega;
import com.didi.component.common.net.CarRequest;
import com.didi.component.common.util.GLog;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IComponent;
import com.didi.component.core.IViewContainer;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.travelGroupInfo.view.CancelOrderTopView;
import com.didi.drouter.api.DRouter;
import com.didi.sdk.util.NewUISwitchUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.common.net.base.ITravelOrderListener;
import com.didi.travel.psnger.core.model.response.ICarOrder;
import com.didi.travel.psnger.model.event.PayResultEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NextCommonPushMsg;
import com.didi.travel.psnger.v2.TravelUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class TravelGroupInfoPresenter extends AbsTravelGroupInfoPresenter implements IGlobalXPanelAdapter,IGlobalXPanelOmega {


    private static final String BRZ_REGULAR_CARLEVEL = "1800";

    /**
     * Null until setComponentCreator runs. While it is null, inflateComponent() returns without
     * touching the container.
     */
    protected IViewContainer.IComponentCreator mCompCreator;
    /**
     * Holds the most recently inflated real-time price view. It is hidden when the order is not on
     * service and is shown again by a type-6 push.
     */
    private View realTimePriceView;
    /**
     * Pay-result banner at index 0 of the container. It is created lazily and reset on every
     * rebuild, because removeAllViews detaches it.
     */
    private CancelOrderTopView waitTopView;
    /**
     * Created only when refreshOrderDetail schedules a fetch. onRemove clears and nulls it so a
     * late fetch cannot rebuild a removed card.
     */
    private Handler mRefreshHandler;

    public TravelGroupInfoPresenter(ComponentParams params) {
        super(params);
    }


    /**
     * Reacts only to recommend type 6, which reveals a hidden real-time price view. Null messages
     * and all other types are ignored.
     */
    BaseEventPublisher.OnEventListener<NextCommonPushMsg> commonPushMsgOnEventListener = new BaseEventPublisher.OnEventListener<NextCommonPushMsg>() {

        @Override
        public void onEvent(String key, NextCommonPushMsg msg) {
            if (msg == null) {
                return;
            }
            if (msg.getRecommendType() == 6) {
                GLog.d("commonPushMsgOnEventListener, show real time price loading");
                showRealTimePriceView();
            }
        }
    };

    /**
     * Only payment-success events from the "category_pay" scene count. They rebuild the whole card
     * so the pay-related components reflect the new order state.
     */
    private BaseEventPublisher.OnEventListener sceneChangeListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String scene, String payEvent) {
            if (!TextUtils.equals(scene, "category_pay")) {
                return;
            }
            switch (payEvent) {
                case "event_payment_pay_success":
                    refreshView();
                    break;
            }
        }
    };

    private BaseEventPublisher.OnEventListener payResultOnEventListener = new BaseEventPublisher.OnEventListener<PayResultEvent>() {
        @Override
        public void onEvent(String key, PayResultEvent event) {
            onPayResutlGot(event);
        }
    };

    /**
     * Picks one of three branches by payResultStatus. Status 13 with a title shows a banner with
     * that title and the order creation time. Status 10 or 11 with both title and subtitle shows
     * the server subtitle, its colour and an optional FAQ link. Any other status-10 event removes
     * an existing banner. Example: status 10 with an empty subtitle skips the second branch and
     * removes the banner.
     */
    protected void onPayResutlGot(PayResultEvent event) {
        if (event != null && event.payResultStatus == 13 && !TextUtils.isEmpty(event.payStatusTitle)) {
            CarOrder order = CarOrderHelper.getOrder();
            if (order == null) {
                return;
            }
            if (mView == null) {
                return;
            }
            // Inserted at index 0 so the banner sits above every component. Later results reuse
            // the same view.
            if (waitTopView == null) {
                waitTopView = new CancelOrderTopView(mContext);
                ViewGroup rootView = (ViewGroup) mView.getView();
                rootView.addView(waitTopView, 0);
            }
            waitTopView
                    .setTitle(event.payStatusTitle)
                    .setSubTitle(I18NUtils.getTimeAllDate(order.createTime, true));
            waitTopView.hideContentView();
        } else if (event != null && (event.payResultStatus == 10 || event.payResultStatus == 11)
                && !TextUtils.isEmpty(event.payStatusTitle) && !TextUtils.isEmpty(event.payStatusSubTitle)
                && mView != null) {
            if (waitTopView == null) {
                waitTopView = new CancelOrderTopView(mContext);
                ViewGroup rootView = (ViewGroup) mView.getView();
                rootView.addView(waitTopView, 0);
            }
            waitTopView.setTitle(event.payStatusTitle);
            // A colour sent with the event takes priority; otherwise the subtitle falls back to
            // the grey resource colour.
            if (!TextUtils.isEmpty(event.payStatusColor)) {
                waitTopView.setSubTitleColor(event.payStatusColor);
            } else {
                waitTopView.setSubTitleColor(ResourcesHelper.getColor(mContext, com.quavaro.R.color.g_color_999999));
            }
            waitTopView.setSubTitle(event.payStatusSubTitle);
            waitTopView.hideContentView();
            // The click handler is set only when a link exists. The tracked event depends on the
            // status: 10 logs the success FAQ click and 11 logs the failure one.
            if (!TextUtils.isEmpty(event.payStatusLink)) {
                waitTopView.setSubTitleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AutoTrackHelper.trackViewOnClick(v);
                        DRouter.build(event.payStatusLink).start(mContext);

                        GlobalOmegaUtils.trackEvent(event.payResultStatus == 10 ? "ibt_gp_paysuccess_faq_ck" : "ibt_gp_payfail_faq_ck");
                    }
                });
            }
        } else if (event != null && event.payResultStatus == 10 && waitTopView != null) {
            ViewGroup rootView = (ViewGroup) mView.getView();
            rootView.removeView(waitTopView);
            waitTopView = null;
        }
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        // Registers the three listeners that onRemove unregisters with the same keys, reports card
        // exposure, then may schedule the delayed order refresh.
        super.onAdd(savedInstanceState);
        subscribe("event_common_message_received", commonPushMsgOnEventListener);
        subscribe("category_pay", sceneChangeListener);
        subscribe("event_pay_result_got", payResultOnEventListener);

        reportOmega();
        refreshOrderDetail();
    }

    private void reportOmega() {
        GlobalOmegaUtils.trackEvent("gp_pick_routecard_btn_sw");
    }


    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_common_message_received", commonPushMsgOnEventListener);
        unsubscribe("category_pay", sceneChangeListener);
        unsubscribe("event_pay_result_got", payResultOnEventListener);
        if (mRefreshHandler != null) {
            mRefreshHandler.removeCallbacksAndMessages(null);
            mRefreshHandler = null;
        }
    }


    /**
     * Storing the creator and inflating immediately makes this the first point at which the card
     * gets content.
     */
    @Override
    public void setComponentCreator(IViewContainer.IComponentCreator compCreator) {
        mCompCreator = compCreator;
        inflateComponent();
    }


    private void refreshView() {
        inflateComponent();
    }


    /**
     * The order of the addView calls sets the vertical layout. A closed-by-MIS order gets only the
     * operation panel. A paid order puts the pay entrance above the panel. Otherwise the panel
     * comes first and the entrance follows when shouldShowPayEntrance allows it. Example: an
     * unpaid order with status 5 gets the panel, then the pay entrance.
     */
    protected void inflateComponent() {
        if (mCompCreator == null) {
            return;
        }
        // clear all view;
        ((ViewGroup) mView.getView()).removeAllViews();
        // The banner was just detached by removeAllViews. Nulling it makes the next pay result
        // create and insert a fresh one.
        waitTopView = null;
        addCancelTopContentView();
        if (shouldLoadTravelDetailComponent()) {
            inflateComponent("travel_detail", (ViewGroup) mView.getView(), null);
        }
        if (!shouldHideRealTimePrice()) {
            realTimePriceView = inflateComponent("real_time_price", (ViewGroup) mView.getView(), null);
            // The price view stays hidden outside the on-service state until a type-6 push calls
            // showRealTimePriceView.
            if (realTimePriceView != null && !CarOrderHelper.isOnService()) {
                realTimePriceView.setVisibility(View.GONE);
            }
        }
        if (isOrderClosedByMis(CarOrderHelper.getOrder())) {
            inflateOperationPanel();
        } else {
            if(isPaid()) {
                inflatePayEntrance();
                inflateOperationPanel();
            }else{
                inflateOperationPanel();
                if(shouldShowPayEntrance()) {
                    inflatePayEntrance();
                }
            }
        }
    }

    private void inflatePayEntrance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("payment_new_card", true);
        inflateComponent("pay_entrance", (ViewGroup) mView.getView(), bundle);
    }

    private void inflateOperationPanel() {
        inflateComponent("operation_panel", (ViewGroup) mView.getView(), null);
    }

    /**
     * Runs only for canceled orders, cancel-fee orders or closed-by-MIS orders. It is called right
     * after the container is cleared, so the appended banner ends up first. The banner shows
     * content text when there is some and otherwise hides that area, then the method announces the
     * banner via event_cancel_view_show.
     */
    protected void addCancelTopContentView() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (!(BusinessDataUtil.isTripCanceled(order) || BusinessDataUtil.isOrderHasCancelFee(order) || isOrderClosedByMis(order))) {
            return;
        }


        CancelOrderTopView cancelTopView = new CancelOrderTopView(mContext);
        ViewGroup rootView = (ViewGroup) mView.getView();
        rootView.addView(cancelTopView);

        cancelTopView
                .setTitle(getTitle(order))
                .setSubTitle(I18NUtils.getTimeAllDate(order.createTime, true));
        String content = getContent(order);
        if (!TextUtils.isEmpty(content)) {
            cancelTopView.setContent(content);
        } else {
            cancelTopView.hideContentView();
        }

        BaseEventPublisher.getPublisher().publishSticky("event_cancel_view_show", 450);
    }


    /**
     * Checks the cases in priority order: closed without driver service, then cancel fee (status 5
     * uses the unpaid title, any other status the paid one), then closed by MIS, then the no-fee
     * title.
     */
    private String getTitle(CarOrder order) {
        String title;
        if (BusinessDataUtil.isOrderClosedWithoutDriverService(order)) {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.global_ride_status_title_order_closed_no_driver);
        } else if (BusinessDataUtil.isOrderHasCancelFee(order)) {
            if (order.getStatus() == 5) {
                title = getCancelFeeTitleByNotPay(order);
            } else {
                title = getCancelFeeTitleByPaid();
            }
        } else if (isOrderClosedByMis(order)) {
            title = getSystemCloseTitle();
        } else {
            title = getCancelNoFeeTitle(order);
        }
        return title;
    }

    /**
     * Returns an empty string when there is no cancel trip or no showTitle, which makes the caller
     * hide the content area.
     */
    protected String getContent(CarOrder order) {
        return order.carCancelTrip != null && !TextUtils.isEmpty(order.carCancelTrip.showTitle) ? order.carCancelTrip.showTitle : "";
    }

    /**
     * Only status 2 with substatus 2003 selects the LJsJ string. 6/6001 and every other pair get
     * the kfTf string.
     */
    protected String getCancelNoFeeTitle(CarOrder order) {
        String title;
        if (order.status == 6 && order.substatus == 6001) {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_cost_kfTf);
        } else if (order.status == 2 && order.substatus == 2003) {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_cost_LJsJ);
        } else {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_cost_kfTf);
        }
        return title;
    }

    protected String getSystemCloseTitle() {
        return ResourcesHelper.getString(mContext, com.quavaro.R.string.ride_status_title_close_order);
    }

    /**
     * Only status 5 with substatus 5003 selects the Sohv string. 5002 and every other pair get the
     * SHhY string.
     */
    protected String getCancelFeeTitleByNotPay(CarOrder order) {
        String title;
        if (order.status == 5 && order.substatus == 5002) {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_paid_SHhY);
        } else if (order.status == 5 && order.substatus == 5003) {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_paid_Sohv);
        } else {
            title = ResourcesHelper.getString(mContext, com.quavaro.R.string.GDriver_judgement_Cancelled_paid_SHhY);
        }
        return title;
    }

    protected String getCancelFeeTitleByPaid() {
        return ResourcesHelper.getString(mContext, com.quavaro.R.string.global_ride_status_title_cancel_free_paid);
    }

    /**
     * Status 3 together with substatus 2001 is treated as closed by MIS. A null order is never
     * treated as closed.
     */
    protected boolean isOrderClosedByMis(CarOrder order) {
        return order != null && order.status == 3 && order.substatus == 2001;
    }

    /**
     * Requires a non-null creator, which the callers check first. It returns null when no
     * component or no view comes back. Otherwise it appends the view to the end of the parent,
     * keeping the view's own layout params or falling back to wrap_content LinearLayout params.
     */
    protected View inflateComponent(String compName, ViewGroup parent, Bundle bundle) {
        IComponent component = mCompCreator.newComponent(compName, parent, bundle);
        if (component == null || component.getView() == null || component.getView().getView() == null) {
            return null;
        }
        View compView = component.getView().getView();
        ViewGroup.LayoutParams params = compView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        parent.addView(component.getView().getView(), params);
        return component.getView().getView();
    }

    /**
     * 展示实时价格view
     */
    private void showRealTimePriceView() {
        if (realTimePriceView != null && realTimePriceView.getVisibility() == View.GONE) {
            realTimePriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when CarOrderHelper.isUseNewCard reports the new card style.
     */
    protected boolean shouldLoadTravelDetailComponent() {
        if (CarOrderHelper.isUseNewCard()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean shouldHideRealTimePrice() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return false;
        }

        return false;
    }

    /**
     * On the unpaid path of inflateComponent(), status 3 and substatus 6002 are already excluded
     * by isPaid. So there the entrance appears only for status 5.
     */
    protected boolean shouldShowPayEntrance() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return false;
        }
        return order.getSubStatus() == 6002||order.getStatus() == 5||order.getStatus() == 3;
    }

    /**
     * Status 3 or substatus 6002 counts as paid. A missing order counts as unpaid.
     */
    protected boolean isPaid() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return false;
        }
        return order.getStatus() == 3 || order.getSubStatus() == 6002;
    }

    /**
     * For an order with status 5 and a non-empty oid, it posts one order-detail fetch after 2000
     * ms. The fetch uses TravelUtil when the new-trip switch is on and CarRequest otherwise. Only
     * a fetched order with status 3 or substatus 6002 is saved and triggers a rebuild. Errors,
     * failures and timeouts are ignored and never retried.
     */
    private void refreshOrderDetail() {
        final CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (order.getSubStatus() == 5002 && order.getSubStatus() == 5003 || order.getStatus() == 5) {
            if (!TextUtils.isEmpty(order.getOid())) {
                // new Handler() binds to the looper of the calling thread, so the delayed fetch
                // starts on the same thread that ran onAdd.
                mRefreshHandler = new Handler();
                mRefreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ITravelOrderListener orderListener = new ITravelOrderListener() {

                            @Override
                            public void onSuccess(ICarOrder carOrder) {
                                if (carOrder.getSubStatus() == 6002 || carOrder.getStatus() == 3) {
                                    CarOrderHelper.saveOrder((CarOrder) carOrder);
                                    refreshView();
                                }
                            }

                            @Override
                            public void onError(int code, String msg) {
                                
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }

                            @Override
                            public void onTimeout(String msg) {

                            }
                        };
                        if (NewUISwitchUtils.isNewTrip()) {
                            TravelUtil.getOrderDetail(mComponentProxy.getSession(), order.getOid(), orderListener);
                        } else {
                            CarRequest.getOrderDetail(mContext, order.getOid(), orderListener);
                        }
                    }
                }, 2000);

            }
        }
    }

    /**
     * Supplies no custom view for the panel adapter.
     */
    @Override
    public View getCustomViewWithData(JSONObject uiData, JSONObject corelinkData) {
        return null;
    }

    /**
     * Returns null unless the order has status 4 or 1. In that case the map holds one entry,
     * SplitFare, set to 1 when split fare is shown and 2 otherwise.
     */
    @Override
    public HashMap<String, Object> getCustomOmegaParams() {
        HashMap<String, Object> customInfo = null;
        CarOrder order = CarOrderHelper.getOrder();
        if (order != null && (order.status == 4 || order.status == 1)) {
            customInfo = new HashMap<>(2, 1);
            if (order.isShowSplitFare()) {
                customInfo.put("SplitFare", 1);
            } else {
                customInfo.put("SplitFare", 2);
            }
        }
        return customInfo;
    }
}
