/*
 * Builds the passenger-count picker by pairing one SeatProviderView with a presenter chosen from
 * the caller's role. Role 1 gets the driver presenter and role 0 gets the passenger presenter. The
 * component is registered under product "vamos" with type "vas_seat_provider", and that pair is
 * the key it is looked up by.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter.AbsSeatProviderPresenter;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter.SeatProviderDrvPresenter;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter.SeatProviderPaxPresenter;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.view.ISeatProviderView;
import com.didiglobal.vamos.comp.confirm.picker.seatprovider.view.SeatProviderView;

/**
 * 乘客数 选择 组件
 */
@ComponentRegister(product = "vamos", type = "vas_seat_provider")
public class SeatProviderComponent extends BaseComponent<ISeatProviderView, AbsSeatProviderPresenter> {

    @Override
    protected ISeatProviderView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new SeatProviderView(viewGroup);
    }

    @Override
    protected AbsSeatProviderPresenter onCreatePresenter(ComponentParams componentParams) {
        // The presenter gets the application context taken from the activity, not the activity
        // itself.
        Context context = componentParams.getActivity().getApplicationContext();
        //司机
        if (componentParams.role == 1) {
            return new SeatProviderDrvPresenter(context);
        }

        //乘客
        if (componentParams.role == 0) {
            return new SeatProviderPaxPresenter(context);
        }
        // Any role other than 0 or 1 falls through to here, and no presenter is created.
        return null;
    }
}
