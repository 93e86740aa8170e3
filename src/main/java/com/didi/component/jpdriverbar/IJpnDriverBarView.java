/*
 * Defines what the presenter can drive on the driver bar view: driver-car data, the car upgrade
 * banner, company tags, the IM hint and whether the phone control is visible.
 */
package com.didi.component.jpdriverbar;

import com.didi.component.core.IView;
import com.didi.component.core.IViewContainer;
import com.didi.component.driverbar.model.DriverCarInfo;

public interface IJpnDriverBarView extends IView<AbsJpnDriverBarPresenter>, IViewContainer {
    void setData(DriverCarInfo carInfo);

    void showCarUpdateInfo(String icon, String text, String bgColorFrom, String bgColorTo);

    void hideCarUpdateInfo();

    void showCompanyTags(String msg, String icon1, String tag1, String icon2, String tag2);

    /**
     * 显示IM提示
     */
    void showIMHint();

    boolean isPhoneVisible();

    void setPhoneVisible(boolean on);
}
