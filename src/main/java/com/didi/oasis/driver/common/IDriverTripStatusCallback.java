/*
 * Callback contract for the push manager's listeners, receiving raw common messages and trip
 * status changes.
 */
package com.didi.oasis.driver.common;

import com.didi.oasis.driver.common.push.VasDrvCommonPushMsg;
import com.didi.oasis.orderflow.model.DrvTripStatusModel;

public interface IDriverTripStatusCallback {
    void onCommonMessageReceive(int recommendType, VasDrvCommonPushMsg vasDrvCommonPushMsg);
    void onOrderStatusChange(DrvTripStatusModel tripStatus);
}
