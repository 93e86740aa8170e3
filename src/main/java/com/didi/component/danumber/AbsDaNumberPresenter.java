/*
 * Base for driver number card presenters, tying them to IDaNumberView so the component can supply
 * either presenter type.
 */
package com.didi.component.danumber;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsDaNumberPresenter extends BaseExpressPresenter<IDaNumberView> {
    public AbsDaNumberPresenter(ComponentParams params) {
        super(params);
    }
}
