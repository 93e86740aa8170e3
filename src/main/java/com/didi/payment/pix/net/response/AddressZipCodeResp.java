/*
 * Response model whose data holds the address for a CEP, split into state, city, neighbourhood,
 * street, number and complement; the sign-up apply info reuses DataBean for its address.
 */
package com.didi.payment.pix.net.response;

import com.didi.payment.commonsdk.net.WBaseResp;

import java.io.Serializable;

/**
 * The address that a Brazilian zip code (CEP) stands for.
 */
public class AddressZipCodeResp extends WBaseResp {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String zipCode;
        public String state;
        public String city;
        public String neighborhood;
        public String streetName;
        public String number;
        public String complement;
    }
}
