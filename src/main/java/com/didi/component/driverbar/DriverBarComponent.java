package com.didi.component.driverbar;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.driverbar.impl.DriverBarPresenter;
import com.didi.component.driverbar.impl.DriverBarView;
import com.didiglobal.passenger.mex.component.MexDriverBarPresenter;

/**
 * The driver bar of the trip panels ("driver_bar", the older card mode): driver, plate, car type
 * and the message and phone buttons. Mexico's component set (psid, version 0..10) points the
 * passenger at the message button.
 */
@ComponentRegister(product = "ride", type = "driver_bar")
public class DriverBarComponent extends BaseComponent<IDriverBarView, AbsDriverBarPresenter> {

    @Override
    protected IDriverBarView onCreateView(ComponentParams params, ViewGroup container) {
        return new DriverBarView(params.getActivity(), container);
    }

    @Override
    protected AbsDriverBarPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    static AbsDriverBarPresenter createPresenter(ComponentParams params) {
        if ("mexico_common".equals(params.psid) && params.versionCode >= 0 && params.versionCode <= 10) {
            return new MexDriverBarPresenter(params);
        }
        return new DriverBarPresenter(params);
    }
}
