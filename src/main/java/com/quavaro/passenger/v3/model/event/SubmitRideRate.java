/*
 * Immutable event that pairs a rate URL with a JobRate, both fixed when it is built.
 */
package com.quavaro.passenger.v3.model.event;

import com.quavaro.passenger.v3.model.JobRate;

public class SubmitRideRate {
    public final String rateUrl;
    public final JobRate jobRate;

    public SubmitRideRate(final String rateUrl, final JobRate jobRate) {
        this.rateUrl = rateUrl;
        this.jobRate = jobRate;
    }
}
