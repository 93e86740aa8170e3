/*
 * Self-controlled home component, registered for product "vamos" and type "vas_home_notification".
 * It builds a VasHomeNotificationView and chooses a driver or passenger presenter from the role in
 * the component params. Its inflate controller always inflates the view but reports it as not
 * visible; the presenters later publish role-specific visibility events once notification data
 * arrives.
 */
package com.didiglobal.vamos.home.notification;

import android.view.ViewGroup;

import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.selfcontrol.InflateController;
import com.didi.component.selfcontrol.SelfControlComponent;
import com.didiglobal.vamos.home.notification.presenter.AbsVasHomeNotificationPresenter;
import com.didiglobal.vamos.home.notification.presenter.VasDrvHomeNotificationPresenter;
import com.didiglobal.vamos.home.notification.presenter.VasPaxHomeNotificationPresenter;
import com.didiglobal.vamos.home.notification.view.IVasHomeNotificationView;
import com.didiglobal.vamos.home.notification.view.VasHomeNotificationView;

@ComponentRegister(product = "vamos", type = "vas_home_notification")
public class VasHomeNotificationComponent extends SelfControlComponent<IVasHomeNotificationView, AbsVasHomeNotificationPresenter, InflateController> {
    @Override
    protected InflateController createInflateController() {
        return new InflateController() {
            @Override
            public boolean isVisible(ComponentParams componentParams) {
                // Returns false for every params value, so the component always starts hidden.
                return false;
            }

            @Override
            public boolean shouldInflate(ComponentParams componentParams) {
                // Inflated unconditionally, so a view and presenter exist even while the component
                // is hidden.
                return true;
            }

        };
    }

    @Override
    protected IVasHomeNotificationView onCreateView(final ComponentParams params, final ViewGroup viewGroup) {
        return new VasHomeNotificationView(params, viewGroup);
    }

    /**
     * Role 1 selects the driver presenter and role 0 the passenger presenter.
     */
    @Override
    protected AbsVasHomeNotificationPresenter onCreatePresenter(ComponentParams componentParams) {
        // 1: 司机, 0: 乘客
        if (componentParams.role == 1) {
            return new VasDrvHomeNotificationPresenter(componentParams);
        } else if (componentParams.role == 0) {
            return new VasPaxHomeNotificationPresenter(componentParams);
        }
        // Any other role, for example 2, yields a null presenter.
        return null;
    }
}
