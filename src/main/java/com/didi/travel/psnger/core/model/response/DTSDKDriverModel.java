package com.didi.travel.psnger.core.model.response;

import java.io.Serializable;

/**
 * The driver of a passenger's order as the order service returns it.
 */
public class DTSDKDriverModel implements Serializable {

    /** Driver id. */
    public String did;
    /** Text of the driver's accreditation (licence) number, shown as a card during the trip. */
    public String accreditationDesc;
    /**
     * Compliance details as a JSON string: {@code {"title": ..., "content": [{label: value, ...}]}},
     * each content item one row of the compliance card.
     */
    public String complianceInfo;
}
