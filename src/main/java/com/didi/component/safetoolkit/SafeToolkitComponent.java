/*
 * Builds the ride product's safety toolkit entry only on page 1010. The view factory and the
 * presenter factory each return null for any other page, so no entry appears there. On page 1010,
 * a carpool line that has an order gets the carpool presenter, and any other case gets the
 * on-service one.
 */
package com.didi.component.safetoolkit;

import android.view.ViewGroup;

import com.didi.carpool.onservice.CarPoolOnServiceSafeToolkitPresenter;
import com.didi.component.base.BaseComponent;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.safetoolkit.presenter.OnServiceSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.view.ISafeToolkitView;
import com.didiglobal.vamos.safetoolkit.view.SafeToolkitView;

/**
 * The safety toolkit entry of the ride trip page ("safe_toolkit", on-service page 1010): a carpool
 * trip always shows it. Other pages get none.
 */
@ComponentRegister(product = "ride", type = "safe_toolkit")
public class SafeToolkitComponent extends BaseComponent<ISafeToolkitView, AbsSafeToolkitPresenter> {

    @Override
    protected ISafeToolkitView onCreateView(ComponentParams params, ViewGroup container) {
        if (params.pageID != 1010) {
            return null;
        }
        return new SafeToolkitView(params.getActivity());
    }

    @Override
    protected AbsSafeToolkitPresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID != 1010) {
            return null;
        }
        // The carpool check runs once, when the presenter is built, and the chosen class stays for
        // this component.
        return CarOrderHelper.isCarPoolLineHaveOrder() ? new CarPoolOnServiceSafeToolkitPresenter(params) : new OnServiceSafeToolkitPresenter(params);
    }
}
