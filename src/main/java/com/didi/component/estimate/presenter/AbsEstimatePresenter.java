package com.didi.component.estimate.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IViewContainer;
import com.didi.component.estimate.view.IEstimateView;

/**
 * Base of the estimate bar's presenters: the view reports its clicks through
 * {@link IEstimateView.IEstimateViewClickedListener}.
 */
public abstract class AbsEstimatePresenter<V extends IEstimateView> extends IPresenter<V>
        implements IEstimateView.IEstimateViewClickedListener {

    /** Builds the child components a view of the bar hosts (given by the framework). */
    protected IViewContainer.IComponentCreator mComponentCreator;

    public AbsEstimatePresenter(ComponentParams params) {
        super(params);
    }

    public void setComponentCreator(IViewContainer.IComponentCreator componentCreator) {
        mComponentCreator = componentCreator;
    }

    /** Asks the estimate again (the retry of a failed one). */
    public void reEstimate() {
    }

    /** Closes the guide popup shown over the bar, if any. */
    public void hideGuidePopUp() {
    }
}
