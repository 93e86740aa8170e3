/*
 * Abstract Model base holding only a nullable rideUrl; subclasses supply the rest.
 */
package com.quavaro.data.model.ride

import com.quavaro.data.model.base.Model

abstract class Ride(val rideUrl: String?) : Model()
