/*
 * Registers the phone entrance component, builds its view from the component params and picks a
 * presenter by role. It then hands the view's click listener to that presenter, so taps on the
 * view reach the presenter's click handling.
 */
package com.didiglobal.vamos.comp.phoneentrance;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.phoneentrance.presenter.AbsPhoneEntrancePresenter;
import com.didiglobal.vamos.comp.phoneentrance.presenter.DriverPhoneEntrancePresenter;
import com.didiglobal.vamos.comp.phoneentrance.presenter.PsgerPhoneEntrancePresenter;
import com.didiglobal.vamos.comp.phoneentrance.view.IPhoneEntranceView;
import com.didiglobal.vamos.comp.phoneentrance.view.impl.PhoneEntranceViewNew;

@ComponentRegister(type = "vas_phone", product = "vamos")
public class PhoneEntranceComponent extends BaseComponent<IPhoneEntranceView, AbsPhoneEntrancePresenter> {

    @Override
    protected IPhoneEntranceView onCreateView(ComponentParams params, ViewGroup container) {
        // A missing in_operation_panel extra becomes false, while use_detail is cast and passed on
        // exactly as fetched.
        return new PhoneEntranceViewNew(params.bizCtx.getContext(), params.role, container, (Boolean)params.getExtra("use_detail"), params.getExtra("in_operation_panel") == null ? false : (boolean)params.getExtra("in_operation_panel"));
    }

    @Override
    protected AbsPhoneEntrancePresenter onCreatePresenter(ComponentParams params) {
        // Role 0 is the passenger side.
        if (params.role == 0) {
            return new PsgerPhoneEntrancePresenter(params);
        } else {
            return new DriverPhoneEntrancePresenter(params);
        }
    }

    @Override
    protected void bind(ComponentParams params, IPhoneEntranceView view, AbsPhoneEntrancePresenter presenter) {
        super.bind(params, view, presenter);
        // Runs after super.bind, so a tap on the view goes to the same onPhoneEntranceClick that
        // the click event on the bus also triggers.
        view.setOnPhoneEntranceClickListener(presenter);
    }
}
