/*
 * Immutable request value that holds one user id, read through its getter.
 */
package com.quavaro.passenger.v3.model.request;

public class CheckOngoingRide {
    private final long userId;

    public CheckOngoingRide(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
