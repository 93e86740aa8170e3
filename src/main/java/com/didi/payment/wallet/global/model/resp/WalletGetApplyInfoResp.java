package com.didi.payment.wallet.global.model.resp;

import java.io.Serializable;

/**
 * What the wallet server already knows of the user for the account form.
 */
public class WalletGetApplyInfoResp extends WalletBaseResp {
    public CPFInfo data;

    public static class CPFInfo implements Serializable {
        public String subTitle;
        public String name;
        /** The CPF number, 11 digits. */
        public String taxId;
        public String email;
        /** yyyy-MM-dd. */
        public String birthdate;
        public String termsUrl;
        public PromotionRule promotionRule;
    }

    /** A promotion link shown under the form. */
    public static class PromotionRule implements Serializable {
        public String text;
        public String url;
    }
}
