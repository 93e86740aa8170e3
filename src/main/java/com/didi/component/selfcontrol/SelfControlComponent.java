package com.didi.component.selfcontrol;

import android.view.View;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * A component that decides itself, through its {@link InflateController}, whether it is built on
 * a page and whether its view starts visible; the view shows itself later when it has content.
 */
public abstract class SelfControlComponent<V extends IView, P extends IPresenter, C extends InflateController> extends BaseComponent<V, P> {

    /** Whether the view started visible; false when the component was not built. */
    public boolean mIsDefaultVisible;

    protected C mInflateController;

    @Override
    public void init(ComponentParams params, ViewGroup container) {
        mInflateController = createInflateController();
        if (mInflateController != null && !mInflateController.shouldInflate(params)) {
            mParams = params;
            mIsDefaultVisible = false;
            return;
        }
        super.init(params, container);
        mIsDefaultVisible = mInflateController == null || mInflateController.isVisible(params);
        V view = getView();
        if (view != null && view.getView() != null) {
            view.getView().setVisibility(mIsDefaultVisible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract C createInflateController();
}
