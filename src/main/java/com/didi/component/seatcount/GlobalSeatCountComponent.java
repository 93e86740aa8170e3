/*
 * Registers the seat-count component for the ride product. onCreateView builds a SeatCountView
 * inside the given parent group, and onCreatePresenter builds a SeatCountPresenter; both receive
 * the same ComponentParams.
 */
package com.didi.component.seatcount;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didi.component.seatcount.impl.SeatCountPresenter;
import com.didi.component.seatcount.impl.SeatCountView;

@ComponentRegister(type = "seat_count", product = "ride")
public class GlobalSeatCountComponent extends BaseComponent<ISeatCountView, AbsSeatCountPresenter> {
    @Override
    protected ISeatCountView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new SeatCountView(componentParams, viewGroup);
    }

    @Override
    protected AbsSeatCountPresenter onCreatePresenter(ComponentParams componentParams) {
        return new SeatCountPresenter(componentParams);
    }
}
