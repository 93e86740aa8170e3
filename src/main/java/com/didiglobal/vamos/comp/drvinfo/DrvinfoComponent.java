/*
 * Registers the driver-info component for the "vamos" product under type "oasis_drv_info". It
 * pairs a DrvinfoView with a presenter chosen from the creation params, and that presenter then
 * drives the view's states.
 */
package com.didiglobal.vamos.comp.drvinfo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.vamos.comp.drvinfo.presenter.AbsDrvinfoPresenter;
import com.didiglobal.vamos.comp.drvinfo.presenter.DrvinfoEndServicePresenter;
import com.didiglobal.vamos.comp.drvinfo.presenter.DrvinfoInServicePresenter;
import com.didiglobal.vamos.comp.drvinfo.view.DrvinfoView;
import com.didiglobal.vamos.comp.drvinfo.view.IDrvinfoView;

@ComponentRegister(product = "vamos", type = "oasis_drv_info")
public class DrvinfoComponent extends BaseComponent<IDrvinfoView, AbsDrvinfoPresenter> {
    @Override
    protected IDrvinfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new DrvinfoView(params.getActivity(), container);
    }

    @Override
    protected AbsDrvinfoPresenter onCreatePresenter(ComponentParams params) {
        OasLog.d("driverinfo", "onCreatePresenter");
        AbsDrvinfoPresenter presenter = null;
        // A presenter is chosen only for role 0: page 10104 gets the in-service presenter and page
        // 10105 the end-of-service one.
        if (params.role == 0) {
            int pageID = params.pageID;
            if (pageID == 10104) {
                presenter = new DrvinfoInServicePresenter(params);
            } else if (pageID == 10105) {
                presenter = new DrvinfoEndServicePresenter(params);
            }
        }

        // Any other role or page ID leaves the presenter null, and null is returned as is.
        return presenter;
    }
}
