package com.didi.component.driverbar;

import com.didi.component.core.IView;
import com.didi.component.driverbar.model.DriverCarInfo;

/**
 * The driver bar of a trip: the driver and the car, the phone button and the guides pointing at
 * the message and phone buttons.
 */
public interface IDriverBarView extends IView<AbsDriverBarPresenter> {

    void setData(DriverCarInfo info);

    void setPhoneVisible(boolean visible);

    void showIMGuide(String text);

    void showPhoneGuide(String text);

    void hideGuide();
}
