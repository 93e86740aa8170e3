/*
 * Declares the presenter contract for the driver bar: on top of the base express presenter,
 * subclasses handle closing the IM hint, by dismissal or by an IM click, and open the driver
 * confirmation dialog.
 */
package com.didi.component.jpdriverbar;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsJpnDriverBarPresenter extends BaseExpressPresenter<IJpnDriverBarView> {

    public AbsJpnDriverBarPresenter(ComponentParams params) {
        super(params);
    }

    public abstract void onIMHintClosed();

    public abstract void onIMHintClosedFromIMClicked();

    public abstract void showConfirmDialog();
}
