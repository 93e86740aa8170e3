package com.didiglobal.oasis.travel.psnger.core.listener;

import com.didiglobal.oasis.travel.psnger.core.model.response.IPsngerOrderStatus;

/**
 * Callbacks for order polling. They report the poll timer, server messages, timeouts and status
 * changes.
 */
public interface IPsngerCoreCallback {

    /**
     * 订单详情轮询定时器时间变化
     * @param time
     */
    void onOrderPollTimeChange(int time);

    /**
     * 服务器返回非错误状态码
     * @param errno
     * @param errmsg
     */
    void onCommonMessageReceive(int errno, String errmsg);

    /**
     * 服务器时间超时
     */
    void onOrderStatusTimeOut();

    /**
     * 订单状态变化
     * @param statusInfo
     */
    void onOrderStatusChange(IPsngerOrderStatus statusInfo);
}
