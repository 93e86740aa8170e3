/*
 * Wires the confirm-page unable-service block into the component framework. The annotation tags it
 * with product "vamos" and type "vas_confirm_unable_service". The two factory overrides pair a
 * ConfirmUnableServiceView, inflated against the host's ViewGroup, with a
 * ConfirmUnableServicePresenter built from the same ComponentParams, which carry the activity,
 * role and extras the presenter reads.
 */
package com.didiglobal.vamos.comp.confirm.unableservice;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.unableservice.presenter.AbsUnableServicePresenter;
import com.didiglobal.vamos.comp.confirm.unableservice.presenter.ConfirmUnableServicePresenter;
import com.didiglobal.vamos.comp.confirm.unableservice.view.ConfirmUnableServiceView;
import com.didiglobal.vamos.comp.confirm.unableservice.view.IConfirmUnableServiceView;

@ComponentRegister(product = "vamos", type = "vas_confirm_unable_service")
public class ConfirmUnableServiceComponent extends BaseComponent<IConfirmUnableServiceView, AbsUnableServicePresenter>{

    @Override
    protected IConfirmUnableServiceView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new ConfirmUnableServiceView(componentParams.getActivity(), viewGroup);
    }

    @Override
    protected AbsUnableServicePresenter onCreatePresenter(ComponentParams componentParams) {
        return new ConfirmUnableServicePresenter(componentParams);
    }
}
