// The location SDK's listener of business state changes (written from FLPManager).
package com.didichuxing.bigdata.dp.locsdk.biz;

public interface BizStateListener {
    void onBizStateChanged(BizState bizState, String phone, String orderId);
}
