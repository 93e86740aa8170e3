/*
 * Base presenter for the evaluation entrance, holding an IEvaluatedView. Between onAdd and
 * onRemove it listens for "vas_event_evaluate_closed" and forwards each event to the view's
 * onEvaluateDialogClosed. Subclasses handle option clicks and supply the question model that the
 * view reads when it renders.
 */
package com.didiglobal.vamos.comp.evaluateentrance.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.loading.AbsLoadingPresenter;
import com.didiglobal.vamos.comp.evaluateentrance.data.model.VasQuestionEvaluateModel;
import com.didiglobal.vamos.comp.evaluateentrance.view.IEvaluatedView;

/**
 * 评价入口presenter
 */
public abstract class AbsEvaluateEntrancePresenter extends AbsLoadingPresenter<IEvaluatedView> {

    public AbsEvaluateEntrancePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Kept as a field so that onRemove unsubscribes the same instance that onAdd registered.
     */
    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEvaluateShownListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.NullEvent event) {
            if (mView != null) {
                mView.onEvaluateDialogClosed();
            }
        }
    };

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_evaluate_closed", mEvaluateShownListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_evaluate_closed", mEvaluateShownListener);
    }


    protected void showEvaluated(int entranceType, int rateNum) {
        mView.showEvaluated(entranceType, rateNum);
    }

    /**
     * Called by the view with the tapped option index, which is 0 or 1 in the question view.
     */
    public abstract void onEvaluatedClicked(int rateNum);

    /**
     * Read by the view on each render; the view treats null as nothing to show.
     */
    public abstract VasQuestionEvaluateModel getQuestionEvaluateModel();
}
