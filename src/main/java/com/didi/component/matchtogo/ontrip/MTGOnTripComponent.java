/*
 * Plugs the on-trip match-to-go panel into the self-controlled component framework. The annotation
 * registers it under the ride product with its own panel type. The overridden factory methods
 * supply the view, presenter and inflate controller that the base class puts together, and init
 * only defers to the base class.
 */
package com.didi.component.matchtogo.ontrip;

import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.matchtogo.ontrip.presenter.MTGOnTripPresenter;
import com.didi.component.matchtogo.ontrip.view.IMTGOnTripView;
import com.didi.component.matchtogo.ontrip.view.MTGOnTripView;

/**
 * The type string here is the key the component registry uses to find this class.
 */
@ComponentRegister(product = "ride", type = "mtg_match_on_trip_panel")
public class MTGOnTripComponent extends SelfControlComponent<IMTGOnTripView, AbsMTGOnTripPresenter, MTGOnTripController> {

    @Override
    public void init(ComponentParams componentParams, ViewGroup viewGroup) {
        super.init(componentParams, viewGroup);
    }

    /**
     * The view is built on the page's activity and attached to the container the framework passes
     * in.
     */
    @Override
    protected IMTGOnTripView onCreateView(ComponentParams params, ViewGroup container) {
        return new MTGOnTripView(params.getActivity(), container);
    }

    /**
     * The presenter gets the whole params object, because it later needs the business context
     * inside it.
     */
    @Override
    protected AbsMTGOnTripPresenter onCreatePresenter(ComponentParams params) {
        return new MTGOnTripPresenter(params);
    }

    /**
     * The framework consults this controller to decide whether the component is inflated at all.
     */
    @Override
    protected MTGOnTripController createInflateController() {
        return new MTGOnTripController();
    }

}
