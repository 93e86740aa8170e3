/*
 * Holds integer codes for passenger order main statuses and their sub-statuses. Each sub-status is
 * its main status times 10000 plus an index. For example, ST_CANCEL 7 has 70000 to 70002 and
 * driver-side 71000 and 71001, and ST_WAIT_DRIVER 14 has 140000 and 140001.
 */
package com.didiglobal.oasis.travel.psnger.constant;

public interface VasPaxOrderStatus {

    /**
     * -1 lies outside every status and sub-status code listed here.
     */
    int DEFAULT = -1;
    //待接单
    int ST_WAIT_RESPONSE = 0;
    //    待应答
    int SUB_ST_WAIT_RESPONSE = 00000;
    //已接单
    int ST_ACCEPTED = 1;
    //    出发中
    int SUB_ST_ACCEPTED_CONFIRM = 10000;
    //司机已到达
    int ST_DRIVER_ARRIVE = 2;
    //    等待上车
    int SUB_ST_DRIVER_ARRIVED = 20000;
    //    乘客迟到
    int SUB_ST_PSG_LATE = 20001;
    //运行中
    int ST_DOING = 4;
    //    已上车
    int SUB_ST_DOING_ABOARD = 40000;
    //行程结束
    int ST_FINISH = 5;
    //    未支付普通
    int SUB_ST_NOT_PAY_NORMAL = 50000;
    //    完成支付普通
    int SUB_ST_PAY_FINISH = 50001;
    //已取消
    int ST_CANCEL = 7;
    //    等待超时取消
    int SUB_ST_WAIT_TIMEOUT_CANCEL = 70000;
    //    乘客无责未支付取消
    int SUB_ST_PSG_CANCEL_NOPAY = 70001;
    //    乘客无责已支付取消
    int SUB_ST_PSG_CANCEL_PAID = 70002;
    //    司机无责未支付取消
    int SUB_ST_DRIVER_CANCEL_NOPAY = 71000;
    //    司机无责已支付取消
    int SUB_ST_DRIVER_CANCEL_PAID = 71001;
    //等待司机到达
    int ST_WAIT_DRIVER = 14;
    //    等待司机到达
    int SUB_ST_WAIT_DRIVER_ARRIVED = 140000;
    //    超久无司机接单
    int SUB_ST_DRIVER_LATE = 140001;
    //关闭订单
    int ST_CLOSE_ORDER = 11;
    //    关闭订单-非安全检查不通过
    int SUB_ST_CLOSE_ORDER_BY_SECRUITY = 110001;
    //    关闭订单-管理员关单
    int SUB_ST_CLOSE_ORDER_BY_MIS = 110000;
}
