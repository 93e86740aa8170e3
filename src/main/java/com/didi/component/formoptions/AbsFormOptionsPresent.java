/*
 * Abstract presenter base for the form-options component, tying the shared express presenter to
 * IFormOptionsView.
 */
package com.didi.component.formoptions;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

public abstract class AbsFormOptionsPresent extends BaseExpressPresenter<IFormOptionsView> {
    public AbsFormOptionsPresent(ComponentParams params) {
        super(params);
    }
}
