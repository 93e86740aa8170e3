/*
 * Read-only result of checking a taxi call, filled by Gson. The JSON key "msg" lands in message,
 * and the status string maps onto the Status enum by constant name.
 */
package com.quavaro.passenger.v3.model;

import com.google.gson.annotations.SerializedName;

public class TaxiCallCheck {

    public static enum Status {
        DRIVER_SELECTED,
        COULDNT_FIND_AVAILABLE_DRIVERS,
        WAITING_DRIVERS_ANSWERS,
        DRIVERS_REJECTED,
        PAYMENT_UNAVAILABLE,
        OPTIONALS_UNAVAILABLE,
        CANCELED_BY_PASSENGER
    }

    /**
     * Under Gson's default enum handling, an unrecognised status string leaves this null.
     */
    private Status status;
    @SerializedName("msg")
    private String message;
    private long callId;
    private long taxiJobId;
    private long driverId;
    private int wait;

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public long getCallId() {
        return callId;
    }

    public long getTaxiJobId() {
        return taxiJobId;
    }

    public long getDriverId() {
        return driverId;
    }

    public int getWait() {
        return wait;
    }
}
