package com.didi.component.driverbar.model;

import org.json.JSONObject;

/**
 * The driver card's data as the panel's card list sends it (switch_near_enable 1: the card may
 * offer the nearer pick-up point).
 */
public class DriverBarV2Model {
    public int switchNearEnable;

    public void parse(JSONObject data) {
        if (data == null) {
            return;
        }
        switchNearEnable = data.optInt("switch_near_enable");
    }
}
