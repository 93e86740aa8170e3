/*
 * Contract for patching a boleto address: the presenter takes address data from a zip-code lookup,
 * and the view hears of success or a network error.
 */
package com.didi.payment.wallet.global.useraccount.topup.boleto.addresspatch.contract;

import com.didi.payment.wallet.global.useraccount.topup.boleto.addresspatch.model.AddressFromZipCodeResp;

public interface WalletBoletoAddressContract {

    interface Presenter {

        void requestData(AddressFromZipCodeResp.DataBean addressData);
    }

    interface View {

        void onAddressPatchSuccessful();
        void onNetworkError();
    }
}
