/*
 * Holds the numeric error codes returned when confirming an order, grouped by driver, passenger,
 * payment and address cases. It also decides which codes mean the service is unavailable;
 * AbsConfirmServicePresenter.interruptServiceFailed uses that check to switch to the
 * unable-service view.
 */
package com.didiglobal.vamos.comp.service.presenter.common;

public class VasConfirmConstants {

    public interface ConfirmErrorCode {
        int INVALID_TOKEN = 101;//可能是token过期
        int TOKEN_FAILED = 1011;//token和uid不对应

        int DRV_IDENTITY_UN_AVAILABLE = 10034;//司机身份不可用
        int DRV_CONFLICT_WITH_OTHER_TRAVEL = 10035;//司机与其他行程时间冲突
        int DRV_TIME_UN_AVAILABLE = 10042;//司机预估时间不可用

        int PAX_BLOCKED = 10064;//乘客被封禁
        int DRV_BLOCKED = 10065;//司机被封禁
        int PAX_NEED_FACE_RECOGNIZE = 10066;//乘客被封禁,需要人脸识别
        int PAX_UNDER_AGE = 10067;//乘客未成年
        int PAX_IDENTITY_UN_AVAILABLE = 10020;//乘客认证不可用
        int PAX_HAVE_MORE_ORDER_UN_FINISH = 10022;//用户有多单未完成
        int PAX_HAVE_ORDER_TO_PAY = 10023;//用户有代支付弹窗
        int PAX_TIME_UN_AVAILABLE = 10017;//乘客和司机时间不可用
        int PAX_CONFLICT_WITH_OTHER_TRAVEL = 10036;//预估乘客与其他订单时间冲突
        int PAX_ESTIMATE_TIME_UN_AVAILABLE = 10061;//预估
        int PAX_ESTIMATE_AGAIN = 10079;//试算命中刷新

        int PAX_POP_HAVE_ORDER_TO_PAY = 10076;//有特惠拼车的代支付
        int PAX_CONFLICT_WITH_POP = 10075;//预估命中特惠拼车的冲突

        int PAX_CASH_BIND_CARD = 10078;//现金支付下单未绑卡

        int END_ADDRESS_UN_AVAILABLE = 10049;//终点地址不可更改
        int START_ADDRESS_UN_AVAILABLE = 10050;//起点地址不可更改
        int SERVICE_UN_AVAILABLE = 10051;//服务不可用
    }

    /**
     * The three cases fall through to one assignment. For example, 10049, 10050 and 10051 give
     * true, while 10064 gives false.
     */
    public static boolean isServiceUnAvailable(int errno) {
        boolean isUnableService = false;
        switch (errno) {
            case ConfirmErrorCode.END_ADDRESS_UN_AVAILABLE://终点地址不可更改
            case ConfirmErrorCode.START_ADDRESS_UN_AVAILABLE://起点地址不可更改
            case ConfirmErrorCode.SERVICE_UN_AVAILABLE://服务不可用
                isUnableService = true;
        }
        return isUnableService;
    }
}
