/*
 * Drives the bottom card panel while an order is in progress, across the waiting, driver-arrived
 * and on-trip phases. onAdd picks default cards from the order phase and the new-card flag,
 * registers exposure callbacks, loads agent data and subscribes listeners; onRemove unsubscribes
 * the same keys. The listeners show or hide cards and follow each change with commit(), resize the
 * panel from order status and substatus, and update the navigation text. They share some state:
 * mIsOnService to spot phase changes, mChangeDriverCardIndex for one driver-card reinsertion,
 * mRecordVisibileTypeList for cards hidden while the boarding-point card shows, and
 * businessSceneLists, which gates agent refreshes.
 */
package com.didi.component.comp_xpanel.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.animator.VisibilityChangeListenerAdapter;
import com.didi.component.common.helper.SceneHelper;
import com.didi.component.common.util.GLog;
import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.comp_xpanel.model.CardProperties;
import com.didi.component.comp_xpanel.view.GlobalOnServiceXPanelView;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.map.global.flow.model.EtaEda;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.model.response.NextCommonPushMsg;
import com.didi.travel.psnger.utils.JsonUtil;
import com.didichuxing.xpanel.agent.AgentRequestCallBack;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses can change behaviour through getDefaultHeight, getDefaultCards and
 * onInterceptRealTimePriceComponentShown, all of which are protected.
 */
public class GlobalXPanelOnServicePresenter extends AbsGlobalXPanelPresenter<GlobalOnServiceXPanelView> {
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    /**
     * setComponentCallbacks sets this to true when the presenter is added before the trip starts.
     * changeDriverCardIfNeed uses it and then clears it, so new_driver_bar is reinserted at most
     * once per presenter.
     */
    protected boolean mChangeDriverCardIndex = false;

    //确认上车点时，记录显示的类型
    private List<String> mRecordVisibileTypeList = new ArrayList<>();

    //确认上车点时需要隐藏的component
    private String[] mComponentArray = new String[]{
            "ride_status",
            "station_guide",
            "real_time_price",
            "driver_bar",
            "operation_panel",
            "danumber",
            "confirm_broading_point"
    };

    /**
     * Holds the last eta shown as a number, starting at 0. After eta 3, an eta of 0 still shows
     * the numeric text and resets this to 0; only a further eta below 1 falls back to the default
     * text.
     */
    private int mLastEta = 0;

    //订单当前是否处于onservice
    private boolean mIsOnService = false;

    //需要刷新agent数据的业务场景
    private ArrayList<String> businessSceneLists = null;

    public GlobalXPanelOnServicePresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // The cards come from getDefaultCards, which depends on the order phase at add time, so a
        // presenter added while waiting gets the waiting layout.
        loadDefaultCards(savedInstanceState);
        // evaluate_entrance is inflated with false here; pushRefresh sets it visible only after a
        // successful agent refresh under the trip tag.
        inflateComponent("evaluate_entrance", false);

        // The certified card exists only in new-card mode, and addCertifiedCard skips it when the
        // driver sub info is empty.
        if (CarOrderHelper.isUseNewCard()) {
            addCertifiedCard();
        }

        // Runs before any subscribe call, so mIsOnService is seeded before orderStatusListener
        // first compares against it.
        setComponentCallbacks();
        inflateComponent("psg_invite_psg", false);
        // A single commit covers the default cards, evaluate_entrance, the certified card and
        // psg_invite_psg.
        commit();

        loadAgentData();

