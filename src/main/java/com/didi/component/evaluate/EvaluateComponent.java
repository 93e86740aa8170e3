package com.didi.component.evaluate;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.evaluate.presenter.impl.EvaluatePresenter;
import com.didi.component.evaluate.view.EvaluateView;

/**
 * The trip rating popup ("evaluate"), opened by the end page's rating card when a star is
 * tapped: the stars, the tips the driver may be given, a comment, sent with the submit button.
 */
@ComponentRegister(product = "ride", type = "evaluate")
public class EvaluateComponent extends BaseComponent<EvaluateView, EvaluatePresenter> {

    @Override
    protected EvaluateView onCreateView(ComponentParams params, ViewGroup container) {
        return new EvaluateView(params.getActivity(), container);
    }

    @Override
    protected EvaluatePresenter onCreatePresenter(ComponentParams params) {
        return new EvaluatePresenter(params);
    }
}
