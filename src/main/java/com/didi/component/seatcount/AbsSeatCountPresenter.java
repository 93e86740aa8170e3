/*
 * Base contract for seat-count presenters: subclasses must provide an update hook and a click
 * handler that takes the clicked view.
 */
package com.didi.component.seatcount;

import android.view.View;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsSeatCountPresenter extends BaseExpressPresenter<ISeatCountView> {
    public AbsSeatCountPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    public abstract void notifyUpdate();

    public abstract void setOnclick(View view);
}
