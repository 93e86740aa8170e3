package com.didi.component.timepicker;

import com.didi.component.core.IView;

/** The departure-time entry of the order form and the tips it pops up. */
public interface ITimePickerView extends IView<AbsTimePickerPresenter> {

    /** Shows the picker's entry as the model says (hint or the chosen time). */
    void setConfig(TimePickerModel model);

    /** Back to "now": the chosen time is cleared. */
    void restore();

    void showBookingGuideTips(String text);

    void showBookingCouponTips(String title, String text);

    void dismissTips();
}