        // Each key here has a matching unsubscribe in onRemove, and a new key must be added in
        // both places. Some listeners are shared: commonEventListener and rideStatusListener serve
        // two keys each and branch on the key.
        subscribe("event_common_message_received", commonPushMsgOnEventListener);
        subscribe("event_onservice_airport_panel", commonEventListener);
        subscribe("event_onservice_da_number", commonEventListener);
        subscribe("event_ride_status_text_change", rideStatusListener);
        subscribe("event_ride_status_text_remove", rideStatusListener);
        subscribe("event_show_confirm_broading_point", mShowConfirmBroadingPointListener);
        subscribe("event_hide_confirm_broading_point", mHideConfirmBroadingPointListener);
        subscribe("event_order_status_received", orderStatusListener);
        subscribe("event_station_guide_show", mShowStationGuide);
        subscribe("event_station_guide_hide", mHideStationGuide);
        subscribe("event_status_on_service_eta", etaOnEventListener);
        subscribe("event_alert_card_show_control", alertCardListener);
        subscribe("customer_service_loaded", customerListener);
        subscribe("save_address_card_is_show", saveAddressCard);
        subscribe("hide_evaluate_new_card", hideNewEvaluateCardListener);
        subscribe("event_on_service_evaluate", onServiceEvaluateListener);
        subscribe("on_service_never_show_question_card", onServiceNeverShowQuestionCardListener);
        // Height and navigation text are first computed from the order state present at add time;
        // later order-status and eta events update them.
        updateDefaultXpanelHeight();
        setNavigationText();
    }

    /**
     * 默认高度50%
     */
    protected float getDefaultHeight() {
        return 0.5f;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Agent data is refreshed and the panel is shown again on every page resume, not only the
        // first.
        refreshAgentDataOnPageResume();
        mView.show();
    }

    @Override
    protected void onRemove() {
        // This must mirror the subscribe list in onAdd exactly. A missed key would leave a
        // listener calling commit() and mView on a removed presenter.
        super.onRemove();
        unsubscribe("event_common_message_received", commonPushMsgOnEventListener);

        unsubscribe("event_onservice_airport_panel", commonEventListener);
        unsubscribe("event_onservice_da_number", commonEventListener);
        unsubscribe("event_ride_status_text_change", rideStatusListener);
        unsubscribe("event_ride_status_text_remove", rideStatusListener);
        unsubscribe("event_show_confirm_broading_point", mShowConfirmBroadingPointListener);
        unsubscribe("event_hide_confirm_broading_point", mHideConfirmBroadingPointListener);
        unsubscribe("event_order_status_received", orderStatusListener);
        unsubscribe("event_station_guide_show", mShowStationGuide);
        unsubscribe("event_station_guide_hide", mHideStationGuide);
        unsubscribe("event_status_on_service_eta", etaOnEventListener);
        unsubscribe("event_alert_card_show_control", alertCardListener);
        unsubscribe("customer_service_loaded", customerListener);
        unsubscribe("save_address_card_is_show", saveAddressCard);
        unsubscribe("hide_evaluate_new_card", hideNewEvaluateCardListener);
        unsubscribe("event_on_service_evaluate", onServiceEvaluateListener);
        unsubscribe("on_service_never_show_question_card", onServiceNeverShowQuestionCardListener);
    }

    private void setComponentCallbacks() {
        // This snapshot is the baseline that orderStatusListener uses to detect a switch into or
        // out of the on-service phase.
        mIsOnService = CarOrderHelper.isOnService();
        mChangeDriverCardIndex = !mIsOnService;

        // Fires when real_time_price is fully shown and publishes the price-shown event only if
        // the subclass hook allows it. The fixed-price guide event is added only when the order's
        // isCapPrice is 1.
        setComponentExposedCallback("real_time_price", new XPanelCardData.ICardShow() {
            @Override
            public void onCardAllShow(Map<String, Object> data) {
                if (onInterceptRealTimePriceComponentShown()) {
                    doPublish("event_onservice_real_time_price_showed");
                    if (CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().isCapPrice == 1) {
                        doPublish("event_onservice_fixed_price_guide_showed");
                    }
                }
            }

            @Override
            public void moveIn() {
            }

            @Override
            public void moveOut() {
            }

            @Override
            public void destroy() {
            }
        });

        // The two card types share one callback; getDefaultCards uses operation_panel in old-card
        // mode and travel_group_info in new-card mode.
        setComponentExposedCallback("operation_panel", mOperationPanelShowListener);
        setComponentExposedCallback("travel_group_info", mOperationPanelShowListener);
    }

    /**
     * 适用于服务在执行中的卡片
     * @param componentType
     * @param order
     */
    protected void inflateServiceComponent(String componentType, int order) {
        // The order argument may be -1, which changeDriverCardIfNeed passes when travel_group_info
        // has no properties.
        inflateComponent(componentType, order, true, null);
    }

    /*
     * 展示一些卡片回调
     *
     * @param componentList 组件卡片集合
     */

    @Override
    public void toShow(List<XPanelCardData> componentList) {
        // Looked up before deduplication so its id can be compared with the first remaining card.
        String evaluate = getComponentIdByType("evaluate_entrance");
        // 防止出现重复的卡片
        List<XPanelCardData> destList = new ArrayList<>();
        if (componentList != null && componentList.size() > 0) {
            // Removes duplicates while keeping first-seen order, comparing with List.contains and
            // so with equals. For example, [A, B, A] becomes [A, B].
            for (XPanelCardData xPanelCardData : componentList) {
                if (!destList.contains(xPanelCardData)) {
                    destList.add(xPanelCardData);
                }
            }
            // The caller's list is rewritten in place, so the caller sees the deduplicated result.
            componentList.clear();
            componentList.addAll(destList);
            // todo 目前只是考虑有一张卡片的简单情况,多张卡片的时候还要获取高度
            if (componentList.size() > 0) {
                // Only the first card is checked. If it is the evaluate entrance, the panel height
                // is set to 220dp; otherwise the height is left alone.
                if (evaluate.equals(componentList.get(0).id)) {
                    mView.resetHeight(UiUtils.dip2px(mContext, 220));
                }
            }
        }
    }

    /**
     * 业务场景包含当前请求标签且处于服务中时，刷新agent数据
     */
    private void pushRefresh() {
        ArrayList<String> sceneList = this.businessSceneLists;
        // businessSceneLists stays null until event_on_service_evaluate arrives, so no refresh
        // happens before then. Because getRequestTag returns trip whenever the order is on
        // service, a scene list without trip does not trigger a refresh.
        if (sceneList != null && sceneList.contains(getRequestTag()) && CarOrderHelper.isOnService()) {
            refreshAgentData(new AgentRequestCallBack() {
                @Override
                public void onSuccess() {
                    // The tag is read again when the callback runs, so the evaluate card is shown
                    // only if the order is still in the trip phase.
                    if ("trip".equals(getRequestTag())) {
                        setVisibilityByType("evaluate_entrance", true);
                        commit();
                    }
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    /**
     * 拉取agent接口的请求标签
     */
    @Override
    public String getRequestTag() {
        // On service takes precedence over driver arrival. The three tags are trip, arrived and
        // wait.
        if (CarOrderHelper.isOnService()) {
            return "trip";
        } else if (CarOrderHelper.isDriverArrival()) {
            return "arrived";
        } else {
            return "wait";
        }
    }

    @Override
    public String getDimension() {
        // Unlike getRequestTag, driver arrival is not distinguished here and maps to wait.
        if (CarOrderHelper.isOnService()) {
            return "trip";
        } else {
            return "wait";
        }
    }

    /**
     * 根据订单状态动态修改xpanel高度
     */
    private void updateDefaultXpanelHeight() {
        // Only order status 4 or 1 changes the height; any other status, or a null order, leaves
        // the panel unchanged.
        mLogger.info("GlobalXPanelOnServicePresenter>>updateDefaultXpanelHeight");

        CarOrder order = CarOrderHelper.getOrder();
        if (order != null) {
            mLogger.info("GlobalXPanelOnServicePresenter   status=" + order.status + " substaus=" + order.substatus);
            if (order.status == 4 || order.status == 1) {
                switch (order.substatus) {
                    // For 4001 and 4002, a visible pudo card sets 240dp and returns. Otherwise the
                    // break falls through to the 35dp half-card height below.
                    case 4001:
                    case 4002:
                        if (changePudoHeight()) {
                            return;
                        }
                        break;

                    // For 4003, 4004 and 4007, a visible pudo card sets 240dp. Otherwise the
                    // half-card height is 110dp on a carpool line and 35dp elsewhere. Every path
                    // returns here.
                    case 4003:
                    case 4004:
                    case 4007:
                        if (!changePudoHeight()) {
                            int height = mView.isCarPoolLine() ? UiUtils.dip2px(mContext, 110) : UiUtils.dip2px(mContext, 35);
                            mView.resetHalfCardHeight(height);
                        }
                        return;
                    // For 4006 the full height is 164dp when upgradeInfo is present and 110dp when
                    // it is not.
                    case 4006:
                        if (order.upgradeInfo != null) {
                            mView.resetHeight(UiUtils.dip2px(mContext, 164));
                        } else {
                            mView.resetHeight(UiUtils.dip2px(mContext, 110));
                        }
                        return;
                }
                // Reached by any substatus not listed above, and by 4001 or 4002 when pudo is not
                // visible.
                mView.resetHalfCardHeight(UiUtils.dip2px(mContext, 35));
            }
        }
    }

    /**
     * Returns true only when it applied the 240dp height, so callers can skip their own fallback
     * height.
     */
    private boolean changePudoHeight() {
        CardProperties props = getPropertiesByType("pudo");
        if (props != null && props.isVisible) {
            mView.resetHeight(UiUtils.dip2px(mContext, 240));
            return true;
        }
        return false;
    }

    private void showConfirmBroadingPointComponent() {

        // Without this guard, a second show would find the other cards already hidden and clear
        // the saved list, so hide could never restore them.
        if (isVisibileByType("confirm_broading_point")) {
            return;
        }

        // Cards are swapped inside onHidden and the panel is shown again afterwards, so the change
        // happens while the panel is off-screen.
        mView.hide(0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                // The hide callback can arrive after onRemove, and in that case the panel must not
                // be touched.
                if (isRemoved()) {
                    return;
                }

                setVisibilityByType("confirm_broading_point", true);
                if (mRecordVisibileTypeList != null && mComponentArray != null) {
                    mRecordVisibileTypeList.clear();

                    for (String tmpStr : mComponentArray) {
                        // Only cards that are visible now are recorded and hidden, so hide
                        // restores exactly these. For example, a danumber card that was already
                        // hidden stays hidden.
                        if (!"confirm_broading_point".equals(tmpStr) && isVisibileByType(tmpStr)) {
                            mRecordVisibileTypeList.add(tmpStr);
                            setVisibilityByType(tmpStr, false);
                        }
                    }
                }
                commit();
                // Dragging stays disabled while the boarding-point card is shown and is re-enabled
                // in hideConfirmBroadingPointComponent.
                doXPanelDrag(false);
                mView.show();
            }
        });

    }

    private void hideConfirmBroadingPointComponent() {
        // There is no visibility guard here. Hiding without a prior show restores nothing, because
        // the saved list is empty.
        mView.hide(0, new VisibilityChangeListenerAdapter() {
            @Override
            public void onHidden() {
                if (isRemoved()) {
                    return;
                }

                setVisibilityByType("confirm_broading_point", false);
                if (mRecordVisibileTypeList != null) {
                    for (String tmpStr : mRecordVisibileTypeList) {
                        setVisibilityByType(tmpStr, true);
                    }
                    // The list is cleared after restoring, so a repeated hide does not show the
                    // cards a second time.
                    mRecordVisibileTypeList.clear();
                }
                commit();
                doXPanelDrag(true);
                mView.show();
            }
        });

        //清空ABA和AFA的场景
        SceneHelper sceneHelper = SceneHelper.getInstance();
        // These scene parameters are cleared right away, without waiting for the hide animation
        // callback.
        sceneHelper.setParamsAFA(null);
        sceneHelper.setParamsABA(null);
    }

    @Override
    protected String[] getDefaultCards() {
        // Each slot that is switched off holds an empty string, so both arrays keep the same
        // length. The on-service list omits alert_card and orders its cards differently. For
        // example, new-card mode on service gives pudo, "", real_time_price, "", "",
        // travel_group_info, new_driver_bar, customer_service, danumber, travel_save_place.
        boolean isVisible = shouldLoadTravelDetailComponent();
        boolean isUseNewCard = CarOrderHelper.isUseNewCard();

        if (CarOrderHelper.isOnService()) {
            return new String[]{
                    "pudo",
                    isVisible && !isUseNewCard ? "travel_detail" : "",
                    "real_time_price",
                    isUseNewCard ? "" : "driver_bar",
                    isUseNewCard ? "" : "operation_panel",
                    isUseNewCard ? "travel_group_info" : "",
                    isUseNewCard ? "new_driver_bar" : "",
                    "customer_service",
                    "danumber",
                    "travel_save_place"
            };
        }

        return new String[]{
                "alert_card",
                "pudo",
                "real_time_price",
                isUseNewCard ? "" : "driver_bar",
                isVisible && !isUseNewCard ? "travel_detail" : "",
                isUseNewCard ? "" : "operation_panel",
                isUseNewCard ? "new_driver_bar" : "",
                isUseNewCard ? "travel_group_info" : "",
                "customer_service",
                "danumber",
                "travel_save_place"
        };
    }

    /**
     * 是否改变司机卡片样式，订单状态切换后需要重新插入司机卡片
     */
    protected void changeDriverCardIfNeed() {
        // Acts only in new-card mode at substatus 4006 with the flag still set. The driver card is
        // removed and reinserted just after travel_group_info: if that card is at index 2, the new
        // index is 3, and -1 is used when it is absent.
        if (CarOrderHelper.isUseNewCard() && CarOrderHelper.getOrderSubStatus() == 4006 && mChangeDriverCardIndex) {
            removeComponentByType("new_driver_bar");
            CardProperties properties = getPropertiesByType("travel_group_info");
            int index = properties != null ? (getCardIndex(properties) + 1) : -1;
            inflateServiceComponent("new_driver_bar", index);
            mChangeDriverCardIndex = false;
        }
    }

    /**
     * 可以实时价，如果外层不能显示，需要在子类重写
     */
    protected boolean onInterceptRealTimePriceComponentShown() {
        // Returns true by default, so both exposure callbacks publish the real-time price events.
        return true;
    }

    //----------------------------------------------业务逻辑-------------------------------------
    BaseEventPublisher.OnEventListener<NextCommonPushMsg> commonPushMsgOnEventListener = new BaseEventPublisher.OnEventListener<NextCommonPushMsg>() {
        @Override
        public void onEvent(String key, NextCommonPushMsg msg) {
            if (msg == null) {
                return;
            }

            // Only recommend type 6 acts, and only while real_time_price is hidden. The card is
            // committed visible before the agent refresh, and a repeat push while it is visible
            // does nothing.
            if (msg.getRecommendType() == 6) {
                GLog.d("commonPushMsgOnEventListener, show real time price loading");
                if (!isVisibileByType("real_time_price")) {
                    setVisibilityByType("real_time_price", true);
                    commit();
                    //需要展示实时价时，需要刷新Agent接口
                    refreshAgentData();
                }
            }
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> commonEventListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {

            // Only the da_number key changes visibility. The airport panel key reaches just the
            // commit below.
            if ("event_onservice_da_number".equals(key)) {
                setVisibilityByType("danumber", isShow);
            }

            commit();
        }
    };

    /**
     * 订单状态变更，刷新卡片、司机卡片与导航文案
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> orderStatusListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // These three steps run on every status event. The steps below run only when the
            // on-service phase actually changes.
            pushRefresh();
            changeDriverCardIfNeed();
            setNavigationText();

            boolean isOnService = CarOrderHelper.isOnService();
            // Substatus changes within one phase, such as 4001 to 4003, return here, so the height
            // is not recomputed for them.
            if (mIsOnService == isOnService) {
                return;
            }

            mIsOnService = isOnService;

            if (CarOrderHelper.isOnService()) {
                // alert_card is hidden when the order enters service; leaving service does not
                // show it again.
                setVisibilityByType("alert_card", false);
            }

            updateDefaultXpanelHeight();
            commit();
        }

    };

    private BaseEventPublisher.OnEventListener<Boolean> customerListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {
            setVisibilityByType("customer_service", isShow);
            commit();
        }
    };

    private BaseEventPublisher.OnEventListener<String> onServiceEvaluateListener = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String message) {
            try {
                // The message must be a JSON object. Each event replaces the whole scene list and
                // retries pushRefresh at once. On a JSONException the previous list is kept.
                JSONObject jsonObject = new JSONObject(message);
                JSONArray arr = jsonObject.optJSONArray("business_scene");
                ArrayList<String> list = JsonUtil.parseJSONArrayString(arr);
                GlobalXPanelOnServicePresenter.this.businessSceneLists = list;
                pushRefresh();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> hideNewEvaluateCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // Hides the card through the visibility flag and also through hideAgentCardView, then
            // sets the panel to 110dp.
            setVisibilityByType("evaluate_entrance", false);
            commit();
            hideAgentCardView("evaluate_entrance");
            mView.resetHeight(UiUtils.dip2px(mContext, 110));
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> onServiceNeverShowQuestionCardListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            // Unlike hideNewEvaluateCardListener, this leaves the evaluate_entrance visibility
            // flag alone and does not commit.
            hideAgentCardView("evaluate_entrance");
            mView.resetHeight(UiUtils.dip2px(mContext, 110));
        }
    };

    private XPanelCardData.ICardShow mOperationPanelShowListener = new XPanelCardData.ICardShow() {
        @Override
        public void onCardAllShow(Map<String, Object> data) {
            // Always reports the operation panel as shown. The price events follow only when the
            // order is on service, a check that the real_time_price callback does not make.
            doPublish("event_onservice_operation_panel_showed");
            if (onInterceptRealTimePriceComponentShown() && CarOrderHelper.isOnService()) {
                doPublish("event_onservice_real_time_price_showed");
                if (CarOrderHelper.getOrder() != null && CarOrderHelper.getOrder().isCapPrice == 1) {
                    //定额价 '定额价，有变化，会多退少补'提示
                    doPublish("event_onservice_fixed_price_guide_showed");
                }
            }
        }

        @Override
        public void moveIn() {
        }

        @Override
        public void moveOut() {
        }

        @Override
        public void destroy() {
        }
    };

    BaseEventPublisher.OnEventListener<XPanelMessageItem> rideStatusListener = new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
        @Override
        public void onEvent(String key, XPanelMessageItem item) {
            mLogger.info("GlobalXPanelOnServicePresenter>>rideStatusListener>>onEvent");
            // Nothing happens for a null item or when the panel has no message container.
            if (item == null || mView.getXPanel().getMessageContainer() == null) {
                return;
            }

            if ("event_ride_status_text_change".equalsIgnoreCase(key)) {
                // An Android View can have only one parent, so the item is detached from its
                // previous container before being added; otherwise addView would throw.
                if (item.getContentView() != null && item.getContentView().getParent() != null) {
                    GLog.e("ridestatus", "item view has parent");
                    ((ViewGroup) item.getContentView().getParent()).removeView(item.getContentView());
                }

                mView.getXPanel().getMessageContainer().addMessageItem(item);
            } else if ("event_ride_status_text_remove".equalsIgnoreCase(key)) {
                mView.getXPanel().getMessageContainer().removeMessageItem(item);
            }
        }
    };


    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowConfirmBroadingPointListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if ("event_show_confirm_broading_point".equals(key)) {
                showConfirmBroadingPointComponent();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mHideConfirmBroadingPointListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if ("event_hide_confirm_broading_point".equals(key)) {
                hideConfirmBroadingPointComponent();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowStationGuide = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            if (CarOrderHelper.getOrder() != null) {
                setVisibilityByType("pudo", true);
                commit();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mHideStationGuide = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent nullEvent) {
            setVisibilityByType("pudo", false);
            commit();
        }
    };

    BaseEventPublisher.OnEventListener<EtaEda> etaOnEventListener = new BaseEventPublisher.OnEventListener<EtaEda>() {
        @Override
        public void onEvent(String key, EtaEda etaEda) {
            CarOrder order = CarOrderHelper.getOrder();
            // Only substatus 4006 updates the text from eta; other substatuses take their text
            // from setNavigationText.
            if (order != null && order.substatus == 4006) {
                // The default text appears only when eta is below 1 and no numeric eta has been
                // shown since the last reset. The numeric text passes the eta as a string argument
                // and highlights the result.
                if (etaEda.eta < 1 && mLastEta == 0) {
                    mView.setNavigationText(mContext.getResources().getString(R.string.global_xpanel_onservice_default_navigation_text));
                } else {
                    mLastEta = etaEda.eta;
                    String text = ResourcesHelper.getString(mContext, R.string.global_xpanel_onservice_navigation_text, "" + etaEda.eta);
                    mView.setNavigationText(HighlightUtil.highlight(mContext, text));
                }
            }
        }
    };

    private void setNavigationText() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null || mView == null) {
            return;
        }

        // Substatuses 4001 and 4002 get the waiting text, and 4003 and 4004 get the arrived text.
        // Any other substatus keeps whatever text is already set.
        if (order.substatus == 4001 || order.substatus == 4002) {
            mView.setNavigationText(mContext.getResources().getString(R.string.global_xpanel_onservice_wait_driver_navigation_text));
        } else if (order.substatus == 4003 || order.substatus == 4004) {
            mView.setNavigationText(mContext.getResources().getString(R.string.global_xpanel_onservice_driver_arrived_navigation_text));
        }
    }

    protected boolean shouldHideRealTimePrice() {
        return false;
    }

    BaseEventPublisher.OnEventListener<Boolean> alertCardListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {
            // Called with a Boolean to show or hide the card; like the other toggles, the change
            // is committed at once.
            setVisibilityByType("alert_card", isShow);
            commit();
        }
    };

    BaseEventPublisher.OnEventListener<Boolean> saveAddressCard = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isShow) {
            setVisibilityByType("travel_save_place", isShow);
            commit();
        }
    };

    private void addCertifiedCard() {
        // Returns when the order, its driver or the driver sub info is missing or empty, and no
        // card is added. This is called only from onAdd, before that method commits.
        if (CarOrderHelper.getOrder() == null || CarOrderHelper.getOrder().carDriver == null || TextUtils.isEmpty(CarOrderHelper.getOrder().carDriver.driverSubInfo)) {
            return;
        }

        GlobalTemplateCardView templateCardView = new GlobalTemplateCardView(mContext);
        GlobalTemplateCardModel templateCardModel = new GlobalTemplateCardModel();
        // The driver sub info becomes the card text, and the certify drawable is the image, with
        // the sizes given here.
        templateCardModel.textAreaModel = new GlobalTemplateCardModel.TextAreaModel(CarOrderHelper.getOrder().carDriver.driverSubInfo, "", null);
        templateCardModel.imageModel = new GlobalTemplateCardModel.ImageModel(R.drawable.global_certify_icon, 50, 50, 2);
        templateCardView.setData(templateCardModel);

        // The card is added by hand under the identifiers shown rather than inflated by component
        // type.
        addViewByHand("certify", "cartify", templateCardView);
    }
}
