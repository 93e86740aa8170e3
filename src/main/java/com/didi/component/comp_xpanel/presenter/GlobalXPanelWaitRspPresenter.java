/*
 * Drives the bottom panel shown while an order waits for a driver to respond. onAdd subscribes to
 * order, ride-status and panel events, saves or restores a nearby-car count for the current order,
 * loads the default cards, commits and shows the view, then records the start time. The wait-time,
 * touch-state and exposure handlers share the hide-cancel flags and that timestamp so the cancel
 * panel is scrolled away automatically at most once. onRemove unsubscribes the same keys and hides
 * the view.
 */
package com.didi.component.comp_xpanel.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.NationComponentDataUtil;
import com.didi.component.business.util.UiUtils;
import com.didi.component.common.cache.CacheApolloUtils;
import com.didi.component.common.util.GLog;
import com.didi.component.common.util.UIUtils;
import com.didi.component.comp_xpanel.AbsGlobalXPanelPresenter;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didi.component.comp_xpanel.model.CardProperties;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.travel.psnger.model.event.UpdateWaitTimeEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.TextUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.xpanel.base.XPanelCardData;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalXPanelWaitRspPresenter extends AbsGlobalXPanelPresenter<AbsGlobalXPanelView> {
    /**
     * Set only when the operation panel moves out while the user is touching the panel; it gates
     * the exposure tracking in onCardAllShow.
     */
    private boolean mIsCustomHideCancel;
    /**
     * Set when the operation panel moves out or after the automatic scroll; nothing in this class
     * sets it back to false, so the wait-time listener scrolls the panel at most once.
     */
    private boolean mIsAutoHideCancel;
    /**
     * Mirrors the latest event_touch_scroll_state value: true for state 2, false for any other
     * state.
     */
    private boolean mUserTouchingXPanel;
    /**
     * The wait-time listener ignores events that arrive within 2000 ms of this value.
     */
    private long mLauncherDurationTime;// 进入页面开始计时的时间
    private final Logger mLogger = LoggerFactory.getLogger(getClass());

    public GlobalXPanelWaitRspPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("event_order_created", mOnOrderCreated);
        subscribe("event_ride_status_text_change", rideStatusListener);

        // Source 2 restores the saved nearby-car count into FormStore; otherwise, if the form
        // already shows the hint, the current count is saved for later restores.
        int orderSource = bundle.getInt("param_order_source", 0);
        if (orderSource == 2) {
            restoreNearCarMsgIfNeed();
        } else if (FormStore.getInstance().isShowNearCarMsg()) {
            saveNearCarMsgIfNeed();
        }

        loadDefaultCards(bundle);

        // The exposure callback and the auto-hide, touch and nearby listeners are registered only
        // when this switch is on.
        if (CacheApolloUtils.openWaitRspOptimization()) {
            setComponentExposedCallback("operation_panel", new XPanelCardData.ICardShow() {
                @Override
                public void onCardAllShow(Map<String, Object> map) {
                    // Exposure is tracked only after a user-driven hide, and only while an order
                    // exists.
                    if (mIsCustomHideCancel) {
                        CarOrder order = CarOrderHelper.getOrder();
                        if (order != null) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("g_orderid", order.getOid());
                            param.put("passenger_id", NationComponentDataUtil.getUid());
                            GlobalOmegaUtils.trackEvent("gp_wait_xPanel_sw", param);
                        }
                    }
                }

                @Override
                public void moveIn() {
                    // ignore
                }

                @Override
                public void moveOut() {
                    if (mUserTouchingXPanel) {
                        mIsCustomHideCancel = true;
                    }
                    mIsAutoHideCancel = true;
                }

                @Override
                public void destroy() {
                    // ignore
                }
            });

            subscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
            subscribe("event_touch_scroll_state", mXPanelTouchScrollStateListener);
            subscribe("event_wait_nearby_show", mWaitNearbyShowOnEventListener);
            subscribe("event_wait_nearby_remove", mWaitNearbyDismissOnEventListener);
            subscribe("event_mtg_wait_accept_panel_show", mWaitAcceptShowListener);
        }
        // Registered whether or not the switch is on.
        subscribe("event_mtg_match_on_trip_panel_show", mWaitOnTripShowListener);
        // Applies the card set built by loadDefaultCards before the view is shown.
        commit();
        mView.setNavigationText(mContext.getResources().getString(R.string.global_xpanel_waitrsp_navigation_text));
        mView.show();
        mLauncherDurationTime = System.currentTimeMillis();// 添加时刻计时
    }

    /**
     * Stores the order id and nearby-car count as a JSON string in shared preferences, so a later
     * restore can match it against the same order.
     */
    private void saveNearCarMsgIfNeed() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (!FormStore.getInstance().isShowNearCarMsg()) {
            return;
        }

        int nearbyCarNum = FormStore.getInstance().getNearbyCarNum();

        // Saves whenever the count is at or below either threshold, i.e. at or below the larger
        // one; with thresholds 0 and 3, counts 0 to 3 are saved and 5 is not.
        if (nearbyCarNum <= GlobalApolloUtil.getNoCarCount() || nearbyCarNum <= GlobalApolloUtil.getFewCarCount()) {
            try {
                JSONObject json = new JSONObject();
                json.put("oid", CarOrderHelper.getOrder().getOid());
                json.put("near_car_num", nearbyCarNum);
                GlobalSPUtil.setNearbyCarInfo(mContext, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void restoreNearCarMsgIfNeed() {
        CarOrder order = CarOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        if (!GlobalApolloUtil.isNearbyCarMsgHintEnable()) {
            return;
        }
        String nearbyCarInfo = GlobalSPUtil.getNearbyCarInfo(mContext);

        String oid = null;
        int nearCarNum = -1;
        // If the stored text does not parse, oid stays null and the count stays -1, so the check
        // below restores nothing.
        try {
            JSONObject jsonObject = new JSONObject(nearbyCarInfo);
            oid = jsonObject.optString("oid");
            nearCarNum = jsonObject.optInt("near_car_num", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Restores only a record for the current order that carries a count; for a stored
        // {"oid":"A","near_car_num":2}, order A sets the hint with count 2, while order B leaves
        // FormStore unchanged.
        if (!TextUtil.isEmpty(oid)
                && oid.equals(CarOrderHelper.getOrder().getOid())
                && nearCarNum != -1) {

            FormStore.getInstance().setShowNearCarMsg(true);
            FormStore.getInstance().setNearbyCarNum(nearCarNum);
        }
    }

    /**
     * Each guard below returns early; the panel scrolls only if all of them pass.
     */
    private BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent> mUpdateWaitTimeEventOnEventListener = new BaseEventPublisher.OnEventListener<UpdateWaitTimeEvent>() {
        @Override
        public void onEvent(String key, UpdateWaitTimeEvent o) {
            if (o == null) {
                return;
            }

            // Wait times below 2 are ignored.
            if (o.intWaitTime < 2) {
                return;
            }
            // Skips events in the first two seconds after onAdd.
            if (System.currentTimeMillis() - mLauncherDurationTime < 2000) {
                return;
            }
            if (mIsAutoHideCancel) {
                return;
            }

            // Carpool lines keep the cancel panel unless the form is a two-price business or a
            // not-match-discount case.
            if (mView.isCarPoolLine() && !FormStore.getInstance().isTwoPriceBiz() &&
                    !FormStore.getInstance().isNotMatchDiscount()) {
                return;
            }
            GLog.d("GlobalXPanelWaitRspPresenter, mUpdateWaitTimeEventOnEventListener");
            scrollCancelPanelToHidden();

        }
    };

    /**
     * Scrolls only when the operation panel card and its view can be found; the scroll is a fixed
     * 60 dp and does not depend on the measured height that is logged.
     */
    private void scrollCancelPanelToHidden() {
        CardProperties properties = getPropertiesByType("operation_panel");
        if (properties == null || properties.mXPanelData == null) {
            return;
        }
        View targetView = mView.getXPanel().findViewByXPanelCardData(properties.mXPanelData);
        if (targetView == null) {
            return;
        }
        GLog.d("GlobalXPanelWaitRspPresenter, @scrollCancelPanelToHidden, height=" + -targetView.getMeasuredHeight());
        // 固定滚动60dp
        mView.getXPanel().scrollLength(-UIUtils.dip2pxInt(mContext, 60));
        // Prevents a second automatic scroll.
        mIsAutoHideCancel = true;
    }

    /**
     * Shows or hides the operation panel together with the on-trip panel;
     * shouldLoadTravelDetailComponent returns false here, so the travel detail branch is skipped.
     * The commit comes before refreshAgentData.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mWaitOnTripShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isVisible) {
            if (shouldLoadTravelDetailComponent()) {
                setVisibilityByType("travel_detail", isVisible);
            }
            setVisibilityByType("operation_panel", isVisible);
            commit();

            refreshAgentData();
        }
    };

    private BaseEventPublisher.OnEventListener<Boolean> mWaitAcceptShowListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean aBoolean) {
            if (aBoolean) {
                // The panel keeps a 100 dp half-card height while the accept panel is shown and
                // shrinks to 1 dp when it is hidden.
                mView.resetHalfCardHeight(UiUtils.dip2px(mContext, 100));
            } else {
                mView.resetHalfCardHeight(UiUtils.dip2px(mContext, 1));
            }
            commit();
            refreshAgentData();
        }
    };

    /**
     * Hides the nearby choice card and shows ride status again, the reverse of the show listener
     * below.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mWaitNearbyDismissOnEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (key.equals("event_wait_nearby_remove")) {
                setVisibilityByType("ride_status", true);
                setVisibilityByType("wait_or_not", false);
                commit();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mWaitNearbyShowOnEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            if (key.equals("event_wait_nearby_show")) {
                // Tracks the exposure of the wait-or-not card, then swaps it in for ride status.
                OmegaSDK.trackEvent("gp_waitforresponse_wait_sw");
                setVisibilityByType("ride_status", false);
                setVisibilityByType("wait_or_not", true);
                commit();
            }
        }
    };


    private BaseEventPublisher.OnEventListener<Integer> mXPanelTouchScrollStateListener
            = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer state) {
            if ("event_touch_scroll_state".equals(key)) {
                if (state == 2) {
                    mUserTouchingXPanel = true;
                } else {
                    mUserTouchingXPanel = false;
                }
            }
        }
    };

    /**
     * Moves the incoming message view into the panel's message container, but only when the
     * container exists and the key matches.
     */
    BaseEventPublisher.OnEventListener<XPanelMessageItem> rideStatusListener = new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
        @Override
        public void onEvent(String key, XPanelMessageItem message) {
            mLogger.info("GlobalXPanelWaitRspPresenter>>rideStatusListener>>onEvent");
            if (message == null) {
                return;
            }

            if (mView.getXPanel().getMessageContainer() != null
                    && "event_ride_status_text_change".equalsIgnoreCase(key)) {
                // An Android View can have only one parent, so the view is detached from any old
                // parent before it is added.
                if (message.getContentView() != null && message.getContentView().getParent() != null) {
                    GLog.e("ridestatus", "item view has parent");
                    ((ViewGroup) message.getContentView().getParent()).removeView(message.getContentView());
                }
                mView.getXPanel().getMessageContainer().addMessageItem(message);
            }
        }
    };

    /**
     * Saves the nearby-car snapshot once the order exists, because saveNearCarMsgIfNeed returns
     * early while there is no order.
     */
    private BaseEventPublisher.OnEventListener<String> mOnOrderCreated = new BaseEventPublisher.OnEventListener<String>() {
        @Override
        public void onEvent(String key, String value) {
            saveNearCarMsgIfNeed();
        }
    };


    @Override
    public String getRequestTag() {
        return "response";
    }

    /**
     * When travel detail is off, its slot holds an empty string instead of a card name.
     */
    @Override
    protected String[] getDefaultCards() {
        return new String[]{"wait_or_not", "ride_status", "mtg_wait_accept_panel",
                "mtg_match_on_trip_panel", shouldLoadTravelDetailComponent()? "travel_detail": "", "operation_panel"};
    }

    @Override
    public String getDimension() {
        return "response";
    }

    /**
     * Returning false keeps travel_detail out of the default cards and out of the on-trip
     * visibility changes.
     */
    @Override
    protected boolean shouldLoadTravelDetailComponent() {
        return false;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        refreshAgentDataOnPageResume();
    }

    /**
     * Unsubscribes the keys registered in onAdd, checking the same switch for the optional
     * listeners, then hides the view.
     */
    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_order_created", mOnOrderCreated);
        unsubscribe("event_ride_status_text_change", rideStatusListener);
        if (CacheApolloUtils.openWaitRspOptimization()) {
            unsubscribe("event_map_update_wait_time", mUpdateWaitTimeEventOnEventListener);
            unsubscribe("event_wait_nearby_show", mWaitNearbyShowOnEventListener);
            unsubscribe("event_wait_nearby_remove", mWaitNearbyDismissOnEventListener);
            unsubscribe("event_touch_scroll_state", mXPanelTouchScrollStateListener);
        }
        unsubscribe("event_mtg_match_on_trip_panel_show", mWaitOnTripShowListener);
        unsubscribe("event_mtg_wait_accept_panel_show", mWaitAcceptShowListener);
        mView.hide();
    }

}
