package com.didi.travel.psnger.core.model.response;

/**
 * A price estimate as the order service answers it: the fee list of the car types for one trip.
 */
public interface IEstimateModel {
}
