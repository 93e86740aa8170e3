/*
 * Fills the rider-count option's title from the form's passenger estimate and asks for the seat
 * picker on click. The title is redrawn on add, on each estimate result, and (through the base
 * class) when the picker reports success. Each redraw reads the current estimate and passenger
 * count from FormStore rather than from the event.
 */
package com.didiglobal.vamos.comp.confirm.form.option.ridercount.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.PaxEstimateModel;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;

public class RiderCountPresenter extends AbsRiderCountPresenter {

    /**
     * The payload is ignored; refreshView rereads the estimate from FormStore.
     */
    private BaseEventPublisher.OnEventListener<PaxEstimateModel> mEstimateResultListener = new BaseEventPublisher.OnEventListener<PaxEstimateModel>() {
        @Override
        public void onEvent(String key, PaxEstimateModel estimateModel) {
            refreshView();
        }
    };

    public RiderCountPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_estimate_result", mEstimateResultListener);
        // Drawn once right away so the title shows whatever estimate the store already holds,
        // without waiting for the next event.
        refreshView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_estimate_result", mEstimateResultListener);
    }

    @Override
    public void onClickView() {
        // With no estimate in the store the click does nothing: no tracking event is sent and no
        // picker request is published.
        if (FormStore.getInstance().getPsgEstimateModel() == null) {
            return;
        }
        VasOmegaUtil.trackEvent("gp_vamosRequire_remark_ck");
        doPublish("vas_event_show_seat_picker", new Bundle());
    }

    @Override
    protected void refreshView() {
        mView.setTitle(getSeatDesc());
    }

    private String getSeatDesc() {
        PaxEstimateModel paxEstimateModel = FormStore.getInstance().getPsgEstimateModel();
        // Returns an empty title when the estimate, its default seat entry or its message is
        // missing, which clears the text.
        if (paxEstimateModel == null || paxEstimateModel.defaultEstimateSeat == null
                || TextUtils.isEmpty(paxEstimateModel.defaultEstimateSeat.msg)) {
            return "";
        }
        // Every {num} placeholder is replaced by the passenger count. For example, "{num} riders"
        // with a count of 2 becomes "2 riders".
        return paxEstimateModel.defaultEstimateSeat.msg.replace("{num}", "" + FormStore.getInstance().getPassengerCount());
    }
}
