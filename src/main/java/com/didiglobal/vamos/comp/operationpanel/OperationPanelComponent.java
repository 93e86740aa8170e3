/*
 * Registered under product "vamos", type "vas_operation", this component pairs an
 * OperationPanelView built with the caller's role with a presenter chosen from role and pageID.
 */
package com.didiglobal.vamos.comp.operationpanel;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.operationpanel.presenter.drv.DrvEndServiceOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.presenter.drv.DrvOnServiceOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.presenter.pax.PaxEndServiceOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.presenter.pax.PaxOnServiceOperationPanelPresenter;
import com.didiglobal.vamos.comp.operationpanel.view.IOperationPanelView;
import com.didiglobal.vamos.comp.operationpanel.view.OperationPanelView;

@ComponentRegister(
        product = "vamos",
        type = "vas_operation"
)
public class OperationPanelComponent extends BaseComponent<IOperationPanelView, AbsOperationPanelPresenter> {
    @Override
    protected IOperationPanelView onCreateView(ComponentParams params, ViewGroup container) {
        return new OperationPanelView(params.getActivity(), container, params.role);
    }

    @Override
    protected AbsOperationPanelPresenter onCreatePresenter(ComponentParams componentParams) {
        // Role 1 maps pageID 10504 to the driver on-service presenter and 10505 to the driver
        // end-service presenter. Role 0 maps 10104 and 10105 to the passenger ones. Any other role
        // or pageID falls through to null.
        if (componentParams.role == 1) {
            switch (componentParams.pageID) {
                case 10504:
                    return new DrvOnServiceOperationPanelPresenter(componentParams);
                case 10505:
                    return new DrvEndServiceOperationPanelPresenter(componentParams);
            }
        } else if (componentParams.role == 0) {
            switch (componentParams.pageID) {
                case 10104:
                    return new PaxOnServiceOperationPanelPresenter(componentParams);
                case 10105:
                    return new PaxEndServiceOperationPanelPresenter(componentParams);
            }
        }
        return null;
    }
}
