package com.didi.oasis.constants;

/**
 * 司机订单状态说明:
 *
 */
public interface DrvTripStatus {
    /**
     * Each code equals the same-named ST_ value in DriverOrderStatus; keep the two in step.
     */
    int TP_UNSTRIVED = 0; // 还没到达起点

    int TP_STRIVED = 1; // 确认接客, 等待乘客上车

    int TP_ARRIVED = 2; // 弃用状态, 同确认接客

    int TP_BEGIN_CHARGE = 4; // 接到乘客, 开始收费

    int TP_FINISHED = 5; // 订单完成

    int TP_CANCELLED_AFTER_STRIVED = 7; // 确认接客后取消

    int TP_RELOAD_FINISH = 12; // 直接完成的订单

    int TP_PICKUP = 14;

    // 接单后未出发超时后自动取消订单
    int TP_TIMEOUT_CANCEL_BEFORE_STRIVED = 15;
}
