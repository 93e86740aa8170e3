package com.didi.component.mapflow.presenter;

import com.didi.component.core.ComponentParams;

/** Base of the map flow presenters of the pages before an order is placed (suggestion, booking). */
public abstract class AbsBeforeOrderMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {

    public AbsBeforeOrderMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }
}
