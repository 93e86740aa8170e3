package com.didi.payment.wallet.global.model.resp;

/**
 * Top-up channels of the wallet and the details of the Brazilian bank-transfer channel.
 */
public class WalletTopUpChannelResp extends WalletBaseResp {

    /** The bank account that a bank transfer tops the wallet up through. */
    public static class ExtraDataBrazilBankTransfer {
        public String bankName;
        public String agency;
        public String account;
        public String holderName;
    }
}
