package com.didi.payment.pix.net.response;

import com.didi.payment.commonsdk.net.WBaseResp;

import java.io.Serializable;

/**
 * What the pay server already knows of the user for the 99Pay sign-up form.
 */
public class PixGetApplyInfoResp extends WBaseResp {
    public CPFInfo data;

    public static class CPFInfo implements Serializable {
        public String subTitle;
        public String name;
        /** The CPF number, digits only. */
        public String taxId;
        public String email;
        /** yyyy-MM-dd. */
        public String birthdate;
        public String motherName;
        public String termsUrl;
        public PromotionRule promotionRule;
        public AddressZipCodeResp.DataBean addressDetail;
    }

    /** A promotion link shown under the form. */
    public static class PromotionRule implements Serializable {
        public String text;
        public String url;
    }
}
