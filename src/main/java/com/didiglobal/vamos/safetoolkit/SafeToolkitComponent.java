/*
 * Registers the safety toolkit component for the vamos product. It creates the toolkit view and
 * picks a driver or passenger presenter from the role and page in the component parameters.
 */
package com.didiglobal.vamos.safetoolkit;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.safetoolkit.business.sdk.SafeToolKit;
import com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.drv.OnServiceSafeToolkitDrvPresenter;
import com.didiglobal.vamos.safetoolkit.presenter.pax.OnServiceSafeToolkitPaxPresenter;
import com.didiglobal.vamos.safetoolkit.view.ISafeToolkitView;
import com.didiglobal.vamos.safetoolkit.view.SafeToolkitView;

@ComponentRegister(product = "vamos", type = "vas_safetoolkit")
public class SafeToolkitComponent extends BaseComponent<ISafeToolkitView, AbsSafeToolkitPresenter> {

    @Override
    protected ISafeToolkitView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // role 1 is the driver
        SafeToolKit.getIns().setVamosDriver(componentParams.role == 1);
        return new SafeToolkitView(componentParams.bizCtx.getContext());
    }

    @Override
    protected AbsSafeToolkitPresenter onCreatePresenter(ComponentParams componentParams) {
        // Role 1 on page 10504 gets the driver presenter, and role 0 on page 10104 gets the
        // passenger presenter. For example, role 1 on page 10104 gets neither.
        if (componentParams.role == 1) {
            if (componentParams.pageID == 10504) {
                return new OnServiceSafeToolkitDrvPresenter(componentParams);
            }
        } else if (componentParams.role == 0) {
            if (componentParams.pageID == 10104) {
                return new OnServiceSafeToolkitPaxPresenter(componentParams);
            }
        }
        // Any other role and page pair gets no presenter.
        return null;
    }
}
