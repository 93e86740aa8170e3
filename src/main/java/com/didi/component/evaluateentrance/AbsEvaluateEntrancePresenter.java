/*
 * Base presenter for the rating entry card. While attached, it listens for the "evaluate_closed"
 * event and tells the view the dialog has closed. Most show helpers first log a "pas_ratecard_sw"
 * exposure with a rate value and then forward to the view. Subclasses supply the rating click and
 * the tip payment actions.
 */
package com.didi.component.evaluateentrance;

import android.os.Bundle;

import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.loading.AbsLoadingPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.travel.psnger.model.UnevaluatedViewModel;

/**
 * presenter
 */
public abstract class AbsEvaluateEntrancePresenter extends AbsLoadingPresenter<IEvaluatedView> {
    /**
     * Despite its name, this reacts to the close event. It does nothing while mView is null.
     */
    protected BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEvaluateShownListener
            = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (mView != null) {
                mView.onEvaluateDialogClosed();
            }
        }
    };

    public AbsEvaluateEntrancePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The same listener instance is subscribed here and unsubscribed in onRemove, so the
        // subscription lasts only while the presenter is added.
        subscribe("evaluate_closed", mEvaluateShownListener);

    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("evaluate_closed", mEvaluateShownListener);
    }

    protected void showUnevaluated(UnevaluatedViewModel model) {
        // The unevaluated state logs rate "0".
        GlobalOmegaUtils.trackEvent("pas_ratecard_sw", "rate", "0");
        mView.showUnevaluated(model);
    }

    protected void showEvaluated(int star) {
        // Logs the star count as a string, for example 4 becomes "4".
        GlobalOmegaUtils.trackEvent("pas_ratecard_sw", "rate", star + "");
        mView.showEvaluated(star);
    }

    /**
     * Unlike the other helpers, this overload logs no exposure event.
     */
    protected void showEvaluated(int star, UnevaluatedViewModel model) {
        mView.showEvaluated(star, model);
    }

    protected void showUnevaluated() {
        GlobalOmegaUtils.trackEvent("pas_ratecard_sw", "rate", "0");
        mView.showUnevaluated();
    }

    /**
     * 完成评价点击
     */
    public abstract void onEvaluatedClicked(int starNum);

    /**
     * 点击提交评价/增加便捷支付点击"关闭"
     */
    public abstract void tipPayClose(String oId, String channel);

    /**
     * 点击提交评价/增加便捷支付点击"提交"
     */
    public abstract void prePayTips(String oId);


}
