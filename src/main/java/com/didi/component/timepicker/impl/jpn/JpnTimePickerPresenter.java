/*
 * Time picker presenter that keeps the departure time consistent with whether booking is open for
 * the chosen business. It blocks departure-time edits when booking is closed for the current
 * estimate's business. When the selected business changes to one without booking, it resets a
 * stored booking time to 0. It shows a quota tip only when the current estimate has quota text and
 * isQuotaInCurEstimateItem reports false. Listeners are subscribed in onAdd and unsubscribed in
 * onRemove.
 */
package com.didi.component.timepicker.impl.jpn;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.timepicker.impl.presenter.TimePickerPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.QuotaInfo;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class JpnTimePickerPresenter extends TimePickerPresenter {

    private BusinessContext mBizContext;

    public JpnTimePickerPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("ESTIMATE_PULLUP_PREPARED", mEstimatePullup);
        subscribe("estimate_change_bid_by_estimate_view", mBidChangeListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ESTIMATE_PULLUP_PREPARED", mEstimatePullup);
        unsubscribe("estimate_change_bid_by_estimate_view", mBidChangeListener);
    }

    @Override
    public boolean onInterceptModifyDepartTime() {
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem == null) {
            return false;
        }

        boolean isBookOpen = GlobalApolloUtil.isBookOpen4CurrBiz(estimateItem.businessId);
        if (!isBookOpen) {
            ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string.JpRider_new_The_current_eZTj));
            return true;
        }

        return false;
    }

    /**
     * When the estimate panel reports pull-up preparation, any tips on the picker view are
     * dismissed.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimatePullup = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            mView.dismissTips();
        }
    };

    private BaseEventPublisher.OnEventListener<Integer> mBidChangeListener = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String key, Integer bizId) {
            onNotifyBidChanged(bizId);
        }
    };

    private void onNotifyBidChanged(Integer bizId) {
        // A null business id is checked as 0; if booking is open for the new business, the stored
        // time is kept and nothing else happens.
        boolean isBookOpen = GlobalApolloUtil.isBookOpen4CurrBiz(bizId == null ? 0 : bizId);
        if (isBookOpen) {
            return;
        }

        // 未预约可切，预约 selectedTime 清空
        long transportTime = FormStore.getInstance().getTransportTime();
        long selectedTime = getCurrentSelected();
        // A mismatch between the form's transport time and the picker's selection is only tracked:
        // for example, transport 5000 with selection 0 sends an event carrying both values and the
        // business id.
        if (transportTime != selectedTime) {
            Map<String, Object> events = new HashMap<>();
            events.put("biz_id", bizId);
            events.put("transport_time", transportTime);
            events.put("selected_time", selectedTime);
            OmegaSDK.trackEvent("global_biz_switch_departtime_mismatch", events);
        }

        // Only a booked time above 0 is cleared: it is set to 0, the picker is restored and its
        // config refreshed, a toast is shown, and the confirm button text is refreshed. A
        // transport time of 0 leaves everything unchanged.
        if (transportTime > 0) {
            FormStore.getInstance().setTransportTime(0);
            restore();
            // 更新编辑的值
            updateConfig();

            ToastHelper.showShortInfo(mContext, mContext.getResources().getString(R.string.JpRider_new_The_current_eZTj));
            doPublish("estimate_refresh_groupform_confirm_btntext");
        }
    }

    @Override
    protected void showBookingCouponPopupIfNeed() {
        // Skipped once the presenter is removed, so a late call cannot touch a detached view.
        if(mRemoved){
            return;
        }
        EstimateItem estimateItem = FormStore.getInstance().getEstimateItem();
        if (estimateItem == null) {
            return;
        }
        QuotaInfo quotaInfo = estimateItem.quotaInfo;
        boolean inCurEstimateItem = FormStore.getInstance().isQuotaInCurEstimateItem();
        // The tip needs quota text, and it is not shown when the form reports the quota as already
        // in the current estimate item.
        if (quotaInfo != null && !TextUtil.isEmpty(quotaInfo.text) && !inCurEstimateItem) {
            String title = ResourcesHelper.getString(mContext, R.string.global_quota);
            String internalTip = quotaInfo.text;
            mView.showBookingCouponTips(title, internalTip);
        }
    }
}
