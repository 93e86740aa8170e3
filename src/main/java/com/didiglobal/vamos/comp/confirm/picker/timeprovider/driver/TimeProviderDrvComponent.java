/*
 * Registers a component of product "vamos" and type "vas_time_provider_drv". It pairs
 * TimeProviderDrvView, inflated into the given container, with TimeProviderDrvPresenter. The base
 * component connects the two.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter.AbsTimeProviderDrvPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter.TimeProviderDrvPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view.ITimeProviderDrvView;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view.TimeProviderDrvView;

@ComponentRegister(product = "vamos", type = "vas_time_provider_drv")
public class TimeProviderDrvComponent extends BaseComponent<ITimeProviderDrvView, AbsTimeProviderDrvPresenter> {

    @Override
    protected ITimeProviderDrvView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new TimeProviderDrvView(viewGroup);
    }

    @Override
    protected AbsTimeProviderDrvPresenter onCreatePresenter(ComponentParams componentParams) {
        // The presenter receives the application context of the hosting activity, not the activity
        // itself.
        return new TimeProviderDrvPresenter(componentParams.getActivity().getApplicationContext());
    }

}
