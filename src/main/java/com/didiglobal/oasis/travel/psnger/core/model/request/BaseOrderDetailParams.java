package com.didiglobal.oasis.travel.psnger.core.model.request;

/**
 * Parameters of the passenger order detail request.
 */
public class BaseOrderDetailParams {

    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
