package com.didi.sdk.home.model;

import com.didi.sdk.misconfig.model.CarGrop;

/**
 * One tab of the home top bar: a car group and whether it is the selected one.
 */
public class TopCarGroupWrapper {

    public CarGrop carGrop;

    public boolean isSelected;

    public TopCarGroupWrapper(CarGrop carGrop, boolean isSelected) {
        this.carGrop = carGrop;
        this.isSelected = isSelected;
    }
}
