// Stand-in for the maker's global payment SDK: opens its pay-method list page (PayMethodListActivity, a plain list here) and the app's add-credit-card page.
package com.didi.sdk.global;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.sdk.global.sign.presenter.PayMethodSelectAdapter;

public final class DidiGlobalPayApiFactory {
    private DidiGlobalPayApiFactory() {
    }

    public static IDidiGlobalPayApi createDidiPay() {
        return new IDidiGlobalPayApi() {
            @Override
            public void startPayMethodListActivity(Fragment fragment, int requestCode,
                                                   DidiGlobalPayMethodListData.PayMethodListParam param,
                                                   PayMethodSelectAdapter adapter) {
                Intent intent = new Intent(fragment.getContext(), PayMethodListActivity.class);
                intent.putExtra(PayMethodListActivity.EXTRA_PARAM, param);
                fragment.startActivityForResult(intent, requestCode);
            }

            @Override
            public void startAddCreditCardActivity(Fragment fragment, int requestCode, DidiGlobalAddCardData.AddCardParam param) {
                SignCardParam signCardParam = new SignCardParam();
                signCardParam.bindType = param == null ? 0 : param.bindType;
                GlobalCreditCardAddActivity.launch(fragment, requestCode, signCardParam);
            }
        };
    }

    public interface IDidiGlobalPayApi {
        void startPayMethodListActivity(Fragment fragment, int requestCode,
                                        DidiGlobalPayMethodListData.PayMethodListParam param,
                                        PayMethodSelectAdapter adapter);

        /** Opens the app's add-credit-card page; its result comes back to the fragment. */
        void startAddCreditCardActivity(Fragment fragment, int requestCode, DidiGlobalAddCardData.AddCardParam param);
    }
}
