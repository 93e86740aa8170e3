/*
 * Declares the two actions a concrete AR toolkit presenter must handle, opening the AR page and
 * reacting to the closing of the AR tip, on an express presenter bound to IARToolkitView.
 */
package com.didi.component.artoolkit;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsARToolkitPresenter extends BaseExpressPresenter<IARToolkitView> {

    public AbsARToolkitPresenter(ComponentParams params) {
        super(params);
    }

    abstract public void showARPage();

    abstract public void onARTipsClosed();
}
