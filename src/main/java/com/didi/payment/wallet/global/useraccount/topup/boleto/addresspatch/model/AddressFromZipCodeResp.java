/*
 * Response holding the address found for a Brazilian zip code. Every field of data is a string, so
 * number and zipCode keep the server's text exactly as sent.
 */
package com.didi.payment.wallet.global.useraccount.topup.boleto.addresspatch.model;

import com.didi.payment.wallet.global.model.resp.WalletBaseResp;

/**
 * The address that a Brazilian zip code (CEP) stands for.
 */
public class AddressFromZipCodeResp extends WalletBaseResp {
    public DataBean data;

    public static class DataBean {
        public String zipCode;
        public String state;
        public String city;
        public String district;
        public String street;
        public String number;
        public String complement;
    }
}
