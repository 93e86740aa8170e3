/*
 * Holder for UI event classes, with a private constructor that blocks both instances and outside
 * subclasses. ShowRideMatch carries one OngoingRide.
 */
package com.quavaro.passenger.v3.model.event;

import com.quavaro.data.model.ride.OngoingRide;

public abstract class UIEvents {
    private UIEvents() {
    }

    public static class ShowRideMatch {
        public final OngoingRide rideResponse;

        public ShowRideMatch(OngoingRide rideResponse) {
            this.rideResponse = rideResponse;
        }
    }
}
