/*
 * Chooses the end-of-trip status title from the current order and pushes it with makeAddCardModel,
 * then replaces that title as pay-result, evaluation-submitted and basic-pay-info events arrive.
 * onAdd picks the first title through an ordered chain of order checks and subscribes three
 * listeners, which onRemove unsubscribes before clearing the cached title and content. Most
 * updates reuse the inherited mPreContentText as the card content, so only the title changes. The
 * end and no-evaluate titles are pushed only while GlobalApolloUtil.isNewEvaluate() is false.
 */
package com.didi.component.ridestatus;

import android.os.Bundle;

import com.didi.component.business.util.BusinessDataUtil;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.event.PayResultEvent;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.quavaro.R;

public class EndServiceRideStatusPresenter extends AbsRideStatusPresenter<IRideStatusView> {

    BaseEventPublisher.OnEventListener<PayResultEvent> payResultOnEventListener = new BaseEventPublisher.OnEventListener<PayResultEvent>() {
        @Override
        public void onEvent(String key, PayResultEvent payResultEvent) {
            // Pay status 12 gives the closed-order title and 13 changes nothing. Status 10 falls
            // through to the evaluation checks. A null event or any other status, such as 11,
            // gives the not-paid title.
            if (payResultEvent != null && payResultEvent.payResultStatus == 12) {
                updateCloseOrderTitle();
            } else if (payResultEvent != null && payResultEvent.payResultStatus == 10) {

                CarOrder carOrder = CarOrderHelper.getOrder();
                if (BusinessDataUtil.isTripCanceled(carOrder)
                        || BusinessDataUtil.isOrderHasCancelFee(carOrder)) {
                    // A canceled order, or one carrying a cancel fee, keeps its cancel title,
                    // which updateCancelFeeTitle maintains instead.
                    return;
                }

                if (carOrder != null && carOrder.isSplitFareUser()) {
                    updateEndTitle();
                } else if (carOrder != null && carOrder.evaluateModel != null && carOrder.evaluateModel.evaluateMark == 1) {
                    updateEndTitle();
                } else {
                    updateNoEvalateTitle();
                }

            } else if (payResultEvent == null || payResultEvent.payResultStatus != 13) {
                updateNoPayTitle();
            }
        }
    };

    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> evalateOnEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // Any successful evaluation submit switches to the end title, which is still subject
            // to the isNewEvaluate check.
            updateEndTitle();
        }
    };

    BaseEventPublisher.OnEventListener<BasicPayInfo> getPayBasicInfoOnEventListener = new BaseEventPublisher.OnEventListener<BasicPayInfo>() {
        @Override
        public void onEvent(String key, BasicPayInfo payInfo) {
            updateCancelFeeTitle(payInfo);
        }
    };

    public EndServiceRideStatusPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        CarOrder carOrder = CarOrderHelper.getOrder();
        // The checks run in priority order: canceled or cancel fee, closed by status 3 with
        // substatus 2001, unpaid (isPay 0) loading, split fare, evaluateMark 0 no-evaluate, and
        // otherwise the end title.
        if (BusinessDataUtil.isTripCanceled(carOrder)
                || BusinessDataUtil.isOrderHasCancelFee(carOrder)) {

            String title;
            if (BusinessDataUtil.isOrderClosedWithoutDriverService(carOrder)) {
                title = ResourcesHelper.getString(mContext, R.string.global_ride_status_title_order_closed_no_driver);
            } else {
                title = getCancelFeeTitle();
            }
            // For canceled orders the content is the formatted order creation time wrapped in
            // braces, not the cached mPreContentText.
            makeAddCardModel(title, "{" + I18NUtils.getTimeAllDate(carOrder.createTime, true) + "}");
        } else if (isOrderClosedByMis(carOrder)) {
            updateCloseOrderTitle();
        } else if (carOrder != null && carOrder.isPay == 0) {
            updateNoPayLoadingTitle();
        } else if (carOrder != null && carOrder.isSplitFareUser()) {
            updateEndTitle();
        } else if (carOrder != null && carOrder.evaluateModel != null && carOrder.evaluateModel.evaluateMark == 0) {
            updateNoEvalateTitle();
        } else {
            updateEndTitle();
        }

        // Subscriptions are made after the initial title, so event-driven titles always replace
        // the onAdd choice.
        subscribe("event_pay_result_got", payResultOnEventListener);
        subscribe("evaluate_submit_success", evalateOnEventListener);
        subscribe("event_basic_pay_info", getPayBasicInfoOnEventListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("event_pay_result_got", payResultOnEventListener);
        unsubscribe("evaluate_submit_success", evalateOnEventListener);
        unsubscribe("event_basic_pay_info", getPayBasicInfoOnEventListener);

        // Clearing the cached texts keeps a later onAdd from reusing content left over from this
        // session.
        mPreTitleText = null;
        mPreContentText = null;
    }

    private void updateNoPayTitle() {
        makeAddCardModel(getTitleByNotPay(), mPreContentText);
    }

    private void updateNoEvalateTitle() {
        if (!GlobalApolloUtil.isNewEvaluate()) {
            makeAddCardModel(mContext.getString(R.string.ride_status_title_end_no_evaluate), mPreContentText);
        }
    }

    private void updateEndTitle() {
        if (!GlobalApolloUtil.isNewEvaluate()) {
            makeAddCardModel(mContext.getString(R.string.ride_status_title_end), mPreContentText);
        }
    }

    private void updateCloseOrderTitle() {
        makeAddCardModel(mContext.getString(R.string.ride_status_title_close_order), mPreContentText);
    }

    private void updateNoPayLoadingTitle() {
        makeAddCardModel(mContext.getString(R.string.ride_status_title_end_no_pay_loading), mPreContentText);
    }

    /**
     * Returns with nothing pushed for null pay info, a null order, or an order that is neither
     * canceled nor charged a cancel fee.
     */
    private void updateCancelFeeTitle(BasicPayInfo basicPayInfo) {
        if (basicPayInfo == null) {
            return;
        }

        CarOrder carOrder = CarOrderHelper.getOrder();
        if (carOrder == null) {
            return;
        }
        if (BusinessDataUtil.isTripCanceled(carOrder)
                || BusinessDataUtil.isOrderHasCancelFee(carOrder)) {

            // Closed-without-driver takes precedence over any pay status.
            if (BusinessDataUtil.isOrderClosedWithoutDriverService(carOrder)) {
                makeAddCardModel(ResourcesHelper.getString(mContext, R.string.global_ride_status_title_order_closed_no_driver), mPreContentText);
                return;
            }

            int payStatus = basicPayInfo.payStatus;
            // Pay status 1 shows the pending cancel-fee title and 3 the paid one; any other value
            // leaves the current title as it is.
            if (payStatus == 1) {
                makeAddCardModel(getCancelFeeTitleByNotPay(), mPreContentText);
            } else if (payStatus == 3) {
                makeAddCardModel(getCancelFeeTitleByPayed(), mPreContentText);
            }
        }
    }

    private boolean isOrderClosedByMis(CarOrder order) {
        // Both status 3 and substatus 2001 are required; either one alone does not count.
        return order != null && order.status == 3 && order.substatus == 2001;
    }

    /**
     * These title getters are protected so a subclass can swap the wording without touching the
     * selection logic.
     */
    protected String getCancelFeeTitle() {
        return ResourcesHelper.getString(mContext, R.string.global_ride_status_title_cancel_free);
    }

    protected String getCancelFeeTitleByPayed() {
        return ResourcesHelper.getString(mContext, R.string.global_ride_status_title_cancel_free_paid);
    }

    protected String getCancelFeeTitleByNotPay() {
        return ResourcesHelper.getString(mContext, R.string.global_ride_status_title_cancel_free_pending);
    }

    protected String getTitleByNotPay() {
        return ResourcesHelper.getString(mContext, R.string.ride_status_title_end_no_pay);
    }
}
