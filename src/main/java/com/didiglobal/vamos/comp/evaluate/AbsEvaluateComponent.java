/*
 * Abstract base for the evaluation component: subclasses supply the view and the presenter, and
 * bind hooks that one presenter into the view as the listener for evaluate, cancel, close and
 * retry events.
 */
package com.didiglobal.vamos.comp.evaluate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.evaluate.presenter.AbsEvaluatePresenter;
import com.didiglobal.vamos.comp.evaluate.view.IEvaluateView;

public abstract class AbsEvaluateComponent extends BaseComponent<IEvaluateView, AbsEvaluatePresenter> {

    @Override
    protected abstract IEvaluateView onCreateView(ComponentParams params, ViewGroup parent);

    @Override
    protected abstract AbsEvaluatePresenter onCreatePresenter(ComponentParams params);

    @Override
    protected void bind(ComponentParams params, IEvaluateView view, AbsEvaluatePresenter presenter) {
        // The presenter is passed to all four setters, so it must implement every listener type
        // these setters accept.
        view.setEvaluateListener(presenter);
        view.setOnCancelListener(presenter);
        view.setOnCloseListener(presenter);
        view.setOnRetryListener(presenter);
    }
}
