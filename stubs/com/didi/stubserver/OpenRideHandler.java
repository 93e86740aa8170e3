// Stand-in for the open-ride server: answers a driver's open-ride code (shown in the driver's car) with that driver, from the small list of open-ride drivers kept here, takes the passenger's answer to the match, and answers the pay-method check (online pay needs a bound card, and the card stand-in binds none).
package com.didi.stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * A code that no listed driver shows gets errno {@link #ERRNO_BAD_CODE}. The driver-state call
 * needs a listed driver and a state of 1 (match shown) or 2 (match rejected).
 */
public class OpenRideHandler implements StubServer.Handler {
    static final int ERRNO_BAD_CODE = 10030;
    static final int ERRNO_BAD_PAY_TYPE = 10032;
    static final int PAY_TYPE_ONLINE = 1;
    static final String BRAND = "99GO";

    /** code, driver id, name, plate, car */
    private static final Object[][] DRIVERS = {
            {20231024, "580001", "Carlos Souza", "FJK-4821", "Toyota Corolla · Silver"},
            {31415926, "580002", "Ana Lima", "QWE-1029", "Honda Fit · White"},
            {12345678, "580003", "Luis Ortega", "MXA-5530", "Nissan Versa · Grey"},
    };

    @Override
    public JsonObject handle(String api, Map<String, Object> params) throws IOException {
        JsonObject answer = new JsonObject();
        if (api.endsWith("pOpenRideCheckPayMethod")) {
            // Only online pay (1) is asked about; it needs a bound card, which no passenger has.
            boolean online = (int) number(params.get("pay_type")) == PAY_TYPE_ONLINE;
            answer.addProperty("errno", online ? 0 : ERRNO_BAD_PAY_TYPE);
            answer.addProperty("errmsg", online ? "ok" : "Unknown pay type");
            if (online) {
                JsonObject data = new JsonObject();
                data.addProperty("check_result", false);
                data.addProperty("open_ride_brand", BRAND);
                answer.add("data", data);
            }
            return answer;
        }
        if (api.endsWith("pOpenRidePinCode")) {
            int code = (int) number(params.get("pin_code"));
            for (Object[] d : DRIVERS) {
                if ((Integer) d[0] == code) {
                    JsonObject data = new JsonObject();
                    data.addProperty("driver_id", (String) d[1]);
                    data.addProperty("driver_name", (String) d[2]);
                    data.addProperty("license_num", (String) d[3]);
                    data.addProperty("car_title", (String) d[4]);
                    data.addProperty("avatar", "");
                    answer.addProperty("errno", 0);
                    answer.addProperty("errmsg", "ok");
                    answer.add("data", data);
                    return answer;
                }
            }
            answer.addProperty("errno", ERRNO_BAD_CODE);
            answer.addProperty("errmsg", "This code does not belong to any driver");
            return answer;
        }
        Object driver = params.get("driver_id");
        int state = (int) number(params.get("state"));
        boolean known = false;
        for (Object[] d : DRIVERS) {
            known |= d[1].equals(driver);
        }
        boolean ok = known && (state == 1 || state == 2);
        answer.addProperty("errno", ok ? 0 : 10031);
        answer.addProperty("errmsg", ok ? "ok" : "Unknown driver or state");
        return answer;
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
