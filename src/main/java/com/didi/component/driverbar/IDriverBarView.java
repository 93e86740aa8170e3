package com.didi.component.driverbar;

import android.view.ViewGroup;

import com.didi.component.core.IView;
import com.didi.component.driverbar.model.DriverBarStyle;
import com.didi.component.driverbar.model.DriverBarV2Model;
import com.didi.component.driverbar.model.DriverCarInfo;
import com.didi.map.global.flow.model.EtaEda;

/**
 * The driver bar of a trip: the driver and the car, the phone button and the guides pointing at
 * the message and phone buttons.
 */
public interface IDriverBarView extends IView<AbsDriverBarPresenter> {

    void setData(DriverCarInfo info);

    void setPhoneVisible(boolean visible);

    boolean isPhoneVisible();

    /** Where the bar's buttons go: 1 the message button, 2 the phone button; null for others. */
    ViewGroup getContainer(int type);

    void showIMGuide(String text);

    void showPhoneGuide(String text);

    void hideGuide();

    /** The new panel's driver card data. */
    void setData(DriverBarV2Model model);

    void setDriverBarStyle(DriverBarStyle style);

    /** The car was upgraded: its picture and text on a gradient from startColor to endColor. */
    void showCarUpdateInfo(String imageUrl, String text, String startColor, String endColor);

    void hideCarUpdateInfo();

    /** Offers the nearer pick-up point (its distance and time in etaEda). */
    void nearPickupShow(EtaEda etaEda);

    /** The unread-message dot on the message button. */
    void newMessageBubbleShow(boolean show);
}
