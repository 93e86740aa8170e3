package com.didiglobal.vamos.comp.cancelcard.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.oasis.common.model.CancelInfoModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Driver-side cancel card presenter. On add, it fills the card from the current trip's cancel info
 * and logs an exposure, and it logs a second exposure whenever the panel's scroll state reports 1.
 * It shares the base class's event-driven updates.
 */
public class CancelCardDrvPresenter extends AbsCancelCardPresenter {

    private final BaseEventPublisher.OnEventListener<Integer> mXPanelStatusReceiver = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer value) {
            // Only state 1 triggers the full-panel exposure event; all other states are ignored.
            if (value == 1) {
                trackEventCardSw("xpanel_card_all_sw");
            }
        }
    };

    public CancelCardDrvPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
        DrvTripDetail drvTripDetail = DrvOrderCache.getInstance().getCurrentTrip();
        // If the current trip or its cancel info is missing, the card is left as is and no
        // exposure is logged.
        if (drvTripDetail != null && drvTripDetail.cancel_info != null) {
            CancelInfoModel model = new CancelInfoModel();
            model.cancelInfoContent = drvTripDetail.cancel_info.content;
            model.cancelInfoTimeStamp = drvTripDetail.cancel_info.cancel_time;
            model.cancelInfoTitle = drvTripDetail.cancel_info.title;
            mView.updateView(model);
            // The exposure is tagged with the driver card id and the current product id.
            trackEventCardSw("xpanel_card_sw");
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // The panel-state listener is removed here; the base class removes the cancel-info
        // listener.
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    private void trackEventCardSw(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("card_id", "drvCancelTripCard");
        map.put("product_id", VasBusinessUtils.getCurrentProductId());
        VasOmegaUtil.trackEvent(eventId, map);
    }
}
