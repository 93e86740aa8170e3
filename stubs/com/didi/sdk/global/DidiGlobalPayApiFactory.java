// Stand-in for the maker's global payment SDK: opens its pay-method list page (PayMethodListActivity, a plain list here).
package com.didi.sdk.global;

import android.content.Intent;

import androidx.fragment.app.Fragment;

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
        };
    }

    public interface IDidiGlobalPayApi {
        void startPayMethodListActivity(Fragment fragment, int requestCode,
                                        DidiGlobalPayMethodListData.PayMethodListParam param,
                                        PayMethodSelectAdapter adapter);
    }
}
