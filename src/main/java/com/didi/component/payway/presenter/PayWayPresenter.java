package com.didi.component.payway.presenter;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.payway.view.IPayWayView;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.PayWayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The ride form's pay way: after each estimate it takes the pay ways the chosen car type offers,
 * keeps the selected ones in the form ({@link FormStore#getPayWay()}, their tags OR-ed) and shows
 * them. Countries refine the checks ({@link #isInterceptNoPayWay}, {@link #checkPaywayDialog}).
 */
public class PayWayPresenter extends BaseExpressPresenter<IPayWayView> {

    protected final Logger mLogger = LoggerFactory.getLogger(getClass());

    /** The pay ways shown, as the last estimate (or a subclass) set them. */
    protected List<PayWayModel.PayWayItem> mPaywayItems;

    public PayWayPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        subscribe("estimate_result", mEstimateResult);
        subscribe("estimate_payway_changed_after_estimate_bid_changed", mPayWayChanged);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("estimate_result", mEstimateResult);
        unsubscribe("estimate_payway_changed_after_estimate_bid_changed", mPayWayChanged);
    }

    private final BaseEventPublisher.OnEventListener<Boolean> mEstimateResult = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean ok) {
            if (Boolean.TRUE.equals(ok)) {
                refreshPayWay(true);
            } else {
                mView.hideLoading();
            }
        }
    };

    private final BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mPayWayChanged = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            refreshPayWay(false);
        }
    };

    /**
     * Takes the pay ways of the form's estimate item: unless {@link #isInterceptNoPayWay} stops
     * it, checks them against the form's pay way, keeps them and writes the selected ones to the
     * form.
     *
     * @param showToast whether tips about a changed pay way may be shown
     */
    protected void refreshPayWay(boolean showToast) {
        mView.hideLoading();
        EstimateItem item = FormStore.getInstance().getEstimateItem();
        List<PayWayModel.PayWayItem> items = item == null ? null : item.payWayList;
        if (isInterceptNoPayWay(items)) {
            return;
        }
        checkPaywayDialog(items);
        mPaywayItems = items;
        List<PayWayModel.PayWayItem> selected = new ArrayList<>();
        if (items != null) {
            for (PayWayModel.PayWayItem payWayItem : items) {
                if (payWayItem != null && payWayItem.isSelected() == 1) {
                    selected.add(payWayItem);
                }
            }
        }
        setPayWayToForm(selected);
    }

    /** True stops {@link #refreshPayWay}: the estimate offered no usable pay way. */
    protected Boolean isInterceptNoPayWay(List<PayWayModel.PayWayItem> payWayItems) {
        return payWayItems == null;
    }

    /** Called with the new pay ways before they replace the form's; a country may warn here. */
    protected void checkPaywayDialog(List<PayWayModel.PayWayItem> payWayItemList) {
    }

    /**
     * Makes these the form's pay ways: their tags OR-ed as the pay way, the card of the first one
     * with a card index. An empty list leaves the form unchanged.
     */
    protected void setPayWayToForm(List<PayWayModel.PayWayItem> payWayItems) {
        if (payWayItems == null || payWayItems.isEmpty()) {
            return;
        }
        int payWay = 0;
        String cardIndex = null;
        for (PayWayModel.PayWayItem item : payWayItems) {
            payWay |= item.tag;
            if (cardIndex == null && item.cardIndex != null && !item.cardIndex.isEmpty()) {
                cardIndex = item.cardIndex;
            }
        }
        FormStore.getInstance().setPayWay(String.valueOf(payWay));
        FormStore.getInstance().setCardIndex(cardIndex);
        mLogger.info("pay way set to form: " + payWay);
    }
}
