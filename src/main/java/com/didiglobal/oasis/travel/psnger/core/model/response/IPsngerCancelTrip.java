package com.didiglobal.oasis.travel.psnger.core.model.response;

/**
 * Answer of cancelling a passenger trip.
 */
public interface IPsngerCancelTrip {
}
