/*
 * Base presenter for the seat-count option. It owns the click action, which logs a tracking event
 * carrying the uid and then publishes a seat picker request. Between onAdd and onRemove it also
 * listens for the picker's done event, so a true result triggers the subclass's refreshView.
 */
package com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.view.ISeatCountView;

import java.util.HashMap;
import java.util.Map;

/**
 * 乘车人数选项卡片
 *
 */
public abstract class AbsSeatCountPresenter extends IPresenter<ISeatCountView> {

    /**
     * Kept as a field so unRegisterListener removes the exact instance registerListener added.
     * Only a true result causes a redraw.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mPickerCallbackListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean result) {
            if (result) {
                refreshView();
            }
        }
    };

    public AbsSeatCountPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    public void onClickView() {
        Map<String, Object> params = new HashMap<>();
        // The uid is read from OasNationComponentDataUtil at click time, so each event carries the
        // value current when the card is tapped.
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosRequire_remark_ck", params);
        // Published with an empty Bundle, so the request carries no seat data of its own.
        doPublish("vas_event_show_seat_picker", new Bundle());
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Subclasses overriding onAdd or onRemove must call super to keep the picker listener's
        // add and remove paired.
        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unRegisterListener();
    }

    protected void registerListener() {
        BaseEventPublisher.getPublisher().subscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    protected void unRegisterListener() {
        BaseEventPublisher.getPublisher().unsubscribe("vas_event_seat_picker_done", mPickerCallbackListener);
    }

    protected abstract void refreshView();
}
