/*
 * Registers the seat-count form option as a component, pairing a SeatCountView built in the parent
 * ViewGroup with a SeatCountPresenter built from the same ComponentParams. Both are typed against
 * the abstract presenter and the view interface, so the base component works with them only
 * through those types.
 */
package com.didiglobal.vamos.comp.confirm.form.option.seatcount;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter.AbsSeatCountPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.presenter.SeatCountPresenter;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.view.ISeatCountView;
import com.didiglobal.vamos.comp.confirm.form.option.seatcount.view.SeatCountView;

/**
 * Same product as the rider-count option but a different type, so the two are registered as
 * separate components.
 */
@ComponentRegister(product = "vamos", type = "vas_form_option_seat_count")
public class SeatCountComponent extends BaseComponent<ISeatCountView, AbsSeatCountPresenter> {

    @Override
    protected ISeatCountView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new SeatCountView(componentParams, viewGroup);
    }

    @Override
    protected AbsSeatCountPresenter onCreatePresenter(ComponentParams componentParams) {
        return new SeatCountPresenter(componentParams);
    }
}
