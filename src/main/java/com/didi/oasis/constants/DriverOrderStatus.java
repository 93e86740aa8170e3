package com.didi.oasis.constants;

/**
 * 司机订单状态说明:
 *
 */
public interface DriverOrderStatus {
    /** 未知状态 **/
    int ST_NONE = -1;
    /**
     * Codes are not contiguous: 3 is never assigned, and the before-strived cancel is 6 while the
     * after-strived cancel is 7.
     */
    int ST_UNSTRIVED = 0; // 还没到达起点

    int ST_STRIVED = 1; // 确认接客, 等待乘客上车

    int ST_ARRIVED = 2; // 弃用状态, 同确认接客

    int ST_BEGIN_CHARGE = 4; // 接到乘客, 开始收费

    int ST_FINISHED = 5; // 订单完成

    int ST_CANCELLED_AFTER_STRIVED = 7; // 确认接客后取消

    int ST_CANCELLED_BEFORE_STRIVED = 6; // 未接客即取消

    int ST_RELOAD_ORDER = 8; // 补单

    int ST_RELOAD_FAILED = 9; // 补单失败

    int ST_DRIVER_TIMEOUT = 10; // 因出发去接客超时取消

    int ST_CUSTOMER_SERVICE_CLOSE_ORDER = 11; //客服端关闭订单

    int ST_RELOAD_FINISH = 12; // 直接完成的订单

    int ST_COMPLETE = 13; // 当未在订单列表中找到处在进行中的订单时候给定这个状态


    int ST_PICKUP = 14;

    // 接单后未出发超时后自动取消订单
    int ST_TIMEOUT_CANCEL_BEFORE_STRIVED = 15;
}
