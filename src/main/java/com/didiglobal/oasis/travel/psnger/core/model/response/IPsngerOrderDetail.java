package com.didiglobal.oasis.travel.psnger.core.model.response;

import com.didi.sdk.address.address.entity.Address;

/**
 * The passenger's current order as the order SDK keeps it.
 */
public interface IPsngerOrderDetail {

    String getOid();

    int getProductId();

    /** Creation time in milliseconds, 0 when unknown. */
    long getCreateTime();

    Address getStartAddress();

    IPsngerOrderStatus getOrderStatus();

    void setOrderStatus(IPsngerOrderStatus orderStatus);

    int getStatus();

    int getSubStatus();

    /** True when the last status differs from the detail's, so the detail must be fetched again. */
    boolean isDirty();

    String getErrmsg();
}
