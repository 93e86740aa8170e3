/*
 * Binds this component to the registry key in its annotation and, when the base component asks,
 * builds its view and presenter from the same component params. The view is built from the
 * activity taken out of the params and the given parent ViewGroup, while the presenter receives
 * the whole params object.
 */
package com.didiglobal.vamos.comp.nearbyorders;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.nearbyorders.presenter.AbsNearbyOrdersPresenter;
import com.didiglobal.vamos.comp.nearbyorders.presenter.DrvNearbyOrdersPresenter;
import com.didiglobal.vamos.comp.nearbyorders.view.INearbyOrdersView;
import com.didiglobal.vamos.comp.nearbyorders.view.VasDrvNearbyOrdersView;

@ComponentRegister(product = "vamos", type = "vas_nearby_list")
public class NearbyOrdersComponent extends BaseComponent<INearbyOrdersView, AbsNearbyOrdersPresenter> {

    /**
     * Returns the concrete driver view and presenter while the generic types stay on the view
     * interface and the abstract presenter.
     */
    @Override
    protected INearbyOrdersView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {

        return new VasDrvNearbyOrdersView(componentParams.getActivity(), viewGroup);
    }

    @Override
    protected AbsNearbyOrdersPresenter onCreatePresenter(ComponentParams componentParams) {

        return new DrvNearbyOrdersPresenter(componentParams);
    }

}
