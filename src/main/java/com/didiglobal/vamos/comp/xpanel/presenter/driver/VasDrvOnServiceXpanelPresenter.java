/*
 * Runs the driver's in-trip panel with three default cards, adding and removing status message
 * items as events arrive. It shrinks the half card to 38 dp when the cached current order reaches
 * certain statuses. On every resume it refreshes agent data before showing the panel. Its request
 * parameters carry the order's start and destination coordinates.
 */
package com.didiglobal.vamos.comp.xpanel.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.xpanel.message.XPanelMessageItem;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelPresenter;
import com.didiglobal.vamos.comp.xpanel.view.driver.VasDrvOnServiceXPanelView;
import com.quavaro.R;

import java.util.HashMap;

public class VasDrvOnServiceXpanelPresenter extends AbsVasXPanelPresenter<VasDrvOnServiceXPanelView> {

    public VasDrvOnServiceXpanelPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String[] getDefaultCards() {
        return new String[]{"vas_info_card", "vas_travel_group_info", "vas_trip_message"};
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        loadDefaultCards(bundle);

        commit();

        loadAgentData();

        // Subscriptions are added after the first commit and agent load, and unregisterListeners
        // removes them in onRemove; it must list the same keys and listener instances.
        registerListeners();

        mView.setNavigationText(ResourcesHelper.getString(mContext, R.string.Global_Rider_Oasis_before_boarding0111_GlobalRider_Owner_uLlx));
    }

    private void registerListeners() {
        subscribe("vas_event_status_text_change", statusListener);
        subscribe("vas_event_status_text_remove", statusListener);
        subscribe("vas_event_drv_order_status_changed", stateChangeListener);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        // Agent data is reloaded on each resume, while the other driver panels here only show the
        // view.
        refreshAgentDataOnPageResume();
        mView.show();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterListeners();
    }

    private void unregisterListeners() {
        unsubscribe("vas_event_status_text_change", statusListener);
        unsubscribe("vas_event_status_text_remove", statusListener);
        unsubscribe("vas_event_drv_order_status_changed", stateChangeListener);
    }

    private BaseEventPublisher.OnEventListener<XPanelMessageItem> statusListener = new BaseEventPublisher.OnEventListener<XPanelMessageItem>() {
        @Override
        public void onEvent(String key, XPanelMessageItem msgItem) {
            // Same handling as the finish panel: null items or a missing container are ignored,
            // and the key, compared without case, picks add or remove.
            if (msgItem != null && mView.getXPanel().getMessageContainer() != null) {
                if ("vas_event_status_text_change".equalsIgnoreCase(key)) {
                    mView.getXPanel().getMessageContainer().addMessageItem(msgItem);
                } else if ("vas_event_status_text_remove".equalsIgnoreCase(key)) {
                    mView.getXPanel().getMessageContainer().removeMessageItem(msgItem);
                }
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> stateChangeListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent params) {
            if (key.equals("vas_event_drv_order_status_changed")) {
                handleStatus();
            }
        }
    };

    /**
     * Reads the order from the shared driver order cache, since the event carries no data; without
     * a cached order nothing changes.
     */
    private void handleStatus() {
        DrvOrderDetail orderDetail = DrvOrderCache.getInstance().getCurrentOrder();
        if (orderDetail == null) {
            return;
        }

        int orderStatus = orderDetail.getStatus();

        // Collapse the half card for these order statuses
        if (orderStatus == 1
                || orderStatus == 2
                || orderStatus == 4
                || orderStatus == 14) {

            // Any other status leaves the height as it was, and nothing here expands the card
            // again.
            mView.resetHalfCardHeight(OasUIUtil.dip2px(mContext, 38));
            commit();
        }
    }

    @Override
    public HashMap<String, Object> getCustomRequestParams() {
        // Always returns a map; with no cached order or no order_info it is empty instead of null.
        HashMap<String, Object> map = new HashMap<>();

        DrvOrderDetail orderDetail = DrvOrderCache.getInstance().getCurrentOrder();

        if (orderDetail != null && orderDetail.order_info != null) {
            map.put("start_lat", orderDetail.order_info.start_lat);
            map.put("start_lng", orderDetail.order_info.start_lng);
            map.put("dest_lat", orderDetail.order_info.dest_lat);
            map.put("dest_lng", orderDetail.order_info.dest_lng);
        }

        return map;
    }

    @Override
    public String getBusinessScene() {
        // Business scene and dimension share the same fixed value.
        return "vasDrvOnTrip";
    }

    @Override
    public String getDimension() {
        return "vasDrvOnTrip";
    }
}
