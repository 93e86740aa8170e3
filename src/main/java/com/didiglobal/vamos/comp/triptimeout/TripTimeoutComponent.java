/*
 * Registers the trip-timeout component and picks a view and a presenter from the caller's role.
 * Role 1 gets the driver pair and role 0 gets the passenger pair. Both factory methods branch on
 * the same role field, so one params object yields a matching view and presenter.
 */
package com.didiglobal.vamos.comp.triptimeout;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.triptimeout.presenter.AbsTripTimeoutPresenter;
import com.didiglobal.vamos.comp.triptimeout.presenter.TripTimeoutDrvPresenter;
import com.didiglobal.vamos.comp.triptimeout.presenter.TripTimeoutPaxPresenter;
import com.didiglobal.vamos.comp.triptimeout.view.ITripTimeout;
import com.didiglobal.vamos.comp.triptimeout.view.VasDrvTripTimeout;
import com.didiglobal.vamos.comp.triptimeout.view.VasPaxTripTimeout;

@ComponentRegister(type = "vas_trip_timeout", product = "vamos")
public class TripTimeoutComponent extends BaseComponent<ITripTimeout, AbsTripTimeoutPresenter> {

    @Override
    protected ITripTimeout onCreateView(ComponentParams params, ViewGroup container) {
        // role 1: driver, role 0: passenger
        if (params.role == 1) {
            return new VasDrvTripTimeout(params.getActivity(), container);
        } else if (params.role == 0) {
            return new VasPaxTripTimeout(params.getActivity(), container);
        }
        // Any role other than 0 or 1 yields no view. onCreatePresenter also returns null for those
        // roles, so neither half is built.
        return null;
    }

    @Override
    protected AbsTripTimeoutPresenter onCreatePresenter(ComponentParams params) {
        if (params.role == 1) {
            // The presenter reads the role again when tracking: role 0 sends passenger events and
            // any other value sends driver events.
            return new TripTimeoutDrvPresenter(params);
        } else if (params.role == 0) {
            return new TripTimeoutPaxPresenter(params);
        }
        return null;
    }
}
