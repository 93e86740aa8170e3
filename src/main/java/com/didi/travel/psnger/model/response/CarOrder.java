package com.didi.travel.psnger.model.response;

import java.io.Serializable;

/**
 * A passenger's ride order as the order service returns it. Status values: 1 waiting for a
 * driver, 2 driver arrived, 4 on service, 5 ended, 6 cancelled, 7 closed; the sub-status refines
 * them (e.g. 4006 end of service).
 */
public class CarOrder implements Serializable {

    public String oid;
    public int status;
    public int substatus;
    public int productid;
    public int comboType;
    public String carLevel;
    public long createTime;
    public long transportTime;
    public int payType;
    public int isPay;
    public int orderSource;
    public String tripCountry;
    public String countryCode;
    public int carPoolOrderScene;
    public boolean showWalletFloat;
    public String stationGuideName;
    public String stationWalkGuideLink;
    /** The passenger joined someone else's order to share its fare. */
    public boolean splitFareUser;
    /** Guide text shown over the trip page ("{{product_name}}" stands for the brand). */
    public String toastData;

    public String getOid() {
        return oid;
    }

    public int getStatus() {
        return status;
    }

    public int getSubStatus() {
        return substatus;
    }

    public boolean isSplitFareUser() {
        return splitFareUser;
    }

    /** An order booked for later: it has a departure time. */
    public boolean isBooking() {
        return transportTime > 0;
    }
}
