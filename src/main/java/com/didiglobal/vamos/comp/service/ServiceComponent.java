/*
 * Registers the "vamos"/"vas_service" component and picks its presenter from the pageID and role
 * in ComponentParams. The component builds no view of its own. One pageID is checked before the
 * role, and the rest are resolved by a role-specific switch. Any pairing that is not listed yields
 * a null presenter.
 */
package com.didiglobal.vamos.comp.service;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.service.presenter.AbsServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.common.SugServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.driver.DrvConfirmServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.driver.DrvEndServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.driver.OnServiceDriverPresenter;
import com.didiglobal.vamos.comp.service.presenter.passenger.OnServicePaxPresenter;
import com.didiglobal.vamos.comp.service.presenter.passenger.PaxConfirmServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.passenger.PaxEndServicePresenter;
import com.didiglobal.vamos.comp.service.presenter.passenger.TripInfoServicePaxPresenter;
import com.didiglobal.vamos.comp.service.presenter.passenger.WaitRspServicePaxPresenter;
import com.didiglobal.vamos.comp.service.view.IServiceView;

@ComponentRegister(product = "vamos", type = "vas_service")
public class ServiceComponent extends BaseComponent<IServiceView, AbsServicePresenter> {

    @Override
    protected IServiceView onCreateView(ComponentParams componentParams, ViewGroup parentView) {
        // No view is created, so this component adds only presenter behaviour to the page.
        return null;
    }

    @Override
    protected AbsServicePresenter onCreatePresenter(ComponentParams componentParams) {
        // This check comes before the role test, so pageID 10002 gets SugServicePresenter whether
        // the role is 0, 1 or anything else.
        if (componentParams.pageID == 10002) {
            return new SugServicePresenter(componentParams);
        }

        // role 1: driver
        if (componentParams.role == 1) {
            switch (componentParams.pageID) {
                case 10502: // 司机确认
                    return new DrvConfirmServicePresenter(componentParams);
                case 10504:
                    return new OnServiceDriverPresenter(componentParams);
                case 10505: // 司机服务结束
                    return new DrvEndServicePresenter(componentParams);
                // 10606 reuses the same presenter as 10504, so both driver pages share one flow.
                case 10606:
                    return new OnServiceDriverPresenter(componentParams);
            }

        // role 0: passenger
        } else if (componentParams.role == 0) {
            switch (componentParams.pageID) {
                case 10201:
                    return new TripInfoServicePaxPresenter(componentParams);
                case 10102:
                    return new PaxConfirmServicePresenter(componentParams);
                case 10103:
                    return new WaitRspServicePaxPresenter(componentParams);
                case 10104:
                    return new OnServicePaxPresenter(componentParams);
                case 10105:
                    return new PaxEndServicePresenter(componentParams);
            }
        }
        // Reached by a role other than 0 or 1, or by a pageID not listed under its role, for
        // example role 0 with pageID 10502.
        return null;
    }
}
