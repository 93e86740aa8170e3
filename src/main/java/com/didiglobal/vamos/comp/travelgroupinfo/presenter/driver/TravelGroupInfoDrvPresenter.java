/*
 * Keeps the driver's travel-group card in step with the cached order while the presenter is
 * active. onAdd subscribes to order status changes and xpanel scroll events, then fills the view
 * once. Each status change event repeats the full updateView, which refills time, addresses, tags,
 * pay info and the reward line from DrvOrderCache, switches the operation layout and fee
 * description by order status, and logs a card exposure. onRemove unsubscribes both listeners, so
 * subscribe and unsubscribe must keep using the same keys and listener instances.
 */
package com.didiglobal.vamos.comp.travelgroupinfo.presenter.driver;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.oasis.orderflow.DrvOrderCache;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.VasBusinessUtils;
import com.didiglobal.vamos.comp.travelgroupinfo.presenter.AbsTravelGroupInfoPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同行组件逻辑
 */
public class TravelGroupInfoDrvPresenter extends AbsTravelGroupInfoPresenter {

    /**
     * Held in a final field so the same instance is passed to both subscribe and unsubscribe.
     */
    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mStatusChangeReceiver = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            updateView();
        }
    };

    private final BaseEventPublisher.OnEventListener<Integer> mXPanelStatusReceiver = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer state) {
            // Only state 1 logs the full-card exposure event; other states are ignored.
            if (state == 1) {
                trackEventCardSw("xpanel_card_all_sw");
            }
        }
    };

    public TravelGroupInfoDrvPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver);
        subscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
        // Fills the view immediately rather than waiting for the first status event.
        updateView();
    }

    private void updateView() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        // With no cached order nothing is refreshed and no exposure event is tracked.
        if (detail == null) {
            return;
        }

        if (detail.order_info != null) {
            mView.setTimeView(detail.order_info.driverEstimatedArrivalTime);
            mView.setAddressFrom(detail.order_info.start_name);
            mView.setAddressTo(detail.order_info.dest_name);

            // Tags are joined with " · " as in the finish presenter; a null or empty list leaves
            // the tips view as an earlier refresh set it.
            if (detail.order_info.extra_info_tag != null && detail.order_info.extra_info_tag.size() != 0) {
                StringBuilder sb = new StringBuilder();
                final List<DrvTripDetail.ExtraInfoTag> tags = detail.order_info.extra_info_tag;
                for (int i = 0, size = tags.size(); i < size; i++) {
                    DrvTripDetail.ExtraInfoTag tag = tags.get(i);
                    sb.append(tag.text);
                    if (i != size - 1) {
                        sb.append(" · ");
                    }
                }
                mView.setTipsView(sb.toString());
            }
        }

        boolean isImmediatelyOpenEvaluate = false;
        DrvTripDetail detailCurrentTrip = DrvOrderCache.getInstance().getCurrentTrip();
        // Unlike the finish presenter, a missing trip or missing pay info does not hide the pay
        // block; it keeps its previous contents.
        if (detailCurrentTrip != null && detailCurrentTrip.pay_info != null) {
            showDrvPayInfo(detailCurrentTrip.pay_info);
            isImmediatelyOpenEvaluate = detailCurrentTrip.pay_info.isOnlinePay == 1;
        }

        // Only the first extension line is shown; isImmediatelyOpenEvaluate is true only when
        // isOnlinePay is 1.
        if (detailCurrentTrip != null && detailCurrentTrip.extensionLine != null && detailCurrentTrip.extensionLine.size() > 0) {
            mView.showRewardInfoView(detailCurrentTrip.extensionLine.get(0), isImmediatelyOpenEvaluate);
        } else {
            mView.hideRewardInfoView();
        }

        // stateChange reads the order from the cache again rather than reusing detail.
        stateChange();

        // An exposure event is logged on every refresh, including each status change event.
        trackEventCardSw("xpanel_card_sw");
    }

    private void stateChange() {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        if (detail == null) {
            return;
        }
        final int status = detail.getStatus();
        // Statuses 1, 2 and 14 show the operation buttons and hide the fee description; status 4
        // does the reverse.
        switch (status) {
            case 1:
                strive();
                break;
            case 2: // 到达起点
                arrived();
                break;
            case 4://开始计费
                beginCharge();
                break;

            case 14: // 已接人
                pickUp();
                break;
            // Any other status is only logged, leaving the operation layout and fee description as
            // the previous refresh set them.
            default:
                OasLog.d("status error");
                break;
        }
    }

    //抢单
    private void strive() {
        mView.showOperationLayout(true);
        mView.showFeeDescViewText(false);
    }

    private void pickUp() {
        mView.showOperationLayout(true);
        mView.showFeeDescViewText(false);
    }

    //到达起点
    private void arrived() {
        mView.showOperationLayout(true);
        mView.showFeeDescViewText(false);
    }

    //行程开始
    private void beginCharge() {
        mView.showOperationLayout(false);
        mView.showFeeDescViewText(true);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Uses the same keys and listener objects as onAdd, so neither listener fires after
        // removal.
        unsubscribe("vas_event_drv_order_status_changed", mStatusChangeReceiver);
        unsubscribe("vas_event_xpanel_scroll_state", mXPanelStatusReceiver);
    }

    /**
     * Tracks eventId with a fixed card id, a page scene derived from the order status, and the
     * current product id; nothing is tracked without a cached order.
     */
    private void trackEventCardSw(String eventId) {
        DrvOrderDetail detail = DrvOrderCache.getInstance().getCurrentOrder();
        if (detail != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("card_id", "drvOrderInfoCard");
            params.put("page", VasOmegaUtil.getDrvScene(detail.getStatus()));
            params.put("product_id", VasBusinessUtils.getCurrentProductId());
            VasOmegaUtil.trackEvent(eventId, params);
        }
    }

}
