/*
 * Abstract base presenter for the evaluation view. It ties an IEvaluateView presenter to component
 * params and registers it as retry, evaluate, cancel and close listener, leaving every callback to
 * subclasses.
 */
package com.didiglobal.vamos.comp.evaluate.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.common.loading.OnRetryListener;
import com.didiglobal.vamos.comp.evaluate.view.IEvaluateView;

public abstract class AbsEvaluatePresenter extends IPresenter<IEvaluateView> implements OnRetryListener, IEvaluateView.EvaluateListener, IEvaluateView.OnCancelListener, IEvaluateView.OnCloseListener {

    public AbsEvaluatePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

}
