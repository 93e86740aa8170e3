/*
 * Passenger confirm form: on attach it builds five option rows and an estimate block, then ties
 * the form's enabled state to the estimate request. Starting an estimate disables the form, and
 * each result re-enables it only when the estimate reports itself available.
 */
package com.didiglobal.vamos.comp.confirm.form.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;
import com.didiglobal.vamos.comp.confirm.form.view.IPaxFormView;

public class FormPaxPresenter extends AbsFromPresenter<IPaxFormView> {

    public FormPaxPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        initComponent();
        registerListener();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();

        VasConfirmUtil.setOrderConfirmSwOmegaTrack("rider");
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unRegisterListener();
    }

    private void registerListener() {
        subscribe("vas_event_estimate_result", mEstimateResultListener);
        subscribe("vas_event_estimate_start_request_async", mEstimateLoadingListener);
    }

    private void unRegisterListener() {
        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
        unsubscribe("vas_event_estimate_start_request_async", mEstimateLoadingListener);
    }

    /**
     * Without a creator nothing is built and the form stays without rows.
     */
    private void initComponent() {
        if (mCompCreator == null) {
            return;
        }

        // Rows appear in call order: time, rider count, note, payment, mask check.
        inflateComponent("vas_form_option_time", mView.addRowSingleColumn());
        inflateComponent("vas_form_option_rider_count", mView.addRowSingleColumn());
        inflateComponent("vas_form_option_note", mView.addRowSingleColumn());
        inflateComponent("vas_form_option_payment", mView.addRowSingleColumn());
        inflateComponent("vas_form_option_mask_check", mView.addRowSingleColumn());

        // The estimate block goes into its own container, not into a new row.
        inflateComponent("vas_estimate", mView.getEstimateContainer());
    }

    @Override
    public void onConfirm() {
        super.onConfirm();

        // Logs the submit with user_type rider; unlike the driver form, no loader is shown.
        setConfirmCkOmegaTrack("rider");
    }

    /**
     * The form stays disabled until the next estimate result arrives.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // disabled while the estimate is loading
            mView.setEnabled(false);
        }
    };

    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener =
            new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
                @Override
                public void onEvent(String key, PaxEstimateModel value) {
                    // The key is checked again, so only the estimate-result event changes the
                    // enabled state.
                    if (TextUtils.equals("vas_event_estimate_result", key)) {
                        // Example: a result whose isAvailable() is false keeps the form disabled
                        // after the loading event.
                        mView.setEnabled(value.isAvailable());
                    }
                }
            };
}
