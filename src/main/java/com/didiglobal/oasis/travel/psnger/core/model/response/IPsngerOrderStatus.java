package com.didiglobal.oasis.travel.psnger.core.model.response;

/**
 * Status of a passenger order as the status poll or a push reports it.
 */
public interface IPsngerOrderStatus {

    String orderId();

    int status();

    int subStatus();

    /** Seconds until the next poll the server asks for: negative stops polling, 0 keeps it. */
    long intervalTime();
}
