/*
 * Fills the passenger trip card from the current passenger order and shows or hides the operation
 * layout according to the order status. onAdd subscribes to order status and panel scroll events,
 * draws once and logs a card exposure event; onRemove removes both subscriptions. updateView
 * writes time, addresses, extra tags and pay info, then calls stateChange, which the status event
 * also calls directly.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.presenter.passenger;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.core.model.response.PsngerOrderDetailModel;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;
import com.didiglobal.vamos.comp.travelgroupinfo.view.ExtraTagModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelGroupInfoPaxPresenter extends AbsTravelGroupInfoPresenter {

    /**
     * A status event carries no payload and reruns only stateChange, not the full updateView.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mStatusChangeReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            stateChange();
        }

    };


    public TravelGroupInfoPaxPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        subscribe("vas_event_pax_order_status_changed", mStatusChangeReceiver);
        subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
        // updateView can be overridden, so a subclass's version is the one that runs here.
        updateView();
        trackEventCardSw("xpanel_card_sw");
    }

    protected void updateView() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order == null) {
            return;
        }
        PsngerOrderDetailModel orderDetailModel = order.orderDetailModel;
        if (orderDetailModel == null) {
            return;
        }
        if (orderDetailModel.orderInfo != null) {
            mView.setTimeView(orderDetailModel.orderInfo.driverEstimatedArrivalTime);
            mView.setAddressFrom(orderDetailModel.orderInfo.startName);
            mView.setAddressTo(orderDetailModel.orderInfo.destName);
            // The view receives null, not an empty list, when the tag list is absent or empty;
            // convert can still return an empty list when every entry is null or has no text.
            List<ExtraTagModel> extraTagModels = null;
            if (orderDetailModel.orderInfo.extraInfoTag != null && orderDetailModel.orderInfo.extraInfoTag.size() != 0) {
                extraTagModels = convert(orderDetailModel.orderInfo.extraInfoTag);
            }
            mView.setExtraTags(extraTagModels);
        }
        if (orderDetailModel.payInfo != null) {
            showPaxPayInfo(orderDetailModel.payInfo, orderDetailModel.couponInfo);
        }
        stateChange();
    }

    /**
     * Status 1, 14 or 2 shows the operation layout, 4 hides it, and any other status is logged and
     * leaves the layout as it was. A detail model is required even though only the status is read.
     */
    private void stateChange() {
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if ((order == null) || (order.orderDetailModel == null)) {
            return;
        }

        switch (order.status) {
            case 1:
                strive();
                break;
            case 14:
                pickUp();
                break;
            case 2:
                arrived();
                break;
            case 4:
                beginCharge();
                break;
            default:
                OasLog.d("status error");
                break;
        }
    }

    private void strive() {
        mView.showOperationLayout(true);
    }

    private void pickUp() {
        mView.showOperationLayout(true);
    }

    private void arrived() {
        mView.showOperationLayout(true);
    }

    private void beginCharge() {
        mView.showOperationLayout(false);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_pax_order_status_changed", mStatusChangeReceiver);
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    private void trackEventCardSw(String sw) {
        // Exposure is read from the passenger order. Nothing is tracked when there is no current
        // passenger order.
        PsngerOrder currentOrder = PsngerOrderHelper.getOrder();
        if (currentOrder != null) {
            Map<String, Object> maps = new HashMap<>();
            maps.put("card_id", "paxOrderInfoCard");
            // The page value is derived from the order status by VasOmegaUtil.
            maps.put("page", VasOmegaUtil.getPaxScene(currentOrder.status));
            maps.put("product_id", VasBusinessUtils.getCurrentProductId());
            VasOmegaUtil.trackEvent(sw, maps);
        }
    }

    /**
     * A value of 1 logs the full-panel exposure; other values are ignored.
     */
    private final BaseEventPublisher.OnEventListener<Integer> mXPanelStatusReceiver = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer value) {
            if (value == 1) {
                trackEventCardSw("xpanel_card_all_sw");
            }
        }
    };

    /**
     * Keeps the input order and skips null entries and entries without text; the icon is not
     * checked. A null or empty input gives an empty list.
     */
    protected List<ExtraTagModel> convert(List<PsngerOrderDetailModel.ExtraInfoTag> models) {
        List<ExtraTagModel> result = new ArrayList<>();

        if (!EmptyUtil.isEmpty(models)) {
            for (PsngerOrderDetailModel.ExtraInfoTag tagModel : models) {
                if (tagModel == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(tagModel.text)) {
                    result.add(new ExtraTagModel(tagModel.icon, tagModel.text));
                }
            }
        }
        return result;
    }

}
