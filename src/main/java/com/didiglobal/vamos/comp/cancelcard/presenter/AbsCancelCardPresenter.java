/*
 * Shared presenter base for the cancel card: while added, it listens for cancel-info events and
 * passes each non-null CancelInfoModel to the view. The subscription is made in onAdd and removed
 * in onRemove with the same listener instance.
 */
package com.didiglobal.vamos.comp.cancelcard.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.model.CancelInfoModel;
import com.didiglobal.vamos.comp.cancelcard.view.ICancelCardView;

public abstract class AbsCancelCardPresenter extends IPresenter<ICancelCardView> {

    AbsCancelCardPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    private BaseEventPublisher.OnEventListener mCancelCardUpdateUI = new BaseEventPublisher.OnEventListener<CancelInfoModel>() {
        @Override
        public void onEvent(String key, CancelInfoModel model) {
            // Null payloads are skipped, so the view keeps what it last showed.
            if (model == null) {
                return;
            }
            mView.updateView(model);
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_request_action_cancel_order_cardinfo", mCancelCardUpdateUI);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_request_action_cancel_order_cardinfo", mCancelCardUpdateUI);
    }
}
