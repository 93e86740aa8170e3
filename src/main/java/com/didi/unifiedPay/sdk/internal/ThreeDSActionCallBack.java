/*
 * Callback that hands an Adyen 3DS model to whoever handles that action.
 */
package com.didi.unifiedPay.sdk.internal;

import global.didi.pay.threeds.model.Adyen3DSModel;

public interface ThreeDSActionCallBack {
    void onThreeDSActionHandle(Adyen3DSModel model);
}
