/*
 * Integer page ids for driver-side screens. Each value here is distinct, so keep any new id unique
 * within the 105xx and 106xx ranges.
 */
package com.didi.oasis.constants;

public interface VasDrvPageIds {
    int PAGE_DRIVER_CONFIRM = 10502; // 确认到达
    int PAGE_DRIVER_WAIT_RSP = 10503; // 等待乘客出现
    int PAGE_DRIVER_ON_SERVICE = 10504; // 在途
    int PAGE_DRIVER_END_SERVICE =  10505; // 到达
    int PAGE_DRIVER_TRIP_INFO = 10601; // 行程信息
    int PAGE_DRIVER_TRIP_TIMEOUT = 10602; // 司机接单超时页面
    int PAGE_DRIVER_NEARBY_ORDERS = 10603; // 顺路单列表
    int PAGE_DRIVER_SET_COMMON_ROUTE = 10604;
    int PAGE_DRIVER_COMMON_ROUTE_LIST = 10605;
    int PAGE_DRIVER_VERIFY_PHONE = 10606; // 号码脱敏, 实名认证

}
