/*
 * Adds the picker-specific calls to the base view: apply a time strategy, set the shown time in
 * milliseconds, and read the chosen time back in seconds.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view;

import com.didiglobal.oasis.common.widget.datepicker.util.TimeStrategy;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.base.ITimeProviderView;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter.AbsTimeProviderDrvPresenter;

public interface ITimeProviderDrvView extends ITimeProviderView<AbsTimeProviderDrvPresenter> {

    void setTimePicker(TimeStrategy strategy);

    void setCurrentTime(long timeStamp);

    long getTimeSelectTime();

}
