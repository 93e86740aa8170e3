/*
 * Declares the two callbacks a caller supplies to hear about order status changes and about parsed
 * common push messages with their recommend type.
 */
package com.didiglobal.oasis.travel.service;

import com.didiglobal.oasis.travel.common.push.VasPaxCommonPushMsg;
import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;

/**
 * 状态改变监听
 *
 */
public interface IPsngerOrderStatusChangeListener {

    void onOrderStatusChange(IPsngerOrderStatus travelOrder);

    void onCommonPushReceive(int recommendType, VasPaxCommonPushMsg message);
}
