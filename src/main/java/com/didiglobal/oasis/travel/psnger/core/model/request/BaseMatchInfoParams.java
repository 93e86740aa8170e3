package com.didiglobal.oasis.travel.psnger.core.model.request;

/**
 * Parameters of the passenger match information request.
 */
public class BaseMatchInfoParams {

    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
