package com.didi.travel.psnger.core.model.response;

/**
 * An order's status as the status poll or push reports it.
 */
public interface IOrderStatus {

    String getOid();

    int getStatus();

    int getSubStatus();
}
