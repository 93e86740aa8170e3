/*
 * Driver confirm form: on attach it builds the time and seat-count rows, in that order, and
 * listens for the send-order response. Confirming publishes the send-order request, shows the dot
 * loader and logs the submit; the loader is hidden again when the response event arrives or the
 * presenter is removed.
 */
package com.didiglobal.vamos.comp.confirm.form.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;
import com.didiglobal.vamos.comp.confirm.form.view.IDrvFormView;

public class FormDrvPresenter extends AbsFromPresenter<IDrvFormView> {

    public FormDrvPresenter(ComponentParams componentParams) {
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

        VasConfirmUtil.setDrvOrderConfirmSwOmegaTrack();
    }

    @Override
    protected void onRemove() {
        super.onRemove();

        unRegisterListener();
        // Hidden here as well, so a removal before the response arrives leaves no loader running.
        mView.hideDotLoading();

        OasLog.d("orderTest", "onRemove");
    }

    @Override
    public void onConfirm() {
        super.onConfirm();

        mView.showDotLoading();

        setConfirmCkOmegaTrack("driver");
    }

    private void initComponent() {
        if (mCompCreator == null) {
            return;
        }

        inflateComponent("vas_form_option_time", mView.addRowSingleColumn());
        inflateComponent("vas_form_option_seat_count", mView.addRowSingleColumn());
    }

    private void registerListener() {
        subscribe("vas_event_response_action_send_order", mRequestBackListener);
    }

    private void unRegisterListener() {
        unsubscribe("vas_event_response_action_send_order", mRequestBackListener);
    }

    /**
     * Declared below the methods, but as a field initializer it is set during construction, before
     * onAdd subscribes it.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mRequestBackListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent value) {
            // Any response, with its NullEvent payload, ends the loading state.
            mView.hideDotLoading();

            OasLog.d("orderTest", key + "  mRequestBackListener");
        }
    };
}
