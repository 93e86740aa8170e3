/*
 * Contract for looking up an address by zip code: the presenter takes the code as a string, and
 * the view receives the address or a network error.
 */
package com.didi.payment.wallet.global.useraccount.topup.boleto.addresspatch.contract;

import com.didi.payment.wallet.global.useraccount.topup.boleto.addresspatch.model.AddressFromZipCodeResp;

public interface WalletBoletoZipCodeContract {


    interface Presenter {

        void requestData(String zipCode);
    }

    interface View {

        void sendAddress(AddressFromZipCodeResp.DataBean address);

        void onNetworkError();
    }
}
