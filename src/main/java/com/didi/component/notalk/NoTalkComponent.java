/*
 * Registers the quiet-ride entrance for product ride and type non_talking. It pairs a NoTalkView
 * built from the page's activity with a NoTalkPresenter made from the same component params.
 */
package com.didi.component.notalk;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.notalk.presenter.AbsNoTalkPresenter;
import com.didi.component.notalk.presenter.NoTalkPresenter;
import com.didi.component.notalk.view.INoTalkView;
import com.didi.component.notalk.view.NoTalkView;

/**
 * The quiet-ride ("non talking") entrance of the on-service page; the toggle decides whether it
 * shows.
 */
@ComponentRegister(product = "ride", type = "non_talking")
public class NoTalkComponent extends BaseComponent<INoTalkView, AbsNoTalkPresenter> {

    @Override
    protected INoTalkView onCreateView(ComponentParams params, ViewGroup container) {
        // The view needs only the activity; the container passed in is not used here.
        return new NoTalkView(params.getActivity());
    }

    @Override
    protected AbsNoTalkPresenter onCreatePresenter(ComponentParams params) {
        return new NoTalkPresenter(params);
    }
}
