package com.didi.component.payway.view;

import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/** The ride form's pay-way entry: the chosen pay way, its loading state and its tip popups. */
public interface IPayWayView extends IView<IPresenter> {

    void showLoading();

    void hideLoading();

    /**
     * Shows a tip popup over the entry.
     *
     * @param type     the popup's kind (9: the pay way was changed for the rider)
     * @param duration how long it stays, in ms
     */
    void showPayWayCouponPopup(int type, int duration, String message, String iconUrl);

    /** Closes a tip popup that is showing. */
    void dismissPopup();
}
