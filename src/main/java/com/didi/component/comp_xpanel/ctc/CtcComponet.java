/*
 * Registers the passenger-invite panel component for the ride product and wires it in MVP form.
 * The base component asks for a view and a presenter: the view here is a CtcView bound to the
 * component's activity, and the presenter is a CtcPresenter built from the same component
 * parameters.
 */
package com.didi.component.comp_xpanel.ctc;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.comp_xpanel.ctc.presenter.AbsCtcPresenter;
import com.didi.component.comp_xpanel.ctc.presenter.CtcPresenter;
import com.didi.component.comp_xpanel.ctc.view.CtcView;
import com.didi.component.comp_xpanel.ctc.view.ICtcView;
import com.didi.component.core.ComponentParams;

@ComponentRegister(product = "ride", type = "psg_invite_psg")
public class CtcComponet extends BaseComponent<ICtcView, AbsCtcPresenter> {

    @Override
    protected ICtcView onCreateView(ComponentParams params, ViewGroup viewGroup) {
        return new CtcView(params.getActivity(), null);
    }

    @Override
    protected AbsCtcPresenter onCreatePresenter(ComponentParams params) {
        return new CtcPresenter(params);
    }
}
