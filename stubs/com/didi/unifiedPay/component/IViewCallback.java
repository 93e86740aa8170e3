// Stand-in for the maker's unified payment SDK: the business's side of the pay popup, told when the bill's pay state changes.
package com.didi.unifiedPay.component;

import com.didi.unifiedPay.component.model.PayState;

public interface IViewCallback {
    void onPayStateChanged(PayState state);
}
