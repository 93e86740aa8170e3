// Stand-in for the maker's unified payment SDK: the pay system of one bill.
package com.didi.unifiedPay.sdk.internal.api;

import androidx.fragment.app.FragmentManager;

import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;

public interface IUnifiedPayApi {
    void init(int bid, String oid, FragmentManager fragmentManager);

    void getBasicPayInfo(PayServiceCallback<BasicPayInfo> callback);

    void onDestroy();
}
