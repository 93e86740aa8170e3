package com.didiglobal.oasis.travel.psnger.core.model.response;

/**
 * Answer of cancelling a passenger order.
 */
public interface IPsngerCancelOrder {
}
