/*
 * Presents the booking time picker and reacts to estimate and suggestion-page events published on
 * the event bus. onAdd subscribes five listeners and onRemove hides any tip before unsubscribing
 * the same listener instances. The first estimate result triggers a one-time guide tip check, and
 * every estimate result or suggestion-page hide calls the coupon popup method. Loading, showing
 * the suggestion page and hiding the estimate component each dismiss the tips. getModel fills the
 * picker's title, bounds and current text from string resources, remote config values and the
 * current selection.
 */
package com.didi.component.timepicker.impl.presenter;

import android.os.Bundle;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.BusinessUtils;
import com.didi.component.business.util.GlobalApolloUtil;
import com.didi.component.business.util.GlobalSPUtil;
import com.didi.component.business.util.I18NUtils;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.timepicker.AbsTimePickerPresenter;
import com.didi.component.timepicker.TimePickerModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

/**
 * 选中时间的presenter
 */
public class TimePickerPresenter extends AbsTimePickerPresenter {

    /**
     * Set on the first estimate result and never cleared, so the guide tip check runs at most once
     * for each presenter.
     */
    private boolean tryToShowGuide = false;

    /**
     * Kept from the constructor params so that getProductId can resolve the current business id.
     */
    private BusinessContext mBizContext;

    public TimePickerPresenter(ComponentParams params) {
        super(params);
        mBizContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Dismissing before unsubscribing keeps a tip from staying on screen after the component
        // is removed.
        mView.dismissTips();
        unRegisterListener();
    }

    private void registerListener() {
        // Each key and listener pair here must match one in unRegisterListener, or a listener
        // would keep firing after removal.
        subscribe("estimate_result", mEstimateResultLis);
        subscribe("estimate_is_loading", mEstimateLoadingLis);
        subscribe("event_show_sug_page_container", mSugShownLis);
        subscribe("event_hide_sug_page_container", mSugHideLis);
        subscribe("estimate_component_hidden", mEstimateHiddenLis);
    }

    private void unRegisterListener() {
        unsubscribe("estimate_result", mEstimateResultLis);
        unsubscribe("estimate_is_loading", mEstimateLoadingLis);
        unsubscribe("event_show_sug_page_container", mSugShownLis);
        unsubscribe("event_hide_sug_page_container", mSugHideLis);
        unsubscribe("estimate_component_hidden", mEstimateHiddenLis);
    }

    private BaseEventPublisher.OnEventListener<Boolean> mEstimateResultLis = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean isSuccess) {
            // This runs whatever isSuccess holds, so even a failed estimate uses up the one guide
            // attempt.
            if (!tryToShowGuide) {
                tryToShowGuide = true;
                showGuidePopupIfNeed();
            }
            showBookingCouponPopupIfNeed();
        }
    };

    /**
     * Does nothing in this class, so estimate results and suggestion-page hides have no popup
     * effect unless a subclass overrides it.
     */
    protected void showBookingCouponPopupIfNeed() {
    }

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            mView.dismissTips();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSugShownLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            mView.dismissTips();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mSugHideLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            showBookingCouponPopupIfNeed();
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateHiddenLis = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            mView.dismissTips();
        }
    };

    @Override
    protected TimePickerModel getModel() {
        TimePickerModel model = new TimePickerModel();
        // The title uses the same string resource as the guide tip in showGuidePopupIfNeed.
        model.title = ResourcesHelper.getString(mContext, R.string.global_time_picker_pop_hint);
        model.isSupportnow = true;
        model.earliestDelta = GlobalApolloUtil.getTimePickerEarilyMinute();
        model.appointmentDay = GlobalApolloUtil.getTimePickerMaxDay();
        model.from = GlobalApolloUtil.getTimePickerStartHour();
        model.to = GlobalApolloUtil.getTimePickerEndHour();
        model.hint = ResourcesHelper.getString(mContext, R.string.global_time_picker_label);
        // When the selection is 0 or negative, textContent is left unset and only the hint label
        // is supplied.
        if (getCurrentSelected() > 0) {
            model.textContent = I18NUtils.getMonthDayAndHourMinute(getCurrentSelected());
        }
        return model;
    }

    private void showGuidePopupIfNeed() {
        // The tip appears only when the stored hint flag reads true, and it uses the same text as
        // the model title.
        if (GlobalSPUtil.getTimePickerHintFlag(mContext, true)) {
            mView.showBookingGuideTips(ResourcesHelper.getString(mContext, R.string.global_time_picker_pop_hint));
        }
    }

    @Override
    public int getProductId() {
        return BusinessUtils.getCurrentBID(mBizContext);
    }

    @Override
    public String getCarType() {
        // The form's car level is returned as its decimal string form.
        return String.valueOf(FormStore.getInstance().getCarLevel());
    }

    @Override
    public String getScene() {
        // No scene is supplied, so callers get an empty string.
        return "";
    }
}
