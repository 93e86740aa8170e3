package com.didi.component.groupform.presenter;

import android.view.View;

import com.didi.component.core.ComponentParams;

/**
 * The ride form's presenter: its confirm button is the passenger's request of the order, which
 * the page's order service checks (address, booking time, sign-in, price) and sends. The ride
 * form shows no option cells.
 */
public class GroupFormPresenter extends AbsGroupFormPresenter {

    public GroupFormPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    public View getOptionView(int type) {
        return null;
    }

    @Override
    public void onConfirmPriceIntercept() {
        doPublish("event_confirm_send_button_click");
    }
}
