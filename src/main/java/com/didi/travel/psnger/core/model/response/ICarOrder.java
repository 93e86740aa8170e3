package com.didi.travel.psnger.core.model.response;

/**
 * An order as the order service describes it: its id, status and sub-status.
 */
public interface ICarOrder {

    String getOid();

    int getStatus();

    int getSubStatus();
}
