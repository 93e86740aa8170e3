/*
 * Declares the passenger-side time picker view that an AbsTimeProviderPaxPresenter drives. It has
 * two parallel picker columns, left and right, and each has a tab label, a current time and a
 * TimeStrategy. It also has a tips bubble and an optional radio option.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.view;

import com.didiglobal.oasis.common.widget.datepicker.time.DayHourMinutePicker;
import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.base.ITimeProviderView;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.presenter.AbsTimeProviderPaxPresenter;

public interface ITimeProviderPaxView extends ITimeProviderView<AbsTimeProviderPaxPresenter> {

    void setToDesc(String toDesc);

    void setTabTimeLeft(String time);

    void setTabTimeRight(String time);

    void setCurrentTimeLeft(long currentTime);

    void setCurrentTimeRight(long currentTime);

    void setTimePickerLeft(TimeStrategy timeStrategy);

    void setTimePickerRight(TimeStrategy timeStrategy);

    /**
     * The implementation in TimeProviderPaxView returns whole seconds, not milliseconds.
     */
    long getSelectTimeLeft();

    long getSelectTimeRight();

    DayHourMinutePicker getLeftPickerView();

    DayHourMinutePicker getRightPickerView();

    void showTipsView();

    void dismissTipsView();

    void setRadioViewText(String text);

    void showRadioView(boolean show);

    boolean isRadioViewShow();

    boolean isRadioViewSelected();

    void setRadioViewDef(boolean def);
}
