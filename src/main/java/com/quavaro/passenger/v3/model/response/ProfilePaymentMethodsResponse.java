/*
 * Response that holds a public, mutable array of ProfilePayment, which may be null.
 */
package com.quavaro.passenger.v3.model.response;

import com.quavaro.passenger.v3.model.ProfilePayment;

public class ProfilePaymentMethodsResponse {
    public ProfilePayment[] payments;
}
