package com.didiglobal.vamos.comp.cancelcard.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.model.CancelInfoModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Passenger-side cancel card presenter. On add, it fills the card from the cached passenger
 * order's cancel info and then logs an exposure, and it logs another exposure when the panel's
 * scroll state reports 1. Cancel-info events are handled by the base class while the presenter is
 * added.
 */
public class CancelCardPaxPresenter extends AbsCancelCardPresenter {

    private final BaseEventPublisher.OnEventListener<Integer> mXPanelStatusReceiver = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer value) {
            // Only scroll state 1 counts as the panel being fully shown for tracking.
            if (value == 1) {
                trackEventCardSw("xpanel_card_all_sw");
            }
        }
    };

    public CancelCardPaxPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
        PsngerOrder psngerOrder = PsngerOrderHelper.getOrder();
        // Each level of the order, detail and cancel info is checked, because any of them may be
        // absent.
        if (psngerOrder != null && psngerOrder.orderDetailModel != null
                && psngerOrder.orderDetailModel.cancelInfo != null) {
            CancelInfoModel model = new CancelInfoModel();
            model.cancelInfoContent = psngerOrder.orderDetailModel.cancelInfo.content;
            model.cancelInfoTimeStamp = psngerOrder.orderDetailModel.cancelInfo.cancelTime;
            model.cancelInfoTitle = psngerOrder.orderDetailModel.cancelInfo.title;
            mView.updateView(model);
        }
        // Unlike the driver side, the exposure is logged even when no cancel info was found and
        // the card was not filled.
        trackEventCardSw("xpanel_card_sw");
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    private void trackEventCardSw(String eventId) {
        Map<String, Object> params = new HashMap<>();
        // The card id here marks passenger exposures apart from the driver card's.
        params.put("card_id", "paxCancelInfoCard");
        params.put("product_id", VasBusinessUtils.getCurrentProductId());
        VasOmegaUtil.trackEvent(eventId, params);
    }
}
