/*
 * Registers a component for product "vamos" under type "vas_time_provider_pax" and gives the
 * BaseComponent framework its two halves: a TimeProviderPaxView built inside the host ViewGroup
 * and a TimeProviderPaxPresenter. The presenter is given the activity's application context, not
 * the activity itself, and it reaches the view through the framework rather than through this
 * class.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter.AbsTimeProviderPaxPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter.TimeProviderPaxPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view.ITimeProviderPaxView;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view.TimeProviderPaxView;

@ComponentRegister(product = "vamos", type = "vas_time_provider_pax")
public class TimeProviderPaxComponent extends
        BaseComponent<ITimeProviderPaxView, AbsTimeProviderPaxPresenter> {

    @Override
    protected ITimeProviderPaxView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new TimeProviderPaxView(viewGroup);
    }


    @Override
    protected AbsTimeProviderPaxPresenter onCreatePresenter(ComponentParams componentParams) {
        return new TimeProviderPaxPresenter(componentParams.getActivity().getApplicationContext());
    }

}
