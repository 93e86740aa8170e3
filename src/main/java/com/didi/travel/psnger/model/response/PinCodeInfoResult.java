package com.didi.travel.psnger.model.response;

import com.didi.travel.psnger.common.net.base.BaseObject;

import org.json.JSONObject;

/**
 * The driver behind an open-ride code (the 8-digit PIN or QR code shown in the driver's car):
 * who the driver is and the car the passenger is about to board.
 */
public class PinCodeInfoResult extends BaseObject {

    public String driverId;
    public String driverName;
    public String licenseNum;
    public String carTitle;
    public String avatar;

    @Override
    protected void parse(JSONObject obj) {
        super.parse(obj);
        JSONObject data = obj == null ? null : obj.optJSONObject("data");
        if (data == null) {
            return;
        }
        driverId = data.optString("driver_id");
        driverName = data.optString("driver_name");
        licenseNum = data.optString("license_num");
        carTitle = data.optString("car_title");
        avatar = data.optString("avatar");
    }
}
