/*
 * Integer codes for passenger push message types: a 2000-range set for order and trip events, plus
 * 3000 for an order status change.
 */
package com.didiglobal.oasis.travel.common.push;

public class VasPaxPushType {

    /**
     * The codes are not contiguous (2005, 2007, 2008, 2010, 2011 and 2013 are absent), so match
     * exact values rather than ranges.
     */
    static final public int VAS_PUSH_PAX_ORDER_ACCEPTED = 2000;

    static final public int VAS_PUSH_PAX_TRIP_NOTIFY = 2001;

    static final public int VAS_PUSH_PAX_DRV_LEAVED = 2002;  //司机出发

    static final public int VAS_PUSH_PAX_DRV_ARRIVED = 2003;  //司机到达指定地点

    static final public int VAS_PUSH_PAX_PAY_SUCCESS = 2004;  //乘客支付成功

    static final public int VAS_PUSH_PAX_ORDER_CANCELED = 2006;  //订单取消

    static final public int VAS_PUSH_PAX_ORDER_TIME_OUT = 2009;  //订单超时

    static final public int VAS_PUSH_PAX_CLOSED_BY_SYS = 2012;  //系统关闭订单消息

    static final public int VAS_PUSH_PAX_RECEIVE_DRV_INVITE = 2014;  //司机邀请乘客

    static final public int VAS_PUSH_PAX_NEW_ORDER_COUNT = 2015; //待服务订单数量

    static final public int VAS_PUSH_PAX_ABOUT_TO_ARRIVE = 2016; //订单即将履约

    static final public int VAS_PUSH_PAX_ORDER_STATUS_CHANGE = 3000; //订单状态改变
}
