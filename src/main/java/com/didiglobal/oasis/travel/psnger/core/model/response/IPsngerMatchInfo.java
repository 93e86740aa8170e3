package com.didiglobal.oasis.travel.psnger.core.model.response;

/**
 * Match information (drivers found) of a passenger order.
 */
public interface IPsngerMatchInfo {
}
