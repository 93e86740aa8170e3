package com.didi.component.estimate.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.estimate.view.IEstimateView;

/**
 * Base of the estimate bar's presenters: the view reports its clicks through
 * {@link IEstimateView.IEstimateViewClickedListener}.
 */
public abstract class AbsEstimatePresenter<V extends IEstimateView> extends IPresenter<V>
        implements IEstimateView.IEstimateViewClickedListener {

    public AbsEstimatePresenter(ComponentParams params) {
        super(params);
    }
}
