/*
 * Registers a component for the "vamos" product under the "vas_trip_message" type and chooses its
 * presenter from the role in the component params. No view is created here, so cards reach the
 * screen through the events the presenters publish, not through a component view.
 */
package com.didiglobal.vamos.comp.tripmessage;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.tripmessage.presenter.AbsVasStatusPresenter;
import com.didiglobal.vamos.comp.tripmessage.presenter.TripMessageDrvPresenter;
import com.didiglobal.vamos.comp.tripmessage.presenter.TripMessagePaxPresenter;
import com.didiglobal.vamos.comp.tripmessage.view.IVasStatusView;

@ComponentRegister(product = "vamos", type = "vas_trip_message")
public class TripMessageComponent extends BaseComponent<IVasStatusView, AbsVasStatusPresenter> {
    @Override
    protected IVasStatusView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected AbsVasStatusPresenter onCreatePresenter(ComponentParams componentParams) {
        // role 1: driver, role 0: passenger
        if (componentParams.role == 1) {
            return new TripMessageDrvPresenter(componentParams);
        } else if (componentParams.role == 0) {
            return new TripMessagePaxPresenter(componentParams);
        }
        // Roles other than 0 and 1 fall through to here, and the component then has no presenter.
        return null;
    }
}
