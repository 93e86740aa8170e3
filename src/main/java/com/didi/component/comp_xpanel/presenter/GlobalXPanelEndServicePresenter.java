/*
 * Drives the end-of-service panel: onAdd sets the navigation text and default cards from the
 * launch bundle, loads agent data and subscribes a set of event listeners, and onRemove
 * unsubscribes the same keys and clears the sticky cancel-view event, so the two must stay paired.
 * Most listeners only toggle card visibility by type (evaluate_entrance, alert_card,
 * customer_service, operation_panel) and then call commit. The dimension and request tag both come
 * from the current order via getEndScene, which separates cancelled orders from finished ones.
 * Whether the evaluate entrance and the top ride-status message appear depends on the order being
 * status 3 with substatus other than 2001.
 */
package com.didi.component.comp_xpanel.presenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.util.GLog;
import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.comp_xpanel.model.CardProperties;
import com.didi.component.comp_xpanel.view.GlobalEndServiceXPanelView;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.quavaro.R;

public class GlobalXPanelEndServicePresenter extends AbsGlobalXPanelPresenter<GlobalEndServiceXPanelView> {
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public GlobalXPanelEndServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        showPageInitView(bundle);
        loadAgentData();
        subscribe("end_service", sceneChangeListener);
        subscribe("event_xpanel_scroll_top_event", mScrollToTopEventListener);
        subscribe("event_ride_status_text_change", rideStatusListener);
        subscribe("customer_service_loaded", customerListener);
        subscribe("event_alert_card_show_control", alertCardListener);
        subscribe("hide_evaluate_new_card", mHideNewEvaluateCardListener);
        subscribe("show_evaluate_new_card", mShowNewEvaluateCardListener);
        // The cancel-view key uses a sticky subscription, so a value published before this
        // presenter was added can still reach the listener; the other keys only get events posted
        // after subscribing.
        BaseEventPublisher.getPublisher().subscribeSticky("event_cancel_view_show", mShowCancelViewListener);
    }

    @Override protected void onPageResume() {
        super.onPageResume();
        refreshAgentDataOnPageResume();
    }

    @Override protected void onRemove() {
        super.onRemove();
        unsubscribe("end_service", sceneChangeListener);
        unsubscribe("event_xpanel_scroll_top_event", mScrollToTopEventListener);
        unsubscribe("event_ride_status_text_change", rideStatusListener);
        unsubscribe("customer_service_loaded", customerListener);
        unsubscribe("event_alert_card_show_control", alertCardListener);
        unsubscribe("hide_evaluate_new_card", mHideNewEvaluateCardListener);
        unsubscribe("show_evaluate_new_card", mShowNewEvaluateCardListener);
        // The sticky cancel-view event is removed here along with its listener.
        unsubscribe("event_cancel_view_show", mShowCancelViewListener);
        BaseEventPublisher.getPublisher().removeStickyEvent("event_cancel_view_show");
    }

    private BaseEventPublisher.OnEventListener sceneChangeListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override public void onEvent(String key, String event) {
            // The listener is registered on "end_service", so any other key is ignored; of the
            // event values, only "event_show_evaluate" changes anything, and
            // "event_show_order_detail" falls through with no effect.
            if (!TextUtils.equals(key, "end_service")) {
                return;
            }

            switch (event) {
                case "event_show_order_detail": {//订单详情
                    break;
                }
                case "event_show_evaluate": {//评价
                    // For a normally completed order the evaluate flow is triggered and the
                    // entrance shown; any other order state, including no order, hides the
                    // entrance.
                    if (isOrderCompleteNormal()) {
                        doPublish("go_to_evaluate");
                        setVisibilityByType("evaluate_entrance", true);
                    } else {
                        setVisibilityByType("evaluate_entrance", false);
                    }
                    commit();
                    break;
                }
            }
        }
    };

    BaseEventPublisher.OnEventListener<XPanelMessageItem> rideStatusListener = new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
        @Override public void onEvent(String s, XPanelMessageItem item) {
            mLogger.info("GlobalXPanelEndServicePresenter>>rideStatusListener>>onEvent");
            if (null == item) {
                return;
            }
            // The key is matched case-insensitively, and nothing happens when the panel has no
            // message container.
            if (mView.getXPanel().getMessageContainer() != null && "event_ride_status_text_change".equalsIgnoreCase(s)) {
                if (isShowTopMsg()) {
                    // An Android View can have only one parent, so a content view still attached
                    // elsewhere is detached from its ViewGroup before it is handed to the message
                    // container.
                    if (item.getContentView() != null && item.getContentView().getParent() != null) {
                        GLog.e("ridestatus", "item view has parent");
                        ((ViewGroup) item.getContentView().getParent()).removeView(item.getContentView());
                    }
                    mView.getXPanel().getMessageContainer().addMessageItem(item);
                }
            }
        }
    };
    protected boolean isShowTopMsg() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return false;
        }
        // Example: status 3 with substatus 2001 gives false, while status 3 with any other
        // substatus gives true.
        return order.getStatus() == 3 && order.substatus != 2001;
    }

    private BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override public void onEvent(String s, Boolean show) {
            onCustomerServiceLoaded(show);
        }
    };

    private BaseEventPublisher.OnEventListener<Message> alertCardListener = new BaseEventPublisher.OnEventListener<Message>() {
        // Caches the evaluate entrance visibility seen on the first event; it stays null if the
        // card has no properties and is never refreshed afterwards.
        Boolean evaluteVisible;

        @Override public void onEvent(String key, Message param) {
            // param.obj must hold a Boolean, since the cast unboxes it.
            boolean visible = (boolean) param.obj;
            if (evaluteVisible == null) {
                CardProperties cardProperties = getPropertiesByType("evaluate_entrance");
                if (cardProperties != null) {
                    evaluteVisible = cardProperties.isVisible;
                }
            }
            setVisibilityByType("alert_card", visible);
            boolean showEvaluate = evaluteVisible != null && evaluteVisible;
            // Trace: visible true hides the evaluate card; visible false with what -1 hides the
            // message area and the evaluate card; visible false with what -2 or any other value
            // restores the cached first state, or hides the card if none was cached.
            if (visible) {
                showEvaluate = false;
            } else {
                if (param.what == -2) {//保持最初的评价卡片状态
                    showEvaluate = evaluteVisible != null && evaluteVisible;
                } else if (param.what == -1) {//隐藏消息区域和评价卡片
                    if (mView.getXPanel().getMessageContainer() != null && mView.getXPanel().getMessageContainer().getView() != null) {
                        mView.getXPanel().getMessageContainer().getView().setVisibility(View.GONE);
                    }

                    showEvaluate = false;
                }
            }

            setVisibilityByType("evaluate_entrance", showEvaluate);
            commit();
        }
    };


    /**
     * The empty strings fill slots left by whichever card the new-card flag excludes: with the
     * flag on, the nine entries name six cards (travel_group_info and new_driver_bar replace
     * pay_entrance, driver_bar and operation_panel); with it off, seven cards are named.
     */
    @Override protected String[] getDefaultCards() {
        boolean useNewCard = CarOrderHelper.isUseNewCard();
        return new String[] { "evaluate_entrance",//评价or待评价卡片
                "alert_card", useNewCard ? "" : "pay_entrance",
                useNewCard ? "" : "driver_bar", useNewCard ? "travel_group_info" : "",
                "customer_service", useNewCard ? "new_driver_bar" : "",
                !useNewCard ? "operation_panel" : "", "red_packet",
        };
    }

    /**
     * In the old-card layout customer service and the operation panel are shown alternately; the
     * new-card layout lists no operation panel, so only customer service is toggled.
     */
    protected void onCustomerServiceLoaded(boolean show) {
        setVisibilityByType("customer_service", show);
        if (!CarOrderHelper.isUseNewCard()) {
            setVisibilityByType("operation_panel", !show);
        }
        commit();
    }

    private String getEndScene() {
        CarOrder order = CarOrderHelper.getOrder();
        String TAG_END = "finish";
        String TAG_CANCEL = "cancel";
        if (order != null) {
            final int status = order.status;
            final int subStatus = order.substatus;

            // Status 2 or 6, or substatus 5002 or 5003, counts as cancelled; for example status 3
            // with substatus 5003 gives "cancel", and a null order gives "finish".
            if (status == 2 || status == 6
                || subStatus == 5002
                || subStatus == 5003) {
                return TAG_CANCEL;
            }
        }
        return TAG_END;
    }

    private boolean isOrderCompleteNormal() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return false;
        }
        return order.status == 3
               && order.substatus != 2001;
    }

    private void showPageInitView(Bundle bd) {
        if (null == bd) {
            bd = new Bundle();
        }
        // A missing bundle is replaced by an empty one, so action defaults to 0 and both flags to
        // false; the order-detail flag is only logged.
        int action = bd.getInt("extra_end_service_first_view", 0);
        boolean showCancelDetail = bd.getBoolean("extra_end_service_show_order_cancel", false);
        boolean showOrderDetail = bd.getBoolean("extra_end_service_show_order_detail", false);
        GLog.d("lmf end service XPanel : action " + action + ":showCancelDetail:" + showCancelDetail + ":showOrderDetail:"
               + showOrderDetail);

        String navText = "";
        // The cancel flag takes precedence over action; every non-cancel case, whatever the action
        // value, uses the end-service text.
        if (showCancelDetail) {
            navText = mContext.getResources().getString(R.string.global_xpanel_cancelservice_navigation_text);
        } else if (action == 1) {
            navText = mContext.getResources().getString(R.string.global_xpanel_endservice_navigation_text);
        } else {//default
            navText = mContext.getResources().getString(R.string.global_xpanel_endservice_navigation_text);
        }

        // Cards are loaded and committed before the navigation text is set and the view is shown.
        loadDefaultCards(bd);
        commit();
        mView.setNavigationText(navText);
        mView.show();
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mHideNewEvaluateCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent param) {
            setVisibilityByType("evaluate_entrance", false);
            commit();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowNewEvaluateCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent param) {
            setVisibilityByType("evaluate_entrance", true);
            commit();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mScrollToTopEventListener = new  BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            scrollToTop();
        }
    };

    private void scrollToTop() {
    }

    /**
     * Recomputed from the current order on every call, so the tag follows the order into the
     * cancelled state.
     */
    @Override public String getRequestTag() {
        return getEndScene();
    }

    /**
     * Uses the same end-scene value as the request tag, so dimension and tag always agree.
     */
    @Override public String getDimension() {
        return getEndScene();
    }

    /**
     * Matches the card type used by the evaluate listeners above.
     */
    @Override protected String getEvaluateEntranceID() {
        return "evaluate_entrance";
    }

    private BaseEventPublisher.OnEventListener<Integer> mShowCancelViewListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(final String key, Integer value) {
            // A null value is ignored; otherwise the value is treated as dp and converted to
            // pixels, so 100 on a 2x-density screen becomes about 200 px.
            if (value == null) {
                return;
            }
            mView.resetHeight(UiUtils.dip2px(mContext, value));

            commit();
        }
    };
}
