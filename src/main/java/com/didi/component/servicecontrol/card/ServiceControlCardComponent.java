/*
 * Registers the service control card under the "ride" product with type key service_control_card.
 * It supplies the base component with a ServiceControlCardPresenter built from the params and a
 * ServiceControlCardView built on the host activity.
 */
package com.didi.component.servicecontrol.card;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.servicecontrol.card.impl.presenter.ServiceControlCardPresenter;
import com.didi.component.servicecontrol.card.impl.view.IServiceControlCardView;
import com.didi.component.servicecontrol.card.impl.view.ServiceControlCardView;

@ComponentRegister(product = "ride", type = ServiceControlCardComponent.TAG)
public class ServiceControlCardComponent extends BaseComponent<IServiceControlCardView, AbsServiceControlCardPresenter> {

    public static final String TAG = "service_control_card";

    public ServiceControlCardComponent() {
    }

    @Override
    protected AbsServiceControlCardPresenter onCreatePresenter(ComponentParams params) {
        return new ServiceControlCardPresenter(params);
    }

    @Override
    protected IServiceControlCardView onCreateView(ComponentParams params, ViewGroup parent) {
        // The view is created from params.getActivity(), so the card's views use the activity as
        // their context.
        return new ServiceControlCardView(params.getActivity());
    }
}
