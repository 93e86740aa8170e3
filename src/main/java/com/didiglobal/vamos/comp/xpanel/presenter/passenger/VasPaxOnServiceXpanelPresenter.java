/*
 * Passenger on-trip XPanel presenter. onAdd loads the info, travel group and trip message cards,
 * commits, loads agent data, registers three event subscriptions and sets the navigation text, and
 * onRemove drops the same subscriptions. Status text events add or remove items in the XPanel's
 * message container, and an order status change may shrink the half card. Request parameters carry
 * the order's start and destination coordinates.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.passenger;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.passenger.VasPaxOnServiceXPanelView;
import com.quavaro.R;

import java.util.HashMap;

public class VasPaxOnServiceXpanelPresenter extends AbsVasXPanelPresenter<VasPaxOnServiceXPanelView> {
    public VasPaxOnServiceXpanelPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        loadDefaultCards(bundle);
        commit();

        // 加载Agent
        loadAgentData();
        registerListeners();

        mView.setNavigationText(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Passenger_tzrE));
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListeners();
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[]{"vas_info_card", "vas_travel_group_info", "vas_trip_message"};
    }

    /**
     * One listener serves both status text keys. The event key, compared ignoring case, decides
     * whether the item is added or removed.
     */
    private BaseEventPublisher.OnEventListener<XPanelMessageItem> statusListener =
            new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
                @Override
                public void onEvent(String key, XPanelMessageItem item) {
                    // A null item, or a panel without a message container, makes the event a
                    // no-op.
                    if (item != null && mView.getXPanel().getMessageContainer() != null) {
                        if ("vas_event_status_text_change".equalsIgnoreCase(key)) {
                            mView.getXPanel().getMessageContainer().addMessageItem(item);
                        } else if ("vas_event_status_text_remove".equalsIgnoreCase(key)) {
                            mView.getXPanel().getMessageContainer().removeMessageItem(item);
                        }
                    }
                }
            };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> stateChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The key check repeats the subscription key, so only this event triggers
            // handleStatus.
            if ("vas_event_pax_order_status_changed".equals(key)) {
                handleStatus();
            }
        }
    };

    /**
     * Must stay paired with unregisterListeners, which removes the same three key and listener
     * pairs in onRemove.
     */
    private void registerListeners() {
        subscribe("vas_event_status_text_change", statusListener);
        subscribe("vas_event_status_text_remove", statusListener);
        subscribe("vas_event_pax_order_status_changed", stateChangeListener);
    }

    private void unregisterListeners() {
        unsubscribe("vas_event_status_text_change", statusListener);
        unsubscribe("vas_event_status_text_remove", statusListener);
        unsubscribe("vas_event_pax_order_status_changed", stateChangeListener);
    }

    /**
     * Reads the current order from PsngerOrderHelper. When its status is 2, 4 or 14, it sets the
     * half-card height to 46 dp and commits; a missing order or any other status leaves the panel
     * unchanged.
     */
    private void handleStatus() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return;
        }

        int status = order.status;
        int subStatus = order.substatus;

        if (status == 2
                || status == 4
                || status == 14) {
            mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 46));
            commit();
        }
    }

    @Override
    public HashMap<String, Object> getCustomRequestParams() {
        // Start and destination coordinates are added independently: an order with only a start
        // address yields start_lat and start_lng alone, and no order yields an empty map.
        HashMap<String, Object> params = new HashMap<>();

        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order != null && order.startAddress != null) {
            params.put("start_lat", order.startAddress.latitude);
            params.put("start_lng", order.startAddress.longitude);
        }

        if (order != null && order.endAddress != null) {
            params.put("dest_lat", order.endAddress.latitude);
            params.put("dest_lng", order.endAddress.longitude);
        }

        return params;
    }

    @Override
    public String getBusinessScene() {
        return "vasPaxOnTrip";
    }

    @Override
    public String getDimension() {
        return "vasPaxOnTrip";
    }

}
