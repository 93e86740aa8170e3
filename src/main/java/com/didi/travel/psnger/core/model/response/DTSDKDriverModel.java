package com.didi.travel.psnger.core.model.response;

import java.io.Serializable;

/**
 * The driver of an order as the order service returns it.
 */
public class DTSDKDriverModel implements Serializable {
    public String did;
    public String name;
    public String avatarUrl;
    /** Plate number, its prefix and the pattern the plate is drawn with. */
    public String card;
    public String cardExt;
    public String cardPattern;
    public String carType;
    public String labelTitle;
    public String companyIconUrl;
    public String driverSubInfo;
    public float star;
    public String orderCountString;
    public String homePageUrl;
    /** Accreditation number shown on the DA-number card. */
    public String accreditationDesc;
    /** Compliance card as JSON: {"title": ..., "content": [...]}. */
    public String complianceInfo;
}
