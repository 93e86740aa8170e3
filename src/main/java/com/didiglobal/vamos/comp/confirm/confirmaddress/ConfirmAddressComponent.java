/*
 * Registers the confirm-address card under product "vamos" and type "vas_confirm_address". It
 * creates the view from the hosting activity and container, and the presenter from the component
 * parameters.
 */
package com.didiglobal.vamos.comp.confirm.confirmaddress;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.confirmaddress.presenter.AbsConfirmAddressPresenter;
import com.didiglobal.vamos.comp.confirm.confirmaddress.presenter.ConfirmAddressPresenter;
import com.didiglobal.vamos.comp.confirm.confirmaddress.view.ConfirmAddressView;
import com.didiglobal.vamos.comp.confirm.confirmaddress.view.IConfirmAddressView;

@ComponentRegister(product = "vamos",
        type = "vas_confirm_address")
public class ConfirmAddressComponent extends BaseComponent<IConfirmAddressView, AbsConfirmAddressPresenter> {
    @Override
    protected IConfirmAddressView onCreateView(ComponentParams componentParams, ViewGroup container) {
        // Unlike the card demo, this view receives the activity and the parent container instead
        // of a plain Context and page ID.
        return new ConfirmAddressView(componentParams.getActivity(), container);
    }

    @Override
    protected AbsConfirmAddressPresenter onCreatePresenter(ComponentParams componentParams) {
        // ConfirmAddressPresenter is the concrete AbsConfirmAddressPresenter used for this card.
        return new ConfirmAddressPresenter(componentParams);
    }
}
