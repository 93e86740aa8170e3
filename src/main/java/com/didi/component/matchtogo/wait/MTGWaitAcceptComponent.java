/*
 * Registers the wait-accept panel for the "ride" product and wires its parts together. The
 * framework calls onCreateView to build the view, onCreatePresenter to build the presenter, and
 * createInflateController to build the object that decides whether the panel is inflated. The init
 * override only defers to the base class.
 */
package com.didi.component.matchtogo.wait;

import android.view.ViewGroup;

import com.didi.component.business.xpanel.sdk.component.SelfControlComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.matchtogo.wait.presenter.MTGWaitAcceptPresenter;
import com.didi.component.matchtogo.wait.view.IMTGWaitAcceptView;
import com.didi.component.matchtogo.wait.view.MTGWaitAcceptView;

@ComponentRegister(product = "ride", type = "mtg_wait_accept_panel")
public class MTGWaitAcceptComponent extends SelfControlComponent<IMTGWaitAcceptView, AbsMTGWaitAcceptPresenter, MTGWaitAcceptController> {

    @Override
    public void init(ComponentParams params, ViewGroup parent) {
        super.init(params, parent);
    }

    @Override
    protected IMTGWaitAcceptView onCreateView(ComponentParams params, ViewGroup parent) {
        // The view is built from the hosting activity and attached under the parent the framework
        // passes in.
        return new MTGWaitAcceptView(params.getActivity(), parent);
    }

    @Override
    protected AbsMTGWaitAcceptPresenter onCreatePresenter(ComponentParams params) {
        return new MTGWaitAcceptPresenter(params);
    }

    @Override
    protected MTGWaitAcceptController createInflateController() {
        return new MTGWaitAcceptController();
    }

}
