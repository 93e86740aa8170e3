/*
 * Base presenter bound to the mask-check view interface. It only forwards params, so the component
 * and view can depend on it instead of the concrete presenter.
 */
package com.didiglobal.vamos.comp.confirm.form.option.maskcheck.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.maskcheck.view.IMaskCheckView;

public class AbsMaskCheckPresenter extends IPresenter<IMaskCheckView> {
    public AbsMaskCheckPresenter(ComponentParams params) {
        super(params);
    }
}
